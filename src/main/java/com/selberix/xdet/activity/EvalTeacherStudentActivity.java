/*
 * Shows the user's list of evaluations and opens the chosen one in EvalTeacherStudentListActivity.
 * onCreate binds an adapter to the evaluations list and requests the data, which arrives through
 * this activity's parserCompleteSuccess or parserCompleteFail.
 */
package com.selberix.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selberix.common.utils.ListviewUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.adapter.EvalTeacherStudentAdapter;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.entity.Evaluation;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

/***
 * 教学评教-学生
 */
public class EvalTeacherStudentActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,DataParserComplete {

	private ListView manageListview;
	private List evaluations;
	private EvalTeacherStudentAdapter adapter;
	private LinearLayout loadLayout;

	/**
	 * 获取评教列表
	 */
	private void initEvalData() {
		// The loading layout is only looked up here, and the callbacks hide it.
		loadLayout=(LinearLayout)findViewById(R.id.main_load_layout);
		app.getRole().getEvaluations(this);
	}

	/***
	 * actionbar初始化
	 */
	private void inntActionbar() {
		getSupportActionBar().setTitle("我的评教");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eval_teacher_student);
		inntActionbar();
		evaluations = new ArrayList();
		manageListview = (ListView) findViewById(R.id.listview);
		adapter = new EvalTeacherStudentAdapter(this,evaluations);
		manageListview.setAdapter(adapter);
		manageListview.setOnItemClickListener(this);
		initEvalData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, EvalTeacherStudentListActivity.class);
		Bundle bundle = new Bundle();
		// The evaluation is passed as a Parcelable, so each entry must implement it or the cast
		// throws. A stored status of 0 becomes a true status extra.
		int status=((Evaluation)evaluations.get(position)).getStatus();
		bundle.putParcelable("evaluation", (Parcelable) evaluations.get(position));
		intent.putExtras(bundle);
		intent.putExtra("status", status==0);
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// 返回
			this.finish();
			overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void parserCompleteFail(Response response) {
		loadLayout.setVisibility(View.GONE);
		// Errors other than exce_error show their message as a notice. exce_error instead puts an
		// empty-list text on the list.
		if(response.getError()!=ResponseError.exce_error){
			AppMsg.makeText(this,response.alertString(), AppMsg.STYLE_INFO).show();
		}else{
			ListviewUtils.setEmptyListView(this,manageListview,"暂时没有数据");
		}
	}

	@Override
	public void parserCompleteSuccess(Object data) {
		loadLayout.setVisibility(View.GONE);
		List tempList=(List)data;
		// Results are appended to the list the adapter already holds, then the list is redrawn.
		evaluations.addAll(tempList);
		adapter.notifyDataSetChanged();
	}
	
}
