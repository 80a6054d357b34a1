/*
 * Lets the user add text memos to one period of a day, given by the date, week, period name,
 * subject and period id passed as Intent extras. On start it loads the memos already stored for
 * the current user, date and period id into a non-scrolling list and sizes that list to its rows.
 * Submitting from the action bar saves a new Memo to the database, appends it to the same list and
 * resizes the list again.
 */
package com.selberix.xdet.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selberix.common.utils.JudgeConstancUtils;
import com.selberix.common.utils.ListviewUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.adapter.AddMemoListAdapter;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.customui.NoScrollListview;
import com.selberix.xdet.dbmanager.MemoPersistence;
import com.selberix.xdet.entity.Memo;

import java.util.List;

/**
 * @ClassName: AddMemoActivity
 * @Description: 添加备忘
 * 
 */
@SuppressLint("DefaultLocale")
public class AddMemoActivity extends BaseActivity {
	private static final String TAG = "AddMemoActivity";
	private String date;
	private String week;
	private String pname;
	private String subject;
	private String pid;
	private TextView date_text;
	private TextView week_text;
	private TextView no_text;
	private TextView subject_text;
	private EditText content_edit;

	private NoScrollListview memo_listview;
	private List memos;
	private AddMemoListAdapter adapter;

	private void initActionBar() {
		getSupportActionBar().setTitle("添加备忘");

	}

	private void initWidget() {
		date = getIntent().getStringExtra("date");
		week = getIntent().getStringExtra("week");
		pname = getIntent().getStringExtra("pno");
		subject = getIntent().getStringExtra("subject");
		pid = getIntent().getStringExtra("pid");

		date_text = (TextView) findViewById(R.id.add_memo_date);
		week_text = (TextView) findViewById(R.id.add_memo_week);
		no_text = (TextView) findViewById(R.id.add_memo_no);
		subject_text = (TextView) findViewById(R.id.add_memo_subject);
		content_edit = (EditText) findViewById(R.id.add_memo_content_edit);
		memo_listview = (NoScrollListview) findViewById(R.id.add_memo_listview);

		// Needs app's role, which BaseActivity.onCreate tries to restore from the last saved
		// account when it is null. submit appends to this same list, so the adapter sees new memos
		// without a reload.
		memos = MemoPersistence.qureOnlyPid(AddMemoActivity.this, app.getRole().getUserID(), date, pid);
		adapter = new AddMemoListAdapter(AddMemoActivity.this, memos);
		memo_listview.setAdapter(adapter);
		// The list does not scroll on its own, so ListviewUtils sizes it from its rows; this must
		// follow setAdapter so there are rows to measure.
		ListviewUtils.setListViewHeightBasedOnChildren(memo_listview);

		date_text.setText(date);
		week_text.setText(week);
		no_text.setText(pname);
		subject_text.setText(subject);
	}

	/**
	* @Title: submit
	* @Description: 提交Memo
	* @return void
	 */
	@SuppressLint("UseValueOf")
	private void submit() {
		String content = content_edit.getText().toString();
		// When the content counts as empty, only an info message is shown: nothing is saved and
		// the field keeps its text.
		if (JudgeConstancUtils.isEmpty(content)) {
			AppMsg.makeText(AddMemoActivity.this, "请输入内容！", AppMsg.STYLE_INFO).show();
		} else {
			// Cleared only after the text was read into content, so the memo still gets the typed
			// text.
			content_edit.setText("");
			Memo memo = new Memo(date, week, pname, subject, content);
			// 保存到数据库
			MemoPersistence.insertMemo(AddMemoActivity.this, app.getRole().getUserID(), pid, memo);
			memos.add(memo);
			adapter.notifyDataSetChanged();
			// Resized after notifyDataSetChanged so the new row counts toward the list height.
			ListviewUtils.setListViewHeightBasedOnChildren(memo_listview);
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_memo);
		initActionBar();

		initWidget();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.add_memo, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		case R.id.action_create:
			submit();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

}
