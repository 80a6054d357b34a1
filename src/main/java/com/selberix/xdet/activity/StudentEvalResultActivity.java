/*
 * Shows the results of one student evaluation as tabs, one page per class. onCreate reads the
 * Evaluation passed in the intent extras and its ID, then initClassData requests the class list
 * through the role. A ClassTeacher uses its own class-list call and a Teacher the generic one. On
 * success the classes are added to classData, and a new pager adapter holding them, the evaluation
 * ID and its name is attached, with the tab strip bound to the pager.
 */
package com.selberix.xdet.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.selberix.xdet.R;
import com.selberix.xdet.adapter.StudentEvalResultPagerAdapter;
import com.selberix.xdet.customui.PagerSlidingTabStrip;
import com.selberix.xdet.entity.ClassTeacher;
import com.selberix.xdet.entity.Evaluation;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Teacher;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

public class StudentEvalResultActivity extends BaseActivity implements
		DataParserComplete {

	private List classData;
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	public View loadLayout;
	private StudentEvalResultPagerAdapter infoPagerAdapter;
	private Evaluation evaluation;
	private String eid;
	

	private void initClassData() {
		classData = new ArrayList();
		// A role that is neither type makes no request, so no callback arrives and the tabs stay
		// empty.
		if(app.getRole() instanceof ClassTeacher){
			((ClassTeacher)app.getRole()).getClassStudentEvaluationClassList(eid, this);	
		} else if(app.getRole() instanceof Teacher){
			app.getRole().getStudentEvaluationClasses(eid, this);
		}

	}

	private void inntActionbar() {
		getSupportActionBar().setTitle("学生评价");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.perf_page_detalis);
		inntActionbar();
		
		loadLayout = findViewById(R.id.loadlayout);
		
		// The intent must carry an "evaluation" extra; eid is taken from it once here and reused
		// for the request and the adapter.
		evaluation = (Evaluation) this.getIntent().getExtras().get("evaluation");
		eid = evaluation.getEvaID();

		tabs = (PagerSlidingTabStrip) findViewById(R.id.info_tabs);
		tabs.setTextSize(15);
		pager = (ViewPager) findViewById(R.id.viewpager);

		initClassData();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void parserCompleteSuccess(Object parserData) {
		
		List tempdata = (List) parserData;
		classData.addAll(tempdata);
		// The adapter gets the whole accumulated list; the tab strip is bound only after the pager
		// has an adapter, since it reads its pages from the pager.
		infoPagerAdapter = new StudentEvalResultPagerAdapter(
				getSupportFragmentManager(), classData,eid,evaluation.getEvaName());
		pager.setAdapter(infoPagerAdapter);
		tabs.setViewPager(pager);

	}

	@Override
	public void parserCompleteFail(Response response) {
		loadLayout.setVisibility(View.GONE);
		Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
	}

}
