/*
 * Shows one evaluation, received from EvalStudentActivity as the "eval" extra, with one tab per
 * class. onCreate takes eid and isGoing from it, titles the bar with the evaluation's name, then
 * asks the role for that evaluation's classes. On success the classes, eid and isGoing go to
 * EvalStudentDetalisPagerAdapter and the tab strip is linked.
 */
package com.selberix.xdet.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;

import com.selberix.xdet.R;
import com.selberix.xdet.adapter.EvalStudentDetalisPagerAdapter;
import com.selberix.xdet.customui.PagerSlidingTabStrip;
import com.selberix.xdet.entity.Evaluation;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

public class EvalStudentDetalisActivity extends BaseActivity implements
		DataParserComplete {

	private static final String TAG = "EvalStudentDetalisActivity";

	public View loadLayout;

	private PagerSlidingTabStrip tabs;

	private ViewPager pager;

	private EvalStudentDetalisPagerAdapter infoPagerAdapter;

	private List classData;

	private String eid;

	/**
	 * True only when the evaluation's status is 0; for example, status 1 leaves it false. It is
	 * passed on to the pager adapter.
	 */
	private boolean isGoing = false;

	private Evaluation evaluation;
	
	private void initActionbar() {
		getSupportActionBar().setTitle(evaluation.getEvaName());
	}

	private void initClassData() {
		app.getRole().getStudentEvaluationClasses(eid, this);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluation_student_info_layout);
		// get returns an Object, hence the cast. Extras must contain "eval" as an Evaluation, or
		// later calls on evaluation throw.
		evaluation = (Evaluation) getIntent().getExtras().get("eval");
		eid = evaluation.getEvaID();
		if (evaluation.getStatus() == 0) {
			isGoing = true;
		}
		// initActionbar reads evaluation, so it has to come after the assignment above.
		initActionbar();
		classData = new ArrayList();
		// In this layout the loading view is found under progressLayout.
		loadLayout = findViewById(R.id.progressLayout);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setTextSize(15);
		pager = (ViewPager) findViewById(R.id.pager);
		initClassData();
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
	public void parserCompleteSuccess(Object result) {
		List dataList = (List) result;
		// Each success appends to classData and builds a new adapter over the accumulated list.
		classData.addAll(dataList);
		infoPagerAdapter = new EvalStudentDetalisPagerAdapter(
				getSupportFragmentManager(), classData, eid, isGoing);
		pager.setAdapter(infoPagerAdapter);
		tabs.setViewPager(pager);
	}

	@Override
	public void parserCompleteFail(Response response) {

	}
}
