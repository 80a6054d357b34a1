/*
 * Lists the evaluations available to the current role and opens a detail screen for the tapped
 * one. onCreate first clears an unread badge for the current user. It then creates the backing
 * list and starts the load request, and only afterwards finds the ListView and binds the adapter
 * to that same list. Both callbacks hide the loading view. Success appends the results and
 * refreshes the adapter, while failure shows either the error text or an empty-list placeholder.
 */
package com.selberix.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selberix.chat.dbmanager.ChatPersistence;
import com.selberix.common.utils.ListviewUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.adapter.EvalTeacherStudentAdapter;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

public class EvalTeacherTheachActivity extends  BaseActivity implements OnItemClickListener,DataParserComplete {
	
	private ListView manageListview;
	
	private EvalTeacherStudentAdapter adapter;
	
    /**
     * Allocated in initEvalData, which runs before the adapter is built, so the adapter receives a
     * non-null list.
     */
    private List evaluations;
    
    private LinearLayout loadLayout;
    
	
	private void initActionbar(){
		getSupportActionBar().setTitle("学生评教");
	}
	
	private void initEvalData(){
		loadLayout=(LinearLayout) findViewById(R.id.loading_layout);
		evaluations=new ArrayList();
		app.getRole().getEvaluationList(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_askfor);
    	//清除评教未读角标
		ChatPersistence.getInstance(this).updateBadgeCount(app.getRole().getUserID(), "40001007@127.0.0.1");
		initActionbar();
		// Must run before the adapter line below, since it creates the evaluations list the
		// adapter is given; the result arrives later in parserCompleteSuccess.
		initEvalData();
		manageListview=(ListView)findViewById(R.id.ask_listview); 
	    adapter=new EvalTeacherStudentAdapter(this, evaluations);
	    manageListview.setAdapter(adapter);
	    manageListview.setOnItemClickListener(this);
	}

	

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int id,
			long arg3) {
		Intent intent=new Intent(this, EvalTheacherTheachDetailsActivity.class);
		Bundle bundle=new Bundle();
		// Each item is cast to Parcelable and passed under "eval", where the details screen reads
		// it back as an Evaluation.
		bundle.putParcelable("eval", ((Parcelable) evaluations.get(id)));
		intent.putExtras(bundle);
		startActivity(intent);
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
		// Errors other than exce_error are shown as a message; exce_error shows the empty-list
		// placeholder instead.
		if (error.getError()!= ResponseError.exce_error) {
			AppMsg.makeText(this,error.alertString(), AppMsg.STYLE_INFO).show();
		} else {
			ListviewUtils.setEmptyListView(this, manageListview, "暂时没有数据");
		}	
	}

	@Override
	public void parserCompleteSuccess(Object enity) {
		loadLayout.setVisibility(View.GONE);
		ListviewUtils.setEmptyListView(this, manageListview, "数据为空");
		List list = (List) enity;
		// Appends to the list the adapter already holds, so notifyDataSetChanged is enough to show
		// the new rows.
		evaluations.addAll(list);
		adapter.notifyDataSetChanged();
	}
}
