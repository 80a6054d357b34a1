/*
 * Lists one student's marks per subject for a single exam. initSubjectData shows the progress
 * view, reads the exam ID from the "sid" extra and requests the total marks through the role. The
 * callback hides the progress view and fills the list the adapter was built on, and on failure
 * shows an alert unless the error is exce_error.
 */
package com.selberix.xdet.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.selberix.common.utils.ListviewUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.adapter.StudentPerfDatalisAdapter;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

public class StudentPerfDetalisActivity extends BaseActivity implements
		DataParserComplete {

	
	private View progressView;
	private ListView listview;
	private StudentPerfDatalisAdapter adapter;
	private String sid;

	private List subjectMarks;


	private void initActionBar() {
		getSupportActionBar().setTitle("我的成绩");
	}

	private void initSubjectData() {
		progressView.setVisibility(View.VISIBLE);
		sid = getIntent().getStringExtra("sid");
		app.getRole().studentGetTotalMark(sid, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.perf_student_datalis);
		initActionBar();

		progressView = findViewById(R.id.progressLayout);
		listview = (ListView) findViewById(R.id.listview);
		

		subjectMarks = new ArrayList();

		adapter = new StudentPerfDatalisAdapter(this, subjectMarks);
		listview.setAdapter(adapter);

		// Disabling the list makes its rows display-only.
		listview.setEnabled(false);
		
		initSubjectData();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.slide_in_from_left,
					R.anim.slide_out_to_right);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void parserCompleteSuccess(Object parserData) {
		// Clearing first means a repeated callback replaces the rows instead of duplicating them.
		subjectMarks.clear();
		progressView.setVisibility(View.GONE);
		// Sets the text shown when the returned list has no items.
		ListviewUtils.setEmptyListView(this, listview, "本次考试还没出成绩哦，请稍后再来！");
		List tempdata = (List) parserData;

		subjectMarks.addAll(tempdata);

		adapter.notifyDataSetChanged();

	}

	@Override
	public void parserCompleteFail(Response response) {
		progressView.setVisibility(View.GONE);
		// exce_error failures only hide the progress view; others also show the response's alert
		// text.
		if (response.getError() != ResponseError.exce_error)
			AppMsg.makeText(StudentPerfDetalisActivity.this,
					response.alertString(), AppMsg.STYLE_INFO).show();
	}

}
