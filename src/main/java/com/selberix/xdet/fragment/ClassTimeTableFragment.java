/*
 * Shows a class's weekly timetable. A header gives the month and the day-of-month for each of the
 * seven days of the current week. Below it, a list of periods is backed by a map from period
 * number to a list of course names. onActivityCreated finds the views and fills the header,
 * creates the map, gives it to the adapter, then pre-fills the map and requests the timetable
 * through the ClassTeacher role. The success callback writes each course into its slot in the
 * shared map and refreshes the adapter.
 */
package com.selberix.xdet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selberix.common.utils.XDDateUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.R;
import com.selberix.xdet.adapter.TimetableAdapter;
import com.selberix.xdet.entity.ClassTeacher;
import com.selberix.xdet.entity.Course;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ClassTimeTableFragment extends BaseFragment implements
		DataParserComplete {
	private static final String TAG = "ClassTimeTableFragment";

	private View rootView, progressLayout;

	private ListView tbListview;

	private String cid;// 班级Id

	private TimetableAdapter tbAdapter;

	private TextView monthText;// 月份标示
	private TextView date1Text;
	private TextView date2Text;
	private TextView date3Text;
	private TextView date4Text;
	private TextView date5Text;
	private TextView date6Text;
	private TextView date7Text;

	/**
	 * Keys are Integer period numbers and values are lists indexed by day. The adapter reads this
	 * same map, so it is filled in place rather than replaced.
	 */
	private HashMap courseHashMap;

	/**
	 * Pre-fills periods 1 to 10 with eight empty strings each (list indices 0–7). Every
	 * period row therefore exists, blank, before data arrives and whether or not the request
	 * succeeds.
	 */
	private void initCourseData() {

		// progressLayout comes from initView, which must run first; both callbacks hide it again.
		progressLayout.setVisibility(View.VISIBLE);

		for (int i = 1; i <= 10; i++) {
			ArrayList tempArray = new ArrayList();

			for (int j = 0; j <= 7; j++) {
				tempArray.add("");
			}
			courseHashMap.put(i, tempArray);
		}

		ClassTeacher teacher = (ClassTeacher) app.getRole();
		teacher.getClassTimeTable(cid, this);
	}

	private void initView() {
		progressLayout = rootView.findViewById(R.id.progress);
		monthText = (TextView) rootView.findViewById(R.id.xd_month_text);

		date1Text = (TextView) rootView.findViewById(R.id.xd_monday);
		date2Text = (TextView) rootView.findViewById(R.id.xd_tuesday);
		date3Text = (TextView) rootView.findViewById(R.id.xd_wednesday);
		date4Text = (TextView) rootView.findViewById(R.id.xd_thursday);
		date5Text = (TextView) rootView.findViewById(R.id.xd_friday);
		date6Text = (TextView) rootView.findViewById(R.id.xd_saturday);
		date7Text = (TextView) rootView.findViewById(R.id.xd_sunday);
        
		Date curDate = new Date();
		// Index 0 of the returned array feeds the month label, and indices 1 to 7 feed the seven
		// day labels in order, Monday first.
		String[] weekArrays = XDDateUtils.convertWeekByDate(curDate);
	
		monthText.setText(weekArrays[0] + "月");
		date1Text.setText(weekArrays[1] + "日");
		date2Text.setText(weekArrays[2] + "日");
		date3Text.setText(weekArrays[3] + "日");
		date4Text.setText(weekArrays[4] + "日");
		date5Text.setText(weekArrays[5] + "日");
		date6Text.setText(weekArrays[6] + "日");
		date7Text.setText(weekArrays[7] + "日");
	}

	public static ClassTimeTableFragment newInstance(String cid) {
		final ClassTimeTableFragment f = new ClassTimeTableFragment();
		Bundle args = new Bundle();
		args.putString("cid", cid);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initView();

		// Created after initView but before the adapter and initCourseData, both of which need it.
		courseHashMap = new HashMap();

		tbListview = (ListView) rootView.findViewById(R.id.right_listview);
		tbAdapter = new TimetableAdapter(getActivity(), courseHashMap);
		tbListview.setAdapter(tbAdapter);
		initCourseData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cid = getArguments().getString("cid");
		ZBLog.e(TAG, "cid=" + cid);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_class_timetable,
				container, false);
		return rootView;
	}

	@Override
	public void parserCompleteFail(Response response) {
		progressLayout.setVisibility(View.GONE);
	}

	@Override
	public void parserCompleteSuccess(Object object) {
		progressLayout.setVisibility(View.GONE);
		ArrayList courses = (ArrayList) object;
		for (int i = 0; i < courses.size(); i++) {
			Course course = (Course) courses.get(i);
			int day = course.getDay();
			int period = course.getPeriod();
			// Entries whose day or period is 0 are skipped, so index 0 of each period list is
			// never written here. For example, a course with period 2 and day 3 autoboxes 2 to the
			// Integer key that initCourseData put, then replaces index 3 of that list with the
			// course name.
			if (day != 0 && period != 0) {
				ArrayList tempList = (ArrayList) courseHashMap.get(period);
				tempList.set(day, course.getCourse());
			}
		}
		tbAdapter.notifyDataSetChanged();
	}

}
