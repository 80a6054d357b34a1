/*
 * Shows one student's evaluation results split into subject tabs. onCreate reads the eid, sid,
 * name and evaName extras and builds a Student from sid and name plus the current role's code and
 * school id. It titles the bar with the name and asks that Student for the evaluation's subjects,
 * with this activity as the callback. On success the subjects go into
 * EvalResultdDetailsPagerAdapter together with eid, the student's id and name, and evaName, and
 * the tab strip is linked.
 */
package com.selberix.xdet.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;

import com.selberix.xdet.R;
import com.selberix.xdet.adapter.EvalResultdDetailsPagerAdapter;
import com.selberix.xdet.customui.PagerSlidingTabStrip;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Student;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

public class EvalResultDetailsActivity extends BaseActivity implements
		DataParserComplete {
	private static final String TAG = "EvalResultDetailsActivity";
	private EvalResultdDetailsPagerAdapter infoPagerAdapter;
	public View loadLayout;
	/**
	 * Handed to the adapter and appended to on each success.
	 */
	private List subjectData;
	private PagerSlidingTabStrip tabs;
	private String eid;
	private Student student;
	private String evaName;

	private ViewPager pager;

	private void initSubjectData() {
		// Uses the Student built in onCreate, so it must be called after that assignment.
		student.getStudentEvaluationSubject(eid, EvalResultDetailsActivity.this);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_model_list);
		// All extras come from the launching Intent; if there are no extras, getExtras() returns
		// null and this line throws.
		eid = getIntent().getExtras().getString("eid");
		String sid = getIntent().getExtras().getString("sid");
		String name = getIntent().getExtras().getString("name");
		evaName = getIntent().getExtras().getString("evaName");
		student = new Student(this, sid, name, app.getRole().getCode(), app
				.getRole().getSchoolId());
		getSupportActionBar().setTitle(name);
		subjectData = new ArrayList();
		loadLayout = findViewById(R.id.loadLayout);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setTextSize(15);
		pager = (ViewPager) findViewById(R.id.pager);
		eid = getIntent().getStringExtra("eid");
		initSubjectData();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.slide_from_right,
					R.anim.slide_from_left);
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	@Override
	public void parserCompleteFail(Response response) {

	}

	@Override
	public void parserCompleteSuccess(Object result) {
		// Each success appends to subjectData and builds a new adapter over the accumulated list.
		List dataList = (List) result;
		subjectData.addAll(dataList);
		infoPagerAdapter = new EvalResultdDetailsPagerAdapter(
				getSupportFragmentManager(), subjectData, eid,
				student.getUserID(), student.getUserName(), evaName);
		pager.setAdapter(infoPagerAdapter);
		tabs.setViewPager(pager);
	}
}
