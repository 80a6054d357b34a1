/*
 * Lists the student's teaching evaluations. onCreate updates a ChatPersistence badge count, binds
 * an empty list to StudentEvalListViewAdapter and asks the role object for the evaluations, with
 * this activity as callback. Success appends the returned items, while failure shows either the
 * response alert or, for exce_error, an empty-list message. Tapping a row opens
 * EvalResultDetailsActivity with that evaluation's id and name plus the user's id and name.
 */
package com.selberix.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selberix.chat.dbmanager.ChatPersistence;
import com.selberix.common.utils.ListviewUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.adapter.StudentEvalListViewAdapter;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.entity.Evaluation;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线评教评价列表activity
 */
public class MyEvalActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, DataParserComplete{

	private final static String TAG="MyEvalActivity";
	
	private ListView manageListview;
	private StudentEvalListViewAdapter adapter;
	private List evaluations;
	private LinearLayout loadLayout;

	private void inntActionbar() {

		getSupportActionBar().setTitle("我的评价");
		

	}
	private void inntEvalData(){
		// The layout is looked up here, before the request, because both callbacks hide it; this
		// method does not make it visible.
		loadLayout=(LinearLayout) findViewById(R.id.load_layout);
	 
		app.getRole().getStudentEvaluationList(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myeval);
		// Updates the badge count stored by ChatPersistence for this user and a fixed address.
		ChatPersistence.getInstance(this).updateBadgeCount(app.getRole().getUserID(), "40001006@127.0.0.1");
		inntActionbar();
		evaluations=new ArrayList<>();
		manageListview = (ListView) this.findViewById(R.id.my_eval_listview);
		adapter = new StudentEvalListViewAdapter(this, evaluations);
		manageListview.setAdapter(adapter);
		manageListview.setOnItemClickListener(this);
		inntEvalData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent(this,
				EvalResultDetailsActivity.class);
		Bundle bundle = new Bundle();
		// No header is added to this list, so position indexes evaluations directly.
		bundle.putString("eid", ((Evaluation)evaluations.get(position)).getEvaID());
		bundle.putString("sid", app.getRole().getUserID());
		bundle.putString("name", app.getRole().getUserName());
		bundle.putString("evaName",((Evaluation)evaluations.get(position)).getEvaName() );
		intent.putExtras(bundle);
		startActivity(intent);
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
		// Only exce_error is shown as an empty list; any other error shows response.alertString()
		// as a message.
		if(response.getError()!=ResponseError.exce_error){
			AppMsg.makeText(MyEvalActivity.this,response.alertString(), AppMsg.STYLE_INFO).show();
		}else{
		ListviewUtils.setEmptyListView(this, manageListview, "暂时没有评价信息！");
		}
	}
	@Override
	public void parserCompleteSuccess(Object response) {
		loadLayout.setVisibility(View.GONE);
		List evas=(List) response;
		// Items are appended rather than replaced; the request runs once from onCreate, so each
		// item appears once per screen.
		evaluations.addAll(evas);
		adapter.notifyDataSetChanged();
	}
}
