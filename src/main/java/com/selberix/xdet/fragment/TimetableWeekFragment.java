/*
 * Shows the current week's timetable as a ListView with a month header and seven day headers.
 * courseHashMap maps each period from 1 to 10 to a list of course names indexed by weekday, and
 * the adapter renders that same map. onActivityCreated creates the map and adapter, then
 * initCourseData fills it with blanks and requests the timetable. parserCompleteSuccess writes
 * each course into its period and day slot and refreshes the list. Both callbacks hide the
 * progress layout.
 */
package com.selberix.xdet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selberix.common.utils.XDDateUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.adapter.TimetableAdapter;
import com.selberix.xdet.entity.Course;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class TimetableWeekFragment extends BaseFragment implements
		DataParserComplete {
	private View rootView;
	private TextView monthText;
	private TextView date1Text;
	private TextView date2Text;
	private TextView date3Text;
	private TextView date4Text;
	private TextView date5Text;
	private TextView date6Text;
	private TextView date7Text;

	private HashMap courseHashMap;
	private TimetableAdapter tbAdapter;
	private ListView tbListview;
	private View progressLayout;

	/**
	 * Fills periods 1 to 10 with eight empty strings each (list indices 0–7) before the request.
	 * parserCompleteSuccess looks up these lists and overwrites slots, so they must exist first.
	 */
	private void initCourseData() {
		// progressLayout comes from initView, and courseHashMap is created in onActivityCreated,
		// so both must exist before this runs.
		progressLayout.setVisibility(View.VISIBLE);
		for (int i = 1; i < 11; i++) {
			ArrayList coursePerList = new ArrayList();
			for (int j = 0; j < 8; j++) {
				coursePerList.add("");
			}
			// Keys are boxed Integers, which matches the boxed int used by
			// courseHashMap.get(period) when results arrive.
			courseHashMap.put(i, coursePerList);
		}
		app.getRole().getTimetable(this);
	}

	private void initView() {
		progressLayout = rootView.findViewById(R.id.progressLayout);
		monthText = (TextView) rootView.findViewById(R.id.tw_month_tv);
		date1Text = (TextView) rootView.findViewById(R.id.tw_day1_tv);
		date2Text = (TextView) rootView.findViewById(R.id.tw_day2_tv);
		date3Text = (TextView) rootView.findViewById(R.id.tw_day3_tv);
		date4Text = (TextView) rootView.findViewById(R.id.tw_day4_tv);
		date5Text = (TextView) rootView.findViewById(R.id.tw_day5_tv);
		date6Text = (TextView) rootView.findViewById(R.id.tw_day6_tv);
		date7Text = (TextView) rootView.findViewById(R.id.tw_day7_tv);
		// 获取当前周日期
		String[] dayDateStrings = XDDateUtils.convertWeekByDate(new Date());
		monthText.setText(dayDateStrings[0] + "月");
		date1Text.setText(dayDateStrings[1] + "日");
		date2Text.setText(dayDateStrings[2] + "日");
		date3Text.setText(dayDateStrings[3] + "日");
		date4Text.setText(dayDateStrings[4] + "日");
		date5Text.setText(dayDateStrings[5] + "日");
		date6Text.setText(dayDateStrings[6] + "日");
		date7Text.setText(dayDateStrings[7] + "日");
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run before initCourseData because initCourseData shows progressLayout,
		// which initView looks up.
		initView();
		// The adapter keeps a reference to this map, so later set calls on its lists show up after
		// notifyDataSetChanged without passing in a new map.
		courseHashMap = new HashMap();
		tbListview = (ListView) rootView.findViewById(R.id.tw_tb_listview);
		tbAdapter = new TimetableAdapter(getActivity(), courseHashMap);

		tbListview.setAdapter(tbAdapter);
		// 初始化课程数据
		initCourseData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_timetable_week, container,
				false);
		return rootView;
	}

	@Override
	public void parserCompleteFail(Response response) {
		// On failure the table keeps the blank strings from initCourseData.
		progressLayout.setVisibility(View.GONE);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void parserCompleteSuccess(Object data) {
		progressLayout.setVisibility(View.GONE);
		ArrayList<Course> arr = (ArrayList<Course>) data;
		for (Course course : arr) {
			int day = course.getDay();
			int period = course.getPeriod();
			// Entries with day or period 0 are skipped. Period must be a key from 1 to 10, and day
			// is used directly as the list index within 1–7.
			if (day != 0 && period != 0) {
				ArrayList coursePerList = (ArrayList) courseHashMap.get(period);
				// A course with period 2 and day 3 replaces index 3 of the list under key 2. Index
				// 0 is never written here and stays blank.
				coursePerList.set(day, course.getCourse());
			}
		}
		tbAdapter.notifyDataSetChanged();

	}

}
