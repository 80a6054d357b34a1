/*
 * Shows the teachers taking part in one evaluation and opens an option screen for the tapped
 * teacher. onCreate registers ParserEvalChangeReceiver and binds an adapter to teachData. It then
 * reads the Evaluation extra and asks the current role to load that evaluation's teachers, with
 * this activity as the callback. parserCompleteSuccess appends the loaded entries to the list.
 * When the change broadcast arrives, the receiver clears teachData and requests the same eid
 * again, so the list is refilled through the same callback. teachData and eid are package-visible
 * so the receiver can reach them.
 */
package com.selberix.xdet.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selberix.common.utils.BroadCastUtils;
import com.selberix.common.utils.ListviewUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.adapter.EvalTeacherStudentListAdapter;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.entity.EvaluateTeacher;
import com.selberix.xdet.entity.Evaluation;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

public class EvalTeacherStudentListActivity extends BaseActivity implements OnItemClickListener,DataParserComplete{
   
	private ListView manageListview;
	
	private EvalTeacherStudentListAdapter adapter;
	

	private LinearLayout loadlLayout;
	
	
	/**
	 * Handed to the adapter in onCreate and afterwards only mutated by addAll here and clear in
	 * the receiver, never reassigned.
	 */
	List teachData;
	
	private Evaluation evaluation;
	
	String eid;
	
	/**
	 * Read from the "status" extra, default false, and forwarded unchanged as "isGoing" to the
	 * option screen.
	 */
	private boolean isGoing;
	
	private BroadcastReceiver myParserEvalChange = new  ParserEvalChangeReceiver(this);
	
	private void inntActionbar(){
		getSupportActionBar().setTitle("教师评价");
	}
	
	private void inntTeachData(){
		loadlLayout=(LinearLayout)findViewById(R.id.loading_layout);
		// Requires an "evaluation" extra; getExtras() returns null when the intent carries no
		// extras, and this line would then throw.
		evaluation = (Evaluation)getIntent().getExtras().get("evaluation");
		eid=evaluation.getEvaID();
		isGoing=getIntent().getBooleanExtra("status", false);
		//获取教师评价详情
		app.getRole().getEvaluationTeachers(eid, this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_askfor);
		inntActionbar();
		// Paired with the unregisterReceiver call in onDestroy.
		BroadCastUtils.registerMyReceiver(this, "com.selberix.common.eval.teacher.change", myParserEvalChange);
	  // The list is created before the adapter and before inntTeachData starts the request,
	  // because the success callback appends to it.
	  teachData=new ArrayList();
	  manageListview=(ListView)findViewById(R.id.ask_listview); 
	  adapter=new EvalTeacherStudentListAdapter(this, teachData, imageLoader,options, animateFirstListener);
	  manageListview.setAdapter(adapter);
	  manageListview.setOnItemClickListener(this);
	  // Called last so the loading layout and ListView already exist when the callbacks run.
	  inntTeachData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myParserEvalChange);
	}
	
	public void onItemClick(AdapterView arg0, View arg1, int id,
			long arg3) {
		// A teacher status of 1 maps to true and any other value to false; the position parameter,
		// named id here, indexes teachData directly.
		boolean status= ((EvaluateTeacher) teachData.get(id)).getStatus()==1?true:false;
		Intent intent=new Intent(this, EvalTeacherOptionActivity.class);
		intent.putExtra("eid", eid);
		intent.putExtra("tid",((EvaluateTeacher) teachData.get(id)).getTeachID());
		intent.putExtra("gid",((EvaluateTeacher) teachData.get(id)).getGroupID());
		intent.putExtra("uid",((EvaluateTeacher)teachData.get(id)).getTeacherID());
        intent.putExtra("name",((EvaluateTeacher) teachData.get(id)).getTeacherName());
        intent.putExtra("isGoing", isGoing);
        intent.putExtra("status", status);
        startActivity(intent);
	}
	

	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home finishes with a slide-out animation and consumes the event; every other item goes
		// to the superclass.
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
		loadlLayout.setVisibility(View.GONE);
		// Any error other than exce_error is shown as a message; exce_error shows the empty-list
		// placeholder instead.
		if (error.getError()!= ResponseError.exce_error) {
			AppMsg.makeText(this,error.alertString(), AppMsg.STYLE_INFO).show();
		} else {
			ListviewUtils.setEmptyListView(this, manageListview, "暂时没有数据");
			
		}		
	}

	@Override
	public void parserCompleteSuccess(Object enity) {
		loadlLayout.setVisibility(View.GONE);
		List<EvaluateTeacher> evaluations = (List) enity;
		// Appends rather than replaces; on a refresh the receiver has already cleared the list
		// before requesting again.
		teachData.addAll(evaluations);
		adapter.notifyDataSetChanged();
	}
	
	
}
