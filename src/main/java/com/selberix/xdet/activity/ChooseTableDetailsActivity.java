/*
 * Shows the seats of one elective selection for the logged-in student, with header counters of
 * pending and chosen seats, and lets the student open a seat, drop one or submit the whole
 * selection. onCreate reads the course from the "Selective" extra, builds the header and list,
 * sets the submit state from the course status and submit type, then requests the seats.
 * parserCompleteSuccess runs them through filterSelectiveCourseSeat, which rebuilds the counters,
 * the chosen course IDs and the class-to-score map before the list contents are replaced. Tapping
 * a seat opens RobTableActivity with those collections. A change broadcast sets dataChange, and
 * onResume then reloads the seats and marks the selection unsubmitted.
 */
package com.selberix.xdet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selberix.common.dialog.IXDSimpleDialogListener;
import com.selberix.common.dialog.XDSimpleDialogFragment;
import com.selberix.common.utils.BroadCastUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.R;
import com.selberix.xdet.adapter.ChooseTableDetalisAdapter;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.customui.ProgressWheel;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.SelectiveCourse;
import com.selberix.xdet.entity.SelectiveCourse.SelectiveStatus;
import com.selberix.xdet.entity.SelectiveCourse.SubmitType;
import com.selberix.xdet.entity.SelectiveCourseSeat;
import com.selberix.xdet.entity.Student;
import com.selberix.xdet.entity.StudentBasic;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ChooseTableDetailsActivity extends BaseActivity implements OnClickListener, OnItemClickListener, DataParserComplete {
	private static final String TAG = "ChooseTableDetailsActivity";

	private ListView listview;
	private ChooseTableDetalisAdapter adapter;
	private List data;
	private LinearLayout loadLayout;

	private View listHeaderView;
	private TextView selectiveCourseName;
	private TextView studentNameText; // 姓名
	private TextView studentCodeText; // 学号
	private TextView statusText; // 课程状态
	TextView postStatusText; // 提交状态
	private TextView waitSelectiveCountText; // 待选数量
	private TextView hadSelectiveCountText; // 已选数量
	Button submitBtn; // 提交按钮
	RelativeLayout progressLayout;
	ProgressWheel pw;
	SelectiveCourse selectiveCourse;
	/**
	 * Set only by the broadcast receiver and cleared in onResume, so any number of broadcasts
	 * while another screen is in front cause a single reload.
	 */
	boolean dataChange = false;//是否添加或退选课程
	/**
	 * Filled by filterSelectiveCourseSeat with each distinct course ID among the seats already
	 * chosen.
	 */
	private ArrayList hadSelectedList; // 已经选择的课程ID
	/**
	 * Maps class ID to the score of the first chosen seat seen for that class; later seats of the
	 * same class do not overwrite it.
	 */
	private HashMap scoreSelectedMap; // 已添加的课节中的老师及分数
	/**
	 * Submission is refused while this is above 0; it is recomputed on every seat load.
	 */
	private int waitSelective = 0; // 待选数量

	/**
	 * Splits the seat list: a seat whose select ID is "0" is pending, any other is chosen. Both
	 * collections are cleared first, so each reload rebuilds them from scratch. Example: 5 seats,
	 * 2 of them with select ID "0", gives waitSelective 2 and header texts of 2 pending and 3
	 * chosen.
	 */
	private void filterSelectiveCourseSeat(ArrayList courseSeatList) {
		int count = 0;
		int size = courseSeatList.size();
		hadSelectedList.clear();
		scoreSelectedMap.clear();
		Iterator it = courseSeatList.iterator();
		while (it.hasNext()) {
			SelectiveCourseSeat selectiveCourseSeat = (SelectiveCourseSeat) it.next();
			// equals is called on the select ID itself, so each seat is expected to carry a
			// non-null select ID.
			if (selectiveCourseSeat.getSelectID().equals("0")) {
				count += 1;
				continue;
			} else {
				if (!hadSelectedList.contains(selectiveCourseSeat.getCourseid()))
					hadSelectedList.add(selectiveCourseSeat.getCourseid());
				if (!scoreSelectedMap.containsKey(selectiveCourseSeat.getClassid()))
					scoreSelectedMap.put(selectiveCourseSeat.getClassid(), selectiveCourseSeat.getScore());

			}
		}
		waitSelective = count;
		waitSelectiveCountText.setText("待选:" + count);
		// The chosen count is seats minus pending seats, not the number of distinct course IDs:
		// three chosen seats of one course show 3 here but add one list entry.
		hadSelectiveCountText.setText("已选:" + (size - count));
	}

	private void initActionBar() {
		// A selection still going gets the instant-selection title; every other status gets the
		// details title.
		if (selectiveCourse.getStatus() == SelectiveStatus.going)
			getSupportActionBar().setTitle("即时选课");
		else
			getSupportActionBar().setTitle("选课详情");
	}

	/**
	 * Called from onCreate, after a successful drop and from onResume. Results arrive in
	 * parserCompleteSuccess, which clears the data before adding, so repeated calls replace the
	 * list rather than append to it.
	 */
	final void initCourseSeatData() {
		loadLayout = (LinearLayout) findViewById(R.id.loadLayout);
		app.getRole().getSelectableCourseSeat(selectiveCourse.getSelectiveID(), selectiveCourse.getGroupID(), ChooseTableDetailsActivity.this);
	}

	/**
	 * Passes the course, the tapped seat and the current chosen-course list and class-score map
	 * under fixed keys, and starts the screen with request code 1.
	 */
	public void moveToRobActivity(SelectiveCourseSeat ss) {
		Intent intent = new Intent(this, RobTableActivity.class);
		intent.putExtra("Selective", selectiveCourse);
		intent.putExtra("Seat", ss);
		intent.putExtra("List", hadSelectedList);
		intent.putExtra("Map", scoreSelectedMap);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.submit_btn) {
			// While any seat is pending, a plain dialog with no listener is shown; only the
			// confirmation dialog carries dialogListener, which does the actual submission.
			if (waitSelective > 0) {
				XDSimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
				.setTitle("提交选课").setMessage("您还有" + waitSelective + "门课程需要选择，请选择完后再提交!")
				.setPositiveButtonText("确定").show();
			} else {
				XDSimpleDialogFragment.createBuilder(ChooseTableDetailsActivity.this, getSupportFragmentManager()).setTitle("提交选课")
						.setMessage("确认提交此次选课信息?").setPositiveButtonText("确定").setNegativeButtonText("取消")
						.setListener(dialogListener).show();
			}
		}

	}

	private IXDSimpleDialogListener dialogListener = new IXDSimpleDialogListener() {
		@Override
		public void onSimpleDialogListener(boolean negative) {
			// negative is true for the cancel button, so only the positive button submits.
			if (!negative) {
				progressLayout.setVisibility(View.VISIBLE);
				pw.incrementProgress();
				pw.spin();
				pw.setEnabled(true);
				pw.setText("正在提交...");
				app.getRole().confirmSelectiveCourse(selectiveCourse.getSelectiveID(),
						new DataParserComplete() {
							@Override
							public void parserCompleteFail(Response error) {
								progressLayout.setVisibility(View.GONE);
								pw.stopSpinning();
								AppMsg.makeText(ChooseTableDetailsActivity.this, error.alertString(),
										AppMsg.STYLE_INFO).show();
							}

							@Override
							public void parserCompleteSuccess(Object response) {
								progressLayout.setVisibility(View.GONE);
								pw.stopSpinning();
								AppMsg.makeText(ChooseTableDetailsActivity.this, "提交选课信息成功", AppMsg.STYLE_CONFIRM).show();
								// Marks the in-memory course as submitted; the header text, its
								// colour and the hidden button are set by hand to match.
								selectiveCourse.setSubmitType(1);
								postStatusText.setText("已提交");
								postStatusText.setTextColor(getResources().getColor(R.color.score_text));
								submitBtn.setVisibility(View.GONE);
							}
						});

			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_table_details);
		// The activity needs the "Selective" extra; ChooseTableActivity puts the tapped
		// SelectiveCourse there.
		selectiveCourse = (SelectiveCourse) getIntent().getExtras().get("Selective");
		initActionBar();
		data = new ArrayList<SelectiveCourseSeat>();
		hadSelectedList = new ArrayList();
		scoreSelectedMap = new HashMap();
		// Registered before any data loads so a change broadcast can arrive at any time after
		// creation; it is unregistered in onDestroy.
		BroadCastUtils.registerMyReceiver(ChooseTableDetailsActivity.this, "com.selberix.common.choosetable.change", chooseTableReceiver);
		progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
		submitBtn = (Button) findViewById(R.id.submit_btn);
		pw = (ProgressWheel) findViewById(R.id.pw_loading);

		// 初始化头布局及数据
		listHeaderView = LayoutInflater.from(ChooseTableDetailsActivity.this).inflate(R.layout.element_selective_header, null);
		listview = (ListView) findViewById(R.id.list_choose_list);
		// Added with isSelectable false, so the header takes no clicks but still shifts list
		// positions by one.
		listview.addHeaderView(listHeaderView, null, false);
		adapter = new ChooseTableDetalisAdapter(ChooseTableDetailsActivity.this, data, app.getWeekAndPeriod(), selectiveCourse);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		selectiveCourseName = (TextView) listHeaderView.findViewById(R.id.wrap_course_name);
		selectiveCourseName.setText(selectiveCourse.getName());
		studentNameText = (TextView) listHeaderView.findViewById(R.id.wrap_student_name);
		studentCodeText = (TextView) listHeaderView.findViewById(R.id.wrap_student_num);
		statusText = (TextView) listHeaderView.findViewById(R.id.course_status_text);
		postStatusText = (TextView) listHeaderView.findViewById(R.id.wrap_course_status);
		waitSelectiveCountText = (TextView) listHeaderView.findViewById(R.id.wc_selective);
		hadSelectiveCountText = (TextView) listHeaderView.findViewById(R.id.sc_selective);
		// The role is cast to Student with no check, so this screen assumes a student login; the
		// student code is set only when basic data exists.
		StudentBasic student = ((Student) app.getRole()).getStudentBasic();
		if (student != null)
			studentCodeText.setText(student.getStudentCode());
		studentNameText.setText(app.getRole().getUserName());
		submitBtn.setOnClickListener(this);
		// An ended selection hides the submit button whatever its submit type. Otherwise the
		// button shows unless the course is already submitted.
		if (selectiveCourse.getStatus() == SelectiveStatus.end) {
			statusText.setText("已结束");
			postStatusText.setText("未提交");
			postStatusText.setTextColor(getResources().getColor(R.color.red));
			submitBtn.setVisibility(View.GONE);
		} else {
			submitBtn.setVisibility(View.VISIBLE);
			if (selectiveCourse.getSubmitType() == SubmitType.submited) {
				postStatusText.setText("已提交");
				submitBtn.setVisibility(View.GONE);
				postStatusText.setTextColor(getResources().getColor(R.color.score_text));
			} else if (selectiveCourse.getSubmitType() == SubmitType.unsubmit) {
				postStatusText.setText("未提交");
				postStatusText.setTextColor(getResources().getColor(R.color.red));
				submitBtn.setVisibility(View.VISIBLE);
			}
		}

		// Seats are requested last, after the header views that filterSelectiveCourseSeat writes
		// to have been found.
		initCourseSeatData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (chooseTableReceiver != null)
			ChooseTableDetailsActivity.this.unregisterReceiver(chooseTableReceiver);
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// An ended selection can't be changed, so taps only show an alert.
		if (selectiveCourse.getStatus() == SelectiveStatus.end) {
			AppMsg.makeText(ChooseTableDetailsActivity.this, "本次选课已结束", AppMsg.STYLE_ALERT).show();
			return;
		}
		// Reads through the parent's adapter, which accounts for the header view, instead of
		// indexing data with the raw position.
		SelectiveCourseSeat ss = (SelectiveCourseSeat) parent.getAdapter().getItem(position);
		moveToRobActivity(ss);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			overridePendingTransition(R.anim.fade, R.anim.hold);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void parserCompleteSuccess(Object response) {
		loadLayout.setVisibility(View.GONE);
		ArrayList list = (ArrayList) response;
		// The counters and collections are built from the raw response before it replaces the list
		// contents.
		filterSelectiveCourseSeat(list);
		data.clear();
		data.addAll(list);
		// The adapter gets the current status before the refresh.
		adapter.setStatus(selectiveCourse.getStatus());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void parserCompleteFail(Response error) {
		loadLayout.setVisibility(View.GONE);
		AppMsg.makeText(this, error.alertString(), AppMsg.STYLE_INFO).show();
	}

	/**
	 * 提交退课信息
	 */
	public void postDeleteChooseTable(String scId, String seatId) {
		progressLayout.setVisibility(View.VISIBLE);
		pw.spin();
		pw.incrementProgress();
		pw.spin();
		app.getRole().postSelectiveOptionDelete(scId, seatId, new DataParserComplete() {

			@Override
			public void parserCompleteSuccess(Object response) {
				progressLayout.setVisibility(View.GONE);
				pw.stopSpinning();
				// 刷新列表
				postStatusText.setText("未提交");
				postStatusText.setTextColor(getResources().getColor(R.color.red));
				submitBtn.setVisibility(View.VISIBLE);
				initCourseSeatData();							
			}

			@Override
			public void parserCompleteFail(Response error) {
				progressLayout.setVisibility(View.GONE);
				pw.stopSpinning();
				AppMsg.makeText(ChooseTableDetailsActivity.this, error.alertString(), AppMsg.STYLE_INFO).show();
			}
		});
	}

	private BroadcastReceiver chooseTableReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only this action sets dataChange; the receiver ignores all others.
			if (action.equals("com.selberix.common.choosetable.change")) {
				dataChange = true;
				ZBLog.e(TAG, "接收到广播:com.selberix.common.choosetable.change");
			}
		}
	};
	
	@Override
	public void onResume(){
		super.onResume();
		//刷新当前课程列表
		if (dataChange) {
			initCourseSeatData();
			//更改状态为未提交
			postStatusText.setText("未提交");
			postStatusText.setTextColor(getResources().getColor(R.color.red));
			submitBtn.setVisibility(View.VISIBLE);
			dataChange = false;
		}
	}
}
