/*
 * Lists evaluations for the current role and opens EvalStudentDetalisActivity for the tapped one.
 * onCreate connects an empty list to EvalTeacherStudentAdapter, then initEvalData shows the
 * loading view and requests the list with this activity as the callback. On success the items are
 * appended and the list is refreshed. On failure the loading view is hidden, and the screen shows
 * an empty message for exce_error or the error text otherwise.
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
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

public class EvalStudentActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, DataParserComplete {
	private static final String TAG = "EvalStudentActivity";
	private ListView manageListview;
	private EvalTeacherStudentAdapter adapter;
	/**
	 * Shared with the adapter, so onItemClick's pos indexes it directly.
	 */
	private List evaluations;
	private LinearLayout loadLayout;

	private void initActionbar() {
		getSupportActionBar().setTitle("学生评价列表");
	}

	private void initEvalData() {
		// Bound and made visible before the request, so both callbacks can hide it.
		loadLayout = ((LinearLayout) findViewById(R.id.loadLayout));
		loadLayout.setVisibility(View.VISIBLE);
		app.getRole().getStudentEvaluationList(EvalStudentActivity.this);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluation_teacher_student_list);
		initActionbar();
		evaluations = new ArrayList();
		manageListview = (ListView) findViewById(R.id.listview);
		adapter = new EvalTeacherStudentAdapter(this, evaluations);
		manageListview.setAdapter(adapter);
		manageListview.setOnItemClickListener(this);
		initEvalData();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		Intent intent = new Intent(EvalStudentActivity.this,
				EvalStudentDetalisActivity.class);
		Bundle bundle = new Bundle();
		// Passed as a Parcelable under "eval", the key EvalStudentDetalisActivity reads back and
		// casts to Evaluation.
		bundle.putParcelable("eval", (Parcelable) evaluations.get(pos));
		intent.putExtras(bundle);
		startActivity(intent);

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
		loadLayout.setVisibility(View.GONE);
		// Only exce_error is treated as "no data" and shown as an empty-list message; every other
		// error is shown to the user as a toast-style message.
		if (response.getError() != Response.ResponseError.exce_error) {
			AppMsg.makeText(EvalStudentActivity.this,
					response.alertString(), AppMsg.STYLE_INFO).show();
		} else {
			ListviewUtils.setEmptyListView(this, manageListview, "暂时没有数据!");
		}

	}

	@Override
	public void parserCompleteSuccess(Object result) {
		loadLayout.setVisibility(View.GONE);
		// An empty-list message is set on success too, before the results are appended.
		ListviewUtils.setEmptyListView(this, manageListview, "暂时老师没有数据");
		List dataList = (List) result;
		evaluations.addAll(dataList);
		adapter.notifyDataSetChanged();
	}
}
