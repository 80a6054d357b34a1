/*
 * Shows one evaluation's classes as tabbed pages. onCreate finds the tab strip and ViewPager, then
 * reads the "eval" Evaluation extra and requests its classes, with this activity as the callback.
 * On success the classes are appended to classData. A pager adapter is then built from them and
 * eid, attached to the pager, and the tab strip is bound to it. On failure the loading view is
 * hidden and the error text is shown.
 */
package com.selberix.xdet.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;

import com.selberix.xdet.R;
import com.selberix.xdet.adapter.EvalTheacherDetailsPagerAdapter;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.customui.PagerSlidingTabStrip;
import com.selberix.xdet.entity.Evaluation;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

public class EvalTheacherTheachDetailsActivity extends BaseActivity  implements DataParserComplete{

	private ViewPager pager;
	
	private PagerSlidingTabStrip tabs;
	
	private EvalTheacherDetailsPagerAdapter infoPagerAdapter;
	
	public View loadLayout;
	
	 /**
	  * Filled only in parserCompleteSuccess and passed to the pager adapter together with eid.
	  */
	 private List classData;
	
	 private Evaluation evaluation;
	 
	 private String eid;
	
	private void initActionbar(){
		getSupportActionBar().setTitle("评教详情");
	}
	
	private void initClassData(){
		// Expects the Parcelable that the evaluation list screen puts under "eval".
		evaluation=(Evaluation) getIntent().getExtras().get("eval");
		eid=evaluation.getEvaID();
		app.getRole().getEvaluationClasses(eid, this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eval_student_details);
		initActionbar();
    	loadLayout=findViewById(R.id.loading_layout);
		classData  =new ArrayList();
		tabs=(PagerSlidingTabStrip) findViewById(R.id.tab);
		tabs.setTextSize(15);
		pager = (ViewPager)findViewById(R.id.main_vp_vpager);
		// Runs after tabs and pager are found, since parserCompleteSuccess uses both.
		initClassData();
	}
	
	
	
	
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			flag = true;
			break;
		default:
			flag = super.onOptionsItemSelected(item);
			break;
		}
		return flag;
	}

	@Override
	public void parserCompleteFail(Response error) {
		loadLayout.setVisibility(View.GONE);
		AppMsg.makeText(this,error.alertString(), AppMsg.STYLE_INFO).show();
	}

	@Override
	public void parserCompleteSuccess(Object enity) {
		List data=(List) enity;
		classData.addAll(data);
		// The adapter is created only once data exists, so the pager has no pages until the
		// request succeeds; setViewPager follows setAdapter so the strip binds to a pager that
		// already has them.
		infoPagerAdapter=new EvalTheacherDetailsPagerAdapter(getSupportFragmentManager(), classData, eid);
		pager.setAdapter(infoPagerAdapter);
		tabs.setViewPager(pager);
	}
	
}
