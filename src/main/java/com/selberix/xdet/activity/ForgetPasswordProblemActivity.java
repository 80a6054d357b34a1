/*
 * Shows the question passed from ForgetPasswordActivity and checks the typed reply against the
 * answer extra on the device, without a network call. A match opens
 * ForgetPasswordUpdatePwdActivity with id, code and schoolid. A mismatch shows a message and keeps
 * the user here. Every field is filled once in onCreate from the intent.
 */
package com.selberix.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selberix.xdet.R;
import com.selberix.xdet.customui.AppMsg;

public class ForgetPasswordProblemActivity extends BaseActivity implements
		OnClickListener {

	private String question;
	private TextView problem_text;
	private EditText proble_edit;
	private Button nextBto;
	private String answer;
	private String id;
	/**
	 * Carried through from the first screen only so they can be forwarded.
	 */
	private String code,schoolid;
	private void inntActionBar(){
		getSupportActionBar().setTitle("问题验证");
	}
	@Override
	public void onClick(View v) {
		String proble_str = proble_edit.getText().toString();
		// String.equals is exact and case-sensitive, so "Abc" against "abc" fails. answer comes
		// straight from the extra and must be non-null here.
		if (answer.equals(proble_str)) {
			Intent intent = new Intent(ForgetPasswordProblemActivity.this,
					ForgetPasswordUpdatePwdActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("code", code);
			intent.putExtra("schoolid", schoolid);
			// This screen is not finished, so back returns to it; the update screen later finishes
			// the activities in app.activityList.
			startActivity(intent);
		} else {
			 // Nothing is cleared, so the user can edit the reply and press again.
			 AppMsg.makeText(ForgetPasswordProblemActivity.this, "问题回答错误", AppMsg.STYLE_INFO).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpassword_problem);
		inntActionBar();
		question = getIntent().getStringExtra("question");
		answer = getIntent().getStringExtra("answer");
		id = getIntent().getStringExtra("id");
		code = getIntent().getStringExtra("code");
		schoolid= getIntent().getStringExtra("schoolid");
		problem_text = (TextView) findViewById(R.id.problem_text);
		// The question extra is displayed as received; a missing extra gives a null text.
		problem_text.setText(question);
		proble_edit = (EditText) findViewById(R.id.proble_edit);
		nextBto = (Button) findViewById(R.id.nextBto);
		nextBto.setOnClickListener(this);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		  switch (item.getItemId()) {
		  case android.R.id.home:
			    finish();
			    this.overridePendingTransition(R.anim.fade, R.anim.hold);
			    return true;
		  default:
		      return super.onOptionsItemSelected(item);
		  }
	}
}
