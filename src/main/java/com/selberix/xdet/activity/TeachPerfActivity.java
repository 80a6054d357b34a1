/*
 * Lists exams for the current role and opens the detail screen that fits that role. onCreate
 * updates the chat badge count, wires the list to an adapter over examsData and requests the exams
 * through the role; parserCompleteSuccess appends the results and refreshes the list. When a row
 * is tapped, its exam ID goes to TeachPerfDetalisActivity as "eid" for a Teacher, or to
 * StudentPerfDetalisActivity as "sid" for any other role.
 */
package com.selberix.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.selberix.chat.dbmanager.ChatPersistence;
import com.selberix.common.utils.ListviewUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.adapter.TeachExamListAdapter;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.entity.Exam;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.entity.Teacher;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

public class TeachPerfActivity extends BaseActivity implements
		OnItemClickListener, DataParserComplete {

    private ListView listview;
	private TeachExamListAdapter adapter;

	/**
	 * Shared with the adapter; onItemClick indexes it by row position, so it must stay in the same
	 * order as the displayed rows.
	 */
	private List examsData;
	private View progressView;
	
	private void initExamData() {
		progressView.setVisibility(View.VISIBLE);
		
		app.getRole().getExamList(this);
	}

	private void inntActionBar() {
		getSupportActionBar().setTitle("考试列表");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.perf_student_datalis);
		ChatPersistence.getInstance(TeachPerfActivity.this).updateBadgeCount(app.getRole().getUserID(),"40001003@127.0.0.1");
		inntActionBar();
		
		progressView = findViewById(R.id.progressLayout);
		
		listview = (ListView) findViewById(R.id.listview);
		
		examsData = new ArrayList();
		adapter = new TeachExamListAdapter(this, examsData);
		listview.setAdapter(adapter);
		
		listview.setOnItemClickListener(this);
		
		initExamData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 教师进入成绩详情，学生进入个人成绩
		if (app.getRole() instanceof Teacher) {
			Intent intent = new Intent(TeachPerfActivity.this,
					TeachPerfDetalisActivity.class);
			// The teacher detail screen reads the exam ID from the "eid" extra.
			intent.putExtra("eid", ((Exam) (examsData.get(position)))
					.getExamID());
			startActivity(intent);
		} else {
			// Any non-Teacher role opens the student marks screen, which reads the same exam ID
			// from "sid".
			Intent intent = new Intent(this, StudentPerfDetalisActivity.class);
			intent.putExtra("sid", ((Exam) (examsData.get(position)))
					.getExamID());
			startActivity(intent);
		}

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
		progressView.setVisibility(View.GONE);
		// Sets the text shown when no exams arrive.
		ListviewUtils.setEmptyListView(this, listview,"暂时没有数据");
		List tempdata = (List)parserData;
		
		examsData.addAll(tempdata);
		
		adapter.notifyDataSetChanged();
	}

	@Override
	public void parserCompleteFail(Response response) {
		progressView.setVisibility(View.GONE);
		// Every failure hides the progress view; exce_error shows the empty text instead of an
		// alert.
		if (response.getError() != ResponseError.exce_error)
			AppMsg.makeText(TeachPerfActivity.this, response.alertString(),
					AppMsg.STYLE_INFO).show();
		else{
			ListviewUtils.setEmptyListView(this, listview,"暂时没有数据");
		}
	}

}
