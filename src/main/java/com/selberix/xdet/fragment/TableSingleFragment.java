/*
 * Shows a weekly timetable as a seven-page pager with seven day radio buttons and a sliding
 * indicator. MyOnClickListener and MyOnPageChangeListener keep these three in step through the
 * package-visible fields. onActivityCreated fills a day-to-list map with ten empty Course slots
 * per day and requests the timetable. It then sizes the indicator to a seventh of the screen and
 * builds the buttons, pages and adapter. Results replace slots by day and period before the
 * adapter redraws.
 */
package com.selberix.xdet.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.selberix.common.utils.XDDateUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.R;
import com.selberix.xdet.adapter.SingleTablePagerAdapter;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.entity.Course;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TableSingleFragment extends BaseFragment implements
		DataParserComplete {
	private static final String TAG = "TableSingleFragment";
	ImageView indicatorImageView;
	int currIndex = 0;
	/**
	 * Page selected at start-up; each later selection reaches the adapter as an offset from it, so
	 * starting on 2 and moving to 5 gives 3.
	 */
	int oldIndex = 0;
	/**
	 * Width of one day slot in pixels; MyOnPageChangeListener copies it when constructed, so it
	 * must be set first.
	 */
	int bmpW = 0;
	public Button t1;
	ViewPager mPager;
	// 页卡集合
	private List listViews;
	private RadioGroup radioGroup;
	private RadioButton radio_monday;
	private RadioButton radio_tuesday;
	private RadioButton radio_wednesday;
	private RadioButton radio_thursday;
	private RadioButton radio_friday;
	private RadioButton radio_saturday;
	private RadioButton radio_sunday;
	private View rootView;
	SingleTablePagerAdapter adapter;
	/**
	 * Maps days 1 to 7 to lists of ten Course slots indexed by period minus one; the same map is
	 * handed to the adapter.
	 */
	private HashMap mapCourse;
	public AccelerateDecelerateInterpolator sInterpolator;
	private View loadLayout;

	private void InitImageView() {
		indicatorImageView = (ImageView) rootView.findViewById(R.id.indicator);
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		int densityDpi = metrics.densityDpi;
		// Integer division can leave up to six pixels unused, e.g. 1080 / 7 = 154 with 2 pixels
		// left over.
		bmpW = screenWidth / 7;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicatorImageView
				.getLayoutParams();
		params.width = bmpW;
		indicatorImageView.setLayoutParams(params);
	}

	private void InitTextView() {
		radioGroup = (RadioGroup) rootView.findViewById(R.id.radio_group);
		radio_monday = (RadioButton) rootView.findViewById(R.id.radio_monday);
		radio_tuesday = (RadioButton) rootView.findViewById(R.id.radio_tuesday);
		radio_wednesday = (RadioButton) rootView
				.findViewById(R.id.radio_wednesday);
		radio_thursday = (RadioButton) rootView
				.findViewById(R.id.radio_thursday);
		radio_friday = (RadioButton) rootView.findViewById(R.id.radio_friday);
		radio_saturday = (RadioButton) rootView
				.findViewById(R.id.radio_saturday);
		radio_sunday = (RadioButton) rootView.findViewById(R.id.radio_sunday);

		radio_monday.setOnClickListener(new MyOnClickListener(this, 0));
		radio_tuesday.setOnClickListener(new MyOnClickListener(this, 1));
		radio_wednesday.setOnClickListener(new MyOnClickListener(this, 2));
		radio_thursday.setOnClickListener(new MyOnClickListener(this, 3));
		radio_friday.setOnClickListener(new MyOnClickListener(this, 4));
		radio_saturday.setOnClickListener(new MyOnClickListener(this, 5));
		radio_sunday.setOnClickListener(new MyOnClickListener(this, 6));
		// Turns the 1-based day from XDDateUtils into a page index, so a returned 1 selects page 0
		// and the Monday button.
		int day = XDDateUtils.getTodayOfWeek(new Date());
		selectRadioGroup(day - 1);
		currIndex = day - 1;
		oldIndex = currIndex;
		mPager = (ViewPager) rootView.findViewById(R.id.timetable);

		listViews = new ArrayList();
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// 根据日历创建view
		for (int i = 0; i < 7; i++) {// day
			View view = inflater.inflate(R.layout.layout_table_grid, null);
			listViews.add(view);
		}
		// 创建适配器
		adapter = new SingleTablePagerAdapter(getActivity(), listViews,
				mapCourse);
		mPager.setAdapter(adapter);
		// 绑定监听，实现切换动画
		mPager.setOnPageChangeListener(new MyOnPageChangeListener(this));
		mPager.setCurrentItem(currIndex);
	}

	private void initCourseData() {
		loadLayout.setVisibility(View.VISIBLE);
		// 初始化数据
		for (int i = 1; i <= 7; i++) {
			ArrayList list = new ArrayList();
			for (int j = 1; j <= 10; j++) {
				Course course = new Course();
				list.add(course);
			}
			mapCourse.put(i, list);
		}
		// 获取课程表课程数据
		app.getRole().getTimetable(this);
	}

	/**
	 * Checks the button for a 0-based page index; a value outside 0 to 6 leaves the group
	 * unchanged.
	 */
	final void selectRadioGroup(int position) {
		switch (position) {
		case 0:
			radioGroup.check(R.id.radio_monday);
			break;
		case 1:
			radioGroup.check(R.id.radio_tuesday);
			break;
		case 2:
			radioGroup.check(R.id.radio_wednesday);
			break;
		case 3:
			radioGroup.check(R.id.radio_thursday);
			break;
		case 4:
			radioGroup.check(R.id.radio_friday);
			break;
		case 5:
			radioGroup.check(R.id.radio_saturday);
			break;
		case 6:
			radioGroup.check(R.id.radio_sunday);
			break;

		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadLayout = rootView.findViewById(R.id.load_layout);
		sInterpolator = new AccelerateDecelerateInterpolator();
		mapCourse = new HashMap();
		initCourseData();
		// Must run before InitTextView, which creates MyOnPageChangeListener and so copies bmpW.
		InitImageView();
		ZBLog.e("TAG", "onActivityCreated");
		InitTextView();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZBLog.e("TAG", "onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.timetable, container, false);
		return rootView;
	}

	@Override
	public void parserCompleteFail(Response response) {
		// Hides the loading view and shows the alert text; the grid keeps its empty slots.
		loadLayout.setVisibility(View.GONE);
		AppMsg.makeText(getActivity(), response.alertString(),AppMsg.STYLE_INFO).show();
	}

	@Override
	public void parserCompleteSuccess(Object obj) {
		loadLayout.setVisibility(View.GONE);
		List list = (List) obj;
		// Each course replaces the slot at period minus one in its day's list, e.g. day 3, period
		// 2 replaces index 1 under key 3. Days with no key are skipped, and a period outside 1 to
		// 10 makes set throw.
		for (int i = 0; i < list.size(); i++) {
			Course course = (Course) list.get(i);
			int day = course.getDay();
			if (mapCourse.containsKey(day)) {
				((ArrayList) mapCourse.get(day)).set(course.getPeriod() - 1,course);
			}
		}
		adapter.notifyDataSetChanged();
	}
}
