/*
 * Shows one student comment passed in by CommentActivity under the "stuComment" extra, filling
 * three lined text fields with its content, term year and teacher.
 */
package com.selberix.xdet.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.R;
import com.selberix.xdet.customui.LinedEditText;
import com.selberix.xdet.entity.StudentComment;

public class CommentDetalisActivity extends BaseActivity {
	private static final String TAG = "CommentDetalisActivity";
	private StudentComment currComment;
	private LinedEditText content;
	private LinedEditText date;
	private LinedEditText teacher;
	
	private void inntActionBar() {
		getSupportActionBar().setTitle("我的评语");
	}
	
	private void inntWidget(){
		content = (LinedEditText)findViewById(R.id.content);
		date = (LinedEditText)findViewById(R.id.date);
		teacher = (LinedEditText)findViewById(R.id.teacher);
		// The content gets a leading whitespace indent. The fields are filled only once, so
		// currComment must already be set when this runs.
		content.setText("	"+currComment.getContent());
		date.setText(currComment.getTermYear());
		teacher.setText(currComment.getTeacher());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_details_layout);
		inntActionBar();
		// Extras must contain "stuComment". Without extras, getExtras() returns null and this line
		// throws. Without that key, currComment is null and the toString call below throws.
		currComment = getIntent().getExtras().getParcelable("stuComment");
		ZBLog.e(TAG, currComment.toString());
		inntWidget();
	}

	/**
	 * Home/Up finishes with the slide animation; other items defer to the superclass.
	 */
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
}
