/*
 * Shows the module course selection for the SelectiveCourse passed in the "Selective" extra.
 * onCreate builds a ListView with a non-selectable header (course name, student, status, limits)
 * and a footer holding the add button. initModelChoose then asks the role object for the table,
 * with this activity as the DataParserComplete callback. parserCompleteSuccess stores the
 * ModelCourseResult, shows its limits and refills the list, while parserCompleteFail hides the
 * spinner and shows a message. Tapping the footer opens RobModelTableActivity, but only once a
 * result has arrived and while the selection is going; ModelChooseReceiver triggers reloads.
 */
package com.selberix.xdet.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selberix.common.utils.BroadCastUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.adapter.ModelCourseAdapter;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.entity.ModelCourse;
import com.selberix.xdet.entity.ModelCourseResult;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.SelectiveCourse;
import com.selberix.xdet.entity.SelectiveCourse.SelectiveStatus;
import com.selberix.xdet.entity.SelectiveCourse.SubmitType;
import com.selberix.xdet.entity.Student;
import com.selberix.xdet.entity.StudentBasic;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

/**
 *模块选课列表Activity
 */
public class ModelChooseTableActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, DataParserComplete {
	private final static String TAG = "ModelChooseTableActivity";
	// 基础选课信息
	private SelectiveCourse selectiveCourse;
	// 列表Footer
	private View listFooterView;
	// 列表Header
	private View listHeaderView;
	private ListView listview;
	private ModelCourseAdapter adapter;
	private ModelCourseResult result;
	private List modelCourses;
	private TextView statusText;
	private TextView selectiveCourseName;
	private TextView studentNameText;
	private TextView studentCodeText;
	/**
	 * This field is package-private so that ModelChooseReceiver can change its text and color
	 * after a broadcast.
	 */
	TextView postStatusText;
	private Button addButton;
	private TextView maxCountText;
	private TextView minCountText;
	private LinearLayout loadLayout;
	/**
	 * onCreate registers this under the modelchoosetable action, and onDestroy unregisters it.
	 */
	BroadcastReceiver chooseTaber = new ModelChooseReceiver(this);

	private void addCourseMeth() {
		if (selectiveCourse.getStatus() == SelectiveStatus.going) {
			// The loop joins the listed course ids with commas, and the check below cuts the
			// trailing comma; for example, ids 3 and 7 give "3,7". An empty list leaves an empty
			// string, and the length check keeps substring from getting -1.
			String ids = "";
			for (int i = 0; i < modelCourses.size(); i++) {
				ModelCourse course = (ModelCourse) modelCourses.get(i);
				ids = ids + course.getId() + ",";
			}
			if (ids.length() > 0) {
				ids = ids.substring(0, ids.length() - 1);
			}
			Intent intent = new Intent(ModelChooseTableActivity.this,
					RobModelTableActivity.class);
			intent.putExtra("eid", selectiveCourse.getSelectiveID());
			// result is non-null here because both callers, onClick and onItemClick, check it
			// before calling this method.
			intent.putExtra("max", result.getMax());
			intent.putExtra("min", result.getMin());
			intent.putExtra("idStr", ids);
			startActivity(intent);
		} else {
			AppMsg.makeText(ModelChooseTableActivity.this, "本次选课已经结束", AppMsg.STYLE_INFO).show();
		}
	}

	/**
	 * Shows the load layout and starts the request; the reply arrives later through
	 * parserCompleteSuccess or parserCompleteFail, and both hide the layout again. It is
	 * package-private so the receiver can trigger a reload.
	 */
	final void initModelChoose() {
		loadLayout.setVisibility(View.VISIBLE);
		app.getRole().getModelChooseTable(selectiveCourse.getSelectiveID(), this);
	}

	private void inntActionBar() {

		getSupportActionBar().setTitle("模块选课");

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
		setContentView(R.layout.activity_modelchoose_table);
		BroadCastUtils.registerMyReceiver(this, "com.selberix.common.modelchoosetable", chooseTaber);
		selectiveCourse = (SelectiveCourse) getIntent().getExtras().get(
				"Selective");
		inntActionBar();

		listHeaderView = LayoutInflater.from(this).inflate(
				R.layout.modelchoose_header, null);
		listFooterView = LayoutInflater.from(this).inflate(
				R.layout.list_footer_view, null);
		// The footer row gets a fixed height of 160 pixels.
		ListView.LayoutParams param = new ListView.LayoutParams(
				ListView.LayoutParams.MATCH_PARENT, 160);
		listFooterView.setLayoutParams(param);
		addButton = (Button) listFooterView.findViewById(R.id.addcourse_btn);
		loadLayout = (LinearLayout) findViewById(R.id.load_layout);
		modelCourses = new ArrayList();
		adapter = new ModelCourseAdapter(ModelChooseTableActivity.this,
				modelCourses);
		listview = (ListView) findViewById(R.id.coursetable_list);
		// The header is added with isSelectable false, so it takes position 0 without click
		// events. The header and footer are added before setAdapter, which older platform versions
		// require.
		listview.addHeaderView(listHeaderView, null, false);
		listview.addFooterView(listFooterView);
		listview.setAdapter(adapter);

		selectiveCourseName = (TextView) listHeaderView
				.findViewById(R.id.selective_course_name);
		selectiveCourseName.setText(selectiveCourse.getName());
		studentNameText = (TextView) listHeaderView
				.findViewById(R.id.student_name);
		studentCodeText = (TextView) listHeaderView
				.findViewById(R.id.student_code);
		statusText = (TextView) listHeaderView
				.findViewById(R.id.course_status_text);
		postStatusText = (TextView) listHeaderView
				.findViewById(R.id.present_status_text);
		maxCountText = (TextView) listHeaderView.findViewById(R.id.max_text);
		minCountText = (TextView) listHeaderView.findViewById(R.id.min_text);

		// The role is cast to Student, so this screen expects a student role; a null StudentBasic
		// leaves the code field as laid out.
		StudentBasic student = ((Student) app.getRole()).getStudentBasic();
		if (student != null) {
			studentCodeText.setText(student.getStudentCode());
		}
		studentNameText.setText(app.getRole().getUserName());
		// An ended selection always reads as not submitted. Otherwise the text follows SubmitType,
		// and any other type leaves the text unchanged; statusText is only set in the ended case.
		if (selectiveCourse.getStatus() == SelectiveStatus.end) {
			statusText.setText("已结束");
			postStatusText.setText("未提交");
			postStatusText.setTextColor(getResources().getColor(
					R.color.bar_select_bg));
		} else {
			if (selectiveCourse.getSubmitType() == SubmitType.submited) {
				postStatusText.setText("已提交");
				postStatusText.setTextColor(getResources().getColor(
						R.color.secondary_text_color));
			} else if (selectiveCourse.getSubmitType() == SubmitType.unsubmit) {
				postStatusText.setText("未提交");
				postStatusText.setTextColor(getResources().getColor(
						R.color.bar_select_bg));
			}
		}
		listview.setOnItemClickListener(this);
		addButton.setOnClickListener(this);
		// 初始化数据
		initModelChoose();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(chooseTaber);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (result != null) {
			// With one header, data rows sit at positions 1 to size, so size + 1 is the footer;
			// for example, with 3 courses the footer is position 4.
			if (position == modelCourses.size() + 1) {
				addCourseMeth();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.enter_left, R.anim.exit_right);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void parserCompleteFail(Response response) {
		loadLayout.setVisibility(View.GONE);
		AppMsg.makeText(ModelChooseTableActivity.this, "加载失败", AppMsg.STYLE_INFO).show();
	}

	@Override
	public void parserCompleteSuccess(Object response) {
		loadLayout.setVisibility(View.GONE);
		result = (ModelCourseResult) response;
		maxCountText.setText("最多：" + result.getMax() + "门");
		minCountText.setText("最少：" + result.getMin() + "门");
		// An empty course list leaves the previous rows in place, while a non-empty one replaces
		// them all.
		if (result.getModelCourses().size() != 0) {
			modelCourses.clear();
			List course = result.getModelCourses();
			modelCourses.addAll(course);
			adapter.notifyDataSetChanged();
		}
	}
}
