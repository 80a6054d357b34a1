/*
 * Loads a student's existing comment from the class-teacher role on start, lets the teacher edit
 * it, and posts the text back when the submit menu item is chosen. onCreate reads the three ids
 * from the intent before loadComment, since both the load and the post pass sid, cid and yid to
 * the role. Both requests share one progress overlay, shown before each call and hidden in every
 * callback. A successful post closes the screen a second later.
 */
package com.selberix.xdet.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selberix.common.utils.JudgeConstancUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.customui.ProgressWheel;
import com.selberix.xdet.entity.ClassTeacher;
import com.selberix.xdet.entity.DetailComment;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.interfaces.DataParserComplete;

/**
 * A class teacher writes or edits the comment of one student of the class for one term. Expects
 * the extras "yid" (term), "cid" (class), "sid" (student) and "name" (student name). The comment
 * already written is loaded first; the menu submits the text.
 */
public class WriteCommentActivity extends BaseActivity {

	/**
	 * Ids from the intent extras, null if an extra is missing, and passed unchanged to both role
	 * requests.
	 */
	private String yid, cid, sid;
	private EditText contentEdit;
	private RelativeLayout progressLayout;
	private ProgressWheel pw;

	private void inntActionBar() {
		getSupportActionBar().setTitle("写评语");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_comment);
		inntActionBar();
		yid = getIntent().getStringExtra("yid");
		cid = getIntent().getStringExtra("cid");
		sid = getIntent().getStringExtra("sid");
		((TextView) findViewById(R.id.name)).setText(getIntent().getStringExtra("name"));
		contentEdit = (EditText) findViewById(R.id.content_edit);
		progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
		pw = (ProgressWheel) findViewById(R.id.pw_spinner);
		// Started only after the views are found, because both callbacks write to contentEdit and
		// the overlay.
		loadComment();
	}

	/**
	 * Keeps the overlay's visibility and the wheel's spinning in step; each request calls it with
	 * true before starting and with false in both callbacks.
	 */
	private void showProgress(boolean show) {
		progressLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		if (show) {
			pw.spin();
		} else {
			pw.stopSpinning();
		}
	}

	private void loadComment() {
		showProgress(true);
		((ClassTeacher) app.getRole()).getStudentDetailComment(sid, cid, yid, new DataParserComplete() {
			@Override
			public void parserCompleteSuccess(Object object) {
				showProgress(false);
				// On success the result must be a DetailComment, and its content replaces whatever
				// is in the edit box.
				contentEdit.setText(((DetailComment) object).getContent());
			}

			@Override
			public void parserCompleteFail(Response response) {
				showProgress(false);
				// exce_error means no comment is written yet: the text stays empty.
				if (response.getError() != ResponseError.exce_error) {
					AppMsg.makeText(WriteCommentActivity.this, response.alertString(), AppMsg.STYLE_INFO).show();
				}
			}
		});
	}

	private void submit() {
		String content = contentEdit.getText().toString();
		// Stops with a hint when JudgeConstancUtils.isEmpty reports the text empty, before the
		// overlay is shown or any request is made.
		if (JudgeConstancUtils.isEmpty(content)) {
			AppMsg.makeText(this, "请输入评语内容", AppMsg.STYLE_INFO).show();
			return;
		}
		showProgress(true);
		((ClassTeacher) app.getRole()).postStudentComment(sid, cid, yid, content, new DataParserComplete() {
			@Override
			public void parserCompleteSuccess(Object object) {
				showProgress(false);
				AppMsg.makeText(WriteCommentActivity.this, "评语提交成功！", AppMsg.STYLE_INFO).show();
				// The delay keeps the message visible before the screen closes.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 1000);
			}

			@Override
			public void parserCompleteFail(Response response) {
				showProgress(false);
				AppMsg.makeText(WriteCommentActivity.this, response.alertString(), AppMsg.STYLE_INFO).show();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.feedback, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action_settings item of the feedback menu acts as the submit button; Home closes
		// with a slide-out animation set right after finish.
		switch (item.getItemId()) {
		case R.id.action_settings:
			submit();
			return true;
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
