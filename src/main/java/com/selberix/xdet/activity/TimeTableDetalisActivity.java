/*
 * Shows one timetable entry: a header with the date, subject, teacher and class, and a menu for
 * setting a reminder, adding a memo and, for roles other than Student, taking a roll call.
 * onCreate reads the course id, date, week and period number from the launching intent, builds the
 * list, requests the course detail asynchronously and fills the menu from the local alarm and memo
 * stores. Changing or cancelling an alarm sends the "com.selberix.common.set.alarmclock"
 * broadcast, whose receiver rebuilds the menu. That receiver stays registered from onCreate until
 * onDestroy.
 */
package com.selberix.xdet.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selberix.common.broadcast.CallAlarm;
import com.selberix.common.dialog.PickerDateDialogFragment;
import com.selberix.common.utils.BroadCastUtils;
import com.selberix.common.utils.GetStringUtils;
import com.selberix.common.utils.JudgeConstancUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.R;
import com.selberix.xdet.adapter.TbDetailListAdatper;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.customui.SelectPicPopupWindow;
import com.selberix.xdet.dbmanager.AlarmClockManager;
import com.selberix.xdet.dbmanager.MemoPersistence;
import com.selberix.xdet.entity.DetailCourse;
import com.selberix.xdet.entity.Remind;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Student;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 课表详情
 * 
 */
public class TimeTableDetalisActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, DataParserComplete {

	private View headerView;
	private ListView listView;
	private View loadLayout;
	private TextView dateText, subjectText, teacherText, classText;
	/**
	 * Course id and date from the launching intent; together with the user id they are the key for
	 * the alarm and memo lookups.
	 */
	String courseID, date;
	private int pno;
	private String week;
	private TbDetailListAdatper adapter;
	/**
	 * Rows as maps with "imager" and "content" keys, shared with the adapter, which renders
	 * whatever this list holds.
	 */
	private List menuList;
	// 提供的设置闹钟数据
	private String alermTime = "";

	/**
	 * Loaded only when an alarm exists for this course and date; the cancel listener reads its
	 * request code.
	 */
	Remind currRemind;
	SelectPicPopupWindow pop;

	// 是否有备忘
	private boolean	isMemo = false;

	private void initActionbar() {
		getSupportActionBar().setTitle("课表详情");
	}

	/**
	 * Rebuilds the menu in place and then notifies the adapter, so it needs initWidget to have
	 * created the list and adapter; it is called again after each alarm broadcast.
	 */
	final void initListData() {
		menuList.clear();
		// 判读是否闹铃
		if (AlarmClockManager.judgeOnlyPid(this, app.getRole().getUserID(), date, courseID)) {
			currRemind = AlarmClockManager.selectOnlyPid(this, app.getRole().getUserID(), date, courseID);
			int month = currRemind.getMonth();
			int day = currRemind.getDay();
			int hour = currRemind.getHour();
			int min = currRemind.getMin();
			// Fields are not zero-padded: month 3, day 5, 8:05 becomes "3 月5日 8:5", which is then
			// shown inside the reminder row's label.
			alermTime = month + " 月" + day + "日 " + hour + ":" + min;
		} else
			alermTime = "";
		// 判断是否有备忘
		List<?> _memo = MemoPersistence.qureOnlyPid(this, app.getRole().getUserID(), date, courseID);
		// Any memo stored for this user, date and course sets the flag.
		if (_memo.size() > 0) {
			isMemo = true;
		}

		// ...........................................列表
		if (app.getRole() instanceof Student) {
			// Students get two rows, reminder then memo.
			HashMap<String, Object> alarm = new HashMap<String, Object>();
			if (JudgeConstancUtils.isEmpty(alermTime)) {
				alarm.put("imager", R.drawable.point);
				alarm.put("content", "设置提醒");
			} else {
				alarm.put("imager", R.drawable.point);
				alarm.put("content", "设置提醒(" + alermTime + ")");
			}
			menuList.add(alarm);
			HashMap<String, Object> memo = new HashMap<String, Object>();
			if (isMemo)
				memo.put("imager", R.drawable.point);
			else
				memo.put("imager", R.drawable.point);
			memo.put("content", "添加备忘");
			menuList.add(memo);
		} else {
			// Other roles get three rows, in the order roll call, reminder, memo; onItemClick
			// relies on this order.
			HashMap<String, Object> rollcall = new HashMap<String, Object>();
			rollcall.put("imager", R.drawable.point);
			rollcall.put("content", "课堂点名");
			menuList.add(rollcall);
			HashMap<String, Object> alarm = new HashMap<String, Object>();
			if (JudgeConstancUtils.isEmpty(alermTime)) {
				alarm.put("imager", R.drawable.point);
				alarm.put("content", "设置提醒");
			} else {
				alarm.put("imager", R.drawable.point);
				alarm.put("content", "设置提醒(" + alermTime + ")");
			}
			menuList.add(alarm);
			HashMap<String, Object> memo = new HashMap<String, Object>();
			if (isMemo)
				memo.put("imager", R.drawable.point);
			else
				memo.put("imager", R.drawable.point);
			memo.put("content", "添加备忘");
			menuList.add(memo);
		}
		adapter.notifyDataSetChanged();

	}

	private void initWidget() {
		loadLayout = this.findViewById(R.id.loadLayout);
		// The header is added with isSelectable false, so it takes list position 0 and the menu
		// rows start at position 1.
		headerView = LayoutInflater.from(this).inflate(R.layout.time_table_detalis_header, null);
		listView = (ListView) this.findViewById(R.id.timetabledetails_listview);
		listView.addHeaderView(headerView, null, false);
		menuList = new ArrayList();
		adapter = new TbDetailListAdatper(app, this, menuList);
		listView.setAdapter(adapter);
		dateText = (TextView) headerView.findViewById(R.id.time_tabel_hearder_date);
		subjectText = (TextView) headerView.findViewById(R.id.time_tabel_hearder_content1);
		teacherText = (TextView) headerView.findViewById(R.id.time_tabel_hearder_content2);
		classText = (TextView) headerView.findViewById(R.id.time_tabel_hearder_content3);
		dateText.setText(week);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Shows the loading view and asks the current role for the course detail; the result comes
	 * back through parserCompleteSuccess or parserCompleteFail.
	 */
	private void loadCourseDetail() {
		loadLayout.setVisibility(View.VISIBLE);
		app.getRole().getDetailCourse(courseID, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_table_detalis_activity);
		// 广播-设置闹钟返回
		BroadCastUtils.registerMyReceiver(this, "com.selberix.common.set.alarmclock", setAlarmBroadCast);
		courseID = this.getIntent().getExtras().getString("cid");
		week = this.getIntent().getExtras().getString("week");
		date = this.getIntent().getExtras().getString("date");
		pno = this.getIntent().getExtras().getInt("pno");
		// initWidget must run before initListData, which uses menuList and adapter, and before
		// loadCourseDetail, which shows loadLayout.
		initActionbar();
		initWidget();
		loadCourseDetail();
		initListData();
	}

	final void showDialog() {
		// Opens the time picker for this course, date, period label and week; a positive choice is
		// expected to lead to the alarm broadcast that rebuilds the menu.
		PickerDateDialogFragment.createBuilder(this, getSupportFragmentManager(), courseID, date, GetStringUtils.getNoStr(pno), week)
				.setPositiveButtonText("确定").setNegativeButtonText("取消").setTitle("请选择时间")
				.show();
	}

	/**
	 * <h> 触发闹钟广播 </h>
	 * */
	BroadcastReceiver setAlarmBroadCast = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ZBLog.e("-=--------------------", "onReceive");
			// 刷新列表
			initListData();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Student
		if (app.getRole() instanceof Student) {
			// Positions count the header as 0: for a student, 1 is the reminder row and 2 the memo
			// row.
			if (arg2 == 1) {
				// With an alarm already set, the change/cancel popup opens; otherwise the time
				// picker opens directly.
				if (!JudgeConstancUtils.isEmpty(alermTime))
					showPopWindow();
				else
					showDialog();
			} else if (arg2 == 2) {
				// memo
				Intent intent = new Intent(TimeTableDetalisActivity.this, AddMemoActivity.class);
				intent.putExtra("date", date);
				intent.putExtra("week", week);
				intent.putExtra("pid", courseID);
				// The subject comes from the header text, which parserCompleteSuccess fills once
				// the detail arrives.
				intent.putExtra("subject", subjectText.getText().toString());
				intent.putExtra("pno", GetStringUtils.getNoStr(pno));
				startActivity(intent);
			}

		} else {
			// For other roles, 1 is roll call, 2 the reminder and 3 the memo, matching the row
			// order built in initListData.
			if (arg2 == 1) {
				// 课堂点名
				Intent intent = new Intent(this, CallNameMainActivity.class);
				startActivity(intent);
			} else if (arg2 == 2) {
				// 设置闹钟/取消
				if (!JudgeConstancUtils.isEmpty(alermTime))
					showPopWindow();
				else
					showDialog();
			} else if (arg2 == 3) {
				// memo
				Intent intent = new Intent(TimeTableDetalisActivity.this, AddMemoActivity.class);
				intent.putExtra("date", date);
				intent.putExtra("week", week);
				intent.putExtra("pid", courseID);
				intent.putExtra("subject", subjectText.getText().toString());
				intent.putExtra("pno", GetStringUtils.getNoStr(pno));
				startActivity(intent);

			}

		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver that onCreate registered.
		super.onDestroy();
		// 销毁广播
		this.unregisterReceiver(setAlarmBroadCast);
	}

	@Override
	public void parserCompleteFail(Response response) {
		loadLayout.setVisibility(View.GONE);
		AppMsg.makeText(this, response.alertString(), AppMsg.STYLE_INFO).show();
	}

	@Override
	public void parserCompleteSuccess(Object object) {
		// Hides the loading view and fills the header with the subject, teacher and course name.
		loadLayout.setVisibility(View.GONE);
		DetailCourse _dc = (DetailCourse) object;
		subjectText.setText(_dc.getSubject());
		teacherText.setText(_dc.getTeacher());
		classText.setText(_dc.getCourseName());
	}

	// -------------------------------------------------------------------[修改闹钟]
	private void showPopWindow() {
		// The popup layout is reused with its two buttons relabelled as change and cancel alarm.
		View parent = LayoutInflater.from(this).inflate(R.layout.select_pic_dialog, null);
		Button bt1 = (Button) parent.findViewById(R.id.share_qqfriend);
		Button bt2 = (Button) parent.findViewById(R.id.share_wecleat);
		bt1.setText("修改闹钟");
		bt2.setText("取消闹钟");
		pop = new SelectPicPopupWindow(this, parent, changeAlarmListener, cancelAlarmListener);
		// 显示窗口
		pop.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
	}

	// 为弹出窗口实现监听类
	View.OnClickListener cancelAlarmListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent(TimeTableDetalisActivity.this, CallAlarm.class);
			// AlarmManager.cancel matches the pending intent by its intent and request code, so
			// this rebuilds the CallAlarm intent with the request code stored in currRemind.
			PendingIntent pi = PendingIntent.getBroadcast(TimeTableDetalisActivity.this, currRemind.getRequestcode(), intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			alarmManager.cancel(pi);
			// 移除闹钟
			AlarmClockManager.deleteOnlyPid(TimeTableDetalisActivity.this, app.getRole().getUserID(), date, courseID);
			pop.dismiss();
			BroadCastUtils.sendMyBroadCast(TimeTableDetalisActivity.this, "com.selberix.common.set.alarmclock");

		}

	};
	View.OnClickListener changeAlarmListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Changing an alarm means closing the popup and picking a new time in the same dialog
			// used to set one.
			pop.dismiss();
			showDialog();
		}
	};
}
