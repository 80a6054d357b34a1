/*
 * Shows a student's scored course selection for the selective course passed in the "Selective"
 * extra, with a header of student and status details and a footer button for adding courses.
 * onCreate builds the list with its header and footer, fills the header, then calls
 * initScoreChoose, whose reply arrives in parserCompleteSuccess or parserCompleteFail. On success,
 * result is stored and scoreCourses is refilled; the adapter shares that list. The footer button
 * and the footer row both lead to addCourseMeth, which opens RobScoreTableActivity only while the
 * selection is still going.
 */
package com.selberix.xdet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selberix.common.utils.BroadCastUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.adapter.ScoreCourseAdapter;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.ScoreCourse;
import com.selberix.xdet.entity.ScoreCourseResult;
import com.selberix.xdet.entity.SelectiveCourse;
import com.selberix.xdet.entity.SelectiveCourse.SelectiveStatus;
import com.selberix.xdet.entity.SelectiveCourse.SubmitType;
import com.selberix.xdet.entity.Student;
import com.selberix.xdet.entity.StudentBasic;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScoreChooseTableActivity extends BaseActivity implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener,DataParserComplete {
	private static final String TAG = "ScoreChooseTableActivity";
	private Button addButton;
	private ListView listview;
	private ScoreCourseAdapter adapter; //列表适应器
	private List scoreCourses; //成绩列表
	private TextView selectiveCourseName; //选课名字
	private TextView studentNameText; //学生姓名
	private TextView studentCodeText; //学生学号
	private LinearLayout loadLayout; //转圈圈
	private TextView maxCountText; //最多几门
	private TextView minCountText; //最少几门
	private View listHeaderView; //头部对象
	private View listFooterView; //底部对象
	private TextView statusText; //状态类型
	TextView postStatusText; //是否被提交的状态
	private SelectiveCourse selectiveCourse;
	/**
	 * Stays null until the first successful load, so clicks before that, or after only failed
	 * loads, do nothing.
	 */
	private ScoreCourseResult result;
	


	/**
	 * Registered in onCreate and unregistered in onDestroy; each broadcast turns the header to
	 * submitted in green and fetches the list again so the shown courses match the server.
	 */
	BroadcastReceiver chooseTaber = new BroadcastReceiver() {	
		@Override
		public void onReceive(Context context, Intent intent) {
			postStatusText.setText("已提交");
			postStatusText.setTextColor(getResources().getColor(
					R.color.checkstatusgreen));
			initScoreChoose();
		}
	};

	
	/*
	 * 添加课程的方法
	 */
	private void addCourseMeth() {

		// Any other status, including end, only shows the "selection has ended" message.
		if (selectiveCourse.getStatus()==SelectiveStatus.going) {

			Intent intent = new Intent(ScoreChooseTableActivity.this,
					RobScoreTableActivity.class);

			// 以课程cid为键，保存每门课的id和分数
			HashMap map=new HashMap();
			for (int i = 0; i < scoreCourses.size(); i++) {
				ScoreCourse course = (ScoreCourse) scoreCourses.get(i);
				HashMap ma2=new HashMap();
				ma2.put("id", course.getId());
				ma2.put("score", course.getScore());
				// Keyed by cid, so if two courses share a cid only the later one's id and score
				// stay in the map.
				map.put(course.getCid(), ma2);
			}
			
			// The next screen gets the selection id, the max and min counts from the last loaded
			// result, and the current picks as a serializable map under "hashMap".
			intent.putExtra("eid", selectiveCourse.getSelectiveID());
			intent.putExtra("max", result.getMax());
			intent.putExtra("min", result.getMin());

			Bundle bundle=new Bundle();
			bundle.putSerializable("hashMap", map);
			intent.putExtras(bundle);
			
			startActivity(intent);
		} else {
			AppMsg.makeText(ScoreChooseTableActivity.this,
					"本次选课已经结束", AppMsg.STYLE_INFO)
					.show();
		}
	}

	
	/*
	 * 获取可选列表
	 */
	final void initScoreChoose() {
		// The spinner stays visible until one of the parser callbacks hides it; this activity is
		// the callback target.
		loadLayout.setVisibility(View.VISIBLE);
		app.getRole().getScoreChooseTable(selectiveCourse.getSelectiveID(),this);
	}

	/*
	 * 初始化标题栏
	 */
	private void inntActionBar() {
		getSupportActionBar().setTitle("赋分选课");
	}

	@Override
	public void onClick(View v) {

		if (result != null) {
			addCourseMeth();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_table_choose);
		BroadCastUtils.registerMyReceiver(this, "com.selberix.common.scorechoosetable", chooseTaber);
		selectiveCourse = (SelectiveCourse) getIntent().getExtras()
				.get("Selective");

		inntActionBar();
		listHeaderView = LayoutInflater.from(this).inflate(
				R.layout.listview_score_choose_header, null);
		listFooterView = LayoutInflater.from(this).inflate(
				R.layout.listview_create_score_footer, null);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, 160);
		listFooterView.setLayoutParams(params);
		addButton = (Button) listFooterView
				.findViewById(R.id.listview_score_footer_button);
		loadLayout = (LinearLayout) findViewById(R.id.pagerloadLayout);
		scoreCourses = new ArrayList<ScoreCourse>();
		adapter = new ScoreCourseAdapter(this, scoreCourses);
		listview = (ListView) findViewById(R.id.scorechoose_listview);
		// Passing false keeps the header row from being selectable, so taps on it never reach
		// onItemClick.
		listview.addHeaderView(listHeaderView, null, false);
		listview.addFooterView(listFooterView);
		listview.setAdapter(adapter);
		selectiveCourseName = (TextView) listHeaderView.findViewById(R.id.aschatkc_name);
		selectiveCourseName.setText(selectiveCourse.getName());
		studentNameText = (TextView) listHeaderView
				.findViewById(R.id.listHeader_name);
		studentCodeText = (TextView) listHeaderView
				.findViewById(R.id.listHeader_code);

		statusText = (TextView) listHeaderView.findViewById(R.id.aschatzt_num);
		postStatusText = (TextView) listHeaderView
				.findViewById(R.id.isChangeStatus);
		maxCountText = (TextView) listHeaderView.findViewById(R.id.maxCount);
		minCountText = (TextView) listHeaderView.findViewById(R.id.minCount);

		// The cast requires the logged-in role to be a Student, otherwise it throws
		// ClassCastException; the student code keeps its layout text when the basic info is null.
		StudentBasic basic = ((Student) app.getRole()).getStudentBasic();
		if (basic != null) {
			studentCodeText.setText(basic.getStudentCode());
		}
		studentNameText.setText(app.getRole().getUserName());

		// statusText is only written for an ended selection; for a submit type that is neither
		// submited nor unsubmit, postStatusText keeps its layout text.
		if (selectiveCourse.getStatus()==SelectiveStatus.end) {
			statusText.setText("已结束");
			postStatusText.setText("未提交");
			postStatusText.setTextColor(getResources().getColor(
					R.color.message_unread));
		} else {
			if (selectiveCourse.getSubmitType()==SubmitType.submited) {
				postStatusText.setText("已提交");
				postStatusText.setTextColor(getResources().getColor(
						R.color.checkstatusgreen));
			}
			if (selectiveCourse.getSubmitType()==SubmitType.unsubmit) {
				postStatusText.setText("未提交");
				postStatusText.setTextColor(getResources().getColor(
						R.color.message_unread));
			}
		}

		listview.setOnItemClickListener(this);
		addButton.setOnClickListener(this);
		initScoreChoose();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(chooseTaber);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// 点击底部按钮所在行
		if (result != null) {
			// Position 0 is the header and courses fill 1 to n, so n + 1 is the footer row; with 3
			// courses, a tap on position 4 opens the add screen.
			if (position == scoreCourses.size() + 1) {
				addCourseMeth();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = true;

		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			this.overridePendingTransition(
					R.anim.translate_anim_alpha_open_enter,
					R.anim.translate_anim_open_outenter);
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public void parserCompleteFail(Response response) {
		// On failure the alert text is shown and the current list and result are kept as they
		// were.
		loadLayout.setVisibility(View.GONE);
		AppMsg.makeText(this, response.alertString(), AppMsg.STYLE_INFO)
		.show();
		
	}

	@Override
	public void parserCompleteSuccess(Object data) {
		loadLayout.setVisibility(View.GONE);
		result = (ScoreCourseResult) data;
		
		// With max 3 the header reads 最多：3门; these counts come from the same result that
		// addCourseMeth later passes on.
		maxCountText.setText("最多：" + result.getMax() + "门");
		minCountText.setText("最少：" + result.getMin() + "门");	
		// An empty server list clears whatever courses were shown before.
		scoreCourses.clear();
		if (result.getScoreCourses().size() != 0) {
		
			// Refilled in place because the adapter holds this same list instance.
			List list = result.getScoreCourses();
			scoreCourses.addAll(list);
		}
		adapter.notifyDataSetChanged();
		
		
	};

}
