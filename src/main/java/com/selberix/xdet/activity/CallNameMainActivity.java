/*
 * Shows today's attendance periods as a one-page ViewPager, with the page's tab labelled with
 * today's weekday and date. onCreate computes the dates, builds ten empty AttenceTimetable slots
 * under key 1 of mapAttenceTB, and requests today's timetable with the activity as its callback.
 * Each returned entry replaces the slot at its period minus one, and then the pager adapter is
 * built from the map. Two nested callbacks write into keys 2 and 3 and chain the request for
 * tomorrow. A menu item opens the attendance history.
 */
package com.selberix.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selberix.common.utils.XDDateUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.adapter.CallNamePagerAdapter;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.entity.AttenceTimetable;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.entity.Teacher;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CallNameMainActivity extends BaseActivity implements DataParserComplete{
	private static final String TAG = "CallNameMainActivity";
	private static final int MENU_ID = Menu.FIRST;
	//今天昨天明天三个数据的保存
	private String today;
	String tomoDay;
	private String  Yestday;
	private int todayIndex;
	ViewPager mPager;
	private List listViews;
	private CallNamePagerAdapter adapter;
	private ImageView indicatorImageView;
	private RadioGroup radioGroup;
	private RadioButton radio_one;
	private int currIndex = 0;
	private int bmpW = 0;
	
	/**
	 * Integer keys are autoboxed. The pager adapter receives this whole map.
	 */
	HashMap mapAttenceTB;	//考勤课程课时,每个key下的 ArrayList 装10个课时
	LinearLayout loadLayout;
	
	private void InitTextView() {
		indicatorImageView = (ImageView) findViewById(R.id.indicatorImageView);
		loadLayout =(LinearLayout) findViewById(R.id.loadLayout);

		radioGroup = (RadioGroup) findViewById(R.id.radioGrop);
		radio_one = (RadioButton) findViewById(R.id.navi_radio1);
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList();
		LayoutInflater mInflater = getLayoutInflater();
		// Only one page is inflated, so the pager has a single page.
		listViews.add( mInflater.inflate(R.layout.day_course_layout, null));
	}
	private void initActionBar() {
		getSupportActionBar().setTitle("学生考勤");
	}
	private void initCourseData() {
		loadLayout.setVisibility(View.VISIBLE);

//		初始化课时
		ArrayList tomdayCData = new ArrayList();
		
		// Ten slots let gp.set(period - 1) take indexes 0 to 9. A period outside 1 to 10 throws
		// IndexOutOfBoundsException.
		for (int i = 1; i<= 10; i++) {
			tomdayCData.add(new AttenceTimetable());
		}
		mapAttenceTB.put(1, tomdayCData);
		Teacher teacher = (Teacher) app.getRole();
		// Passing this makes parserCompleteSuccess and parserCompleteFail below handle the
		// response.
		teacher.getTodayAttenceTimetable(today,this);
		
		
	}
	
	/**
	 * Each label is the weekday from weekToCircu followed by the month and day. Only today's label
	 * reaches the screen, on radio_one.
	 */
	private void initThreedData() {
//		昨天
		Yestday =XDDateUtils.getPreDate(new Date());
		String n1 = XDDateUtils.getWeekByDate(this, Yestday);
		String i1 = XDDateUtils.weekToCircu(this, n1);
		String date = i1+ XDDateUtils.getMothAndDayByDateStr(this, Yestday);

//		今天
		today = XDDateUtils.dateToString(new Date());
		n1 = XDDateUtils.getWeekByDate(this, today);
		i1 = XDDateUtils.weekToCircu(this, n1);
		String todayText = i1+ XDDateUtils.getMothAndDayByDateStr(this, today);
		
//		明天
		tomoDay =XDDateUtils.getNextDate(new Date());
		n1 = XDDateUtils.getWeekByDate(this, tomoDay);
		i1 = XDDateUtils.weekToCircu(this, n1);
		date = i1+ XDDateUtils.getMothAndDayByDateStr(this, tomoDay);
		
		radio_one.setText(todayText);
		
	}
	
	
	public AccelerateDecelerateInterpolator sInterpolator ;

	public Button t1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_name_main);
		initActionBar();
		sInterpolator = new AccelerateDecelerateInterpolator();

		mapAttenceTB = new HashMap();
		
		// The order matters: radio_one must exist before initThreedData sets its text, and today
		// must be set before initCourseData uses it.
		InitTextView();
		
		initThreedData();
		
		initCourseData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.attendance, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			return true;

		case R.id.menu_history:
			Intent i = new Intent(CallNameMainActivity.this,
					AttenHistoryActivity.class);
			startActivity(i);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void parserCompleteSuccess(Object object) {
		loadLayout.setVisibility(View.GONE);
		List list = (List) object;
		for (int i = 0; i< list.size(); i++) {
			AttenceTimetable aTT = (AttenceTimetable) list.get(i);
			// A period-3 entry, for example, replaces the placeholder at index 2. Periods that get
			// no entry keep their empty AttenceTimetable.
			ArrayList gp = (ArrayList) mapAttenceTB.get(1);
			gp.set(aTT.getPeriod() -1, aTT);
		}
		
		// The adapter is created only after the response, so the pager stays empty while loading.
		adapter = new CallNamePagerAdapter(this, listViews, mapAttenceTB);
		mPager.setAdapter(adapter);
		radioGroup.check(R.id.navi_radio1);
		indicatorImageView.setVisibility(View.VISIBLE);	

	}
	@Override
	public void parserCompleteFail(Response response) {
		loadLayout.setVisibility(View.GONE);
		// exce_error still shows the pager with the ten placeholder slots. Other errors only show
		// a message and set no adapter.
		if(response.getError()==ResponseError.exce_error) {
				adapter = new CallNamePagerAdapter(this, listViews, mapAttenceTB);
				mPager.setAdapter(adapter);
				radioGroup.check(R.id.navi_radio1);
				indicatorImageView.setVisibility(View.VISIBLE);	
		}else {
			AppMsg.makeText(CallNameMainActivity.this, response.alertString(),AppMsg.STYLE_INFO).show();
		}

	}
	// 头标点击监听器
	public class MyOnClickListener implements OnClickListener {
		private int index = 0;
		/**
		 * Stores the page index that a click switches the pager to.
		 */
		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	}

	/**
	 * Fills the list under key 2 and then requests tomorrow's timetable, so tomorrow loads only
	 * after today succeeds. It expects a list already stored under key 2, and a failure is
	 * ignored.
	 */
	public class TodayCompleteImp implements DataParserComplete{
		
		public TodayCompleteImp() {
		}

		@Override
		public void parserCompleteSuccess(Object object) {
			List list = (List) object;
			for (int i = 0; i< list.size(); i++) {
				AttenceTimetable aTT = (AttenceTimetable) list.get(i);
				ArrayList gp = (ArrayList) mapAttenceTB.get(2);
				gp.set(aTT.getPeriod() -1, aTT);
			}
			Teacher teacher = (Teacher) app.getRole();
			teacher.getTodayAttenceTimetable(tomoDay,new TomoCompleteImp());
		}
		
		@Override
		public void parserCompleteFail(Response response) {
		}
	}
	/**
	 * Fills the list under key 3 and hides the loading layout. It expects a list already stored
	 * under key 3, and a failure does nothing.
	 */
	public class TomoCompleteImp implements DataParserComplete{
		public TomoCompleteImp() {
		}
		@Override
		public void parserCompleteSuccess(Object object) {
			loadLayout.setVisibility(View.GONE);
			List list = (List) object;
			for (int i = 0; i< list.size(); i++) {
				AttenceTimetable aTT = (AttenceTimetable) list.get(i);
				ArrayList gp = (ArrayList) mapAttenceTB.get(3);
				gp.set(aTT.getPeriod() -1, aTT);
			}
		}
		
		@Override
		public void parserCompleteFail(Response response) {
		}
	}


}
