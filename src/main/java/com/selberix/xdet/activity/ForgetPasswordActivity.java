/*
 * Recovery starts here: the user enters a login code, and the server is asked through
 * CommonManager.pwdProble for that account's security question. The next button stays disabled
 * while the field is empty. A click shows a spinner, which either parser callback hides again. On
 * success, the returned map's question, answer and id go to ForgetPasswordProblemActivity,
 * together with the code and schoolid this screen received.
 */
package com.selberix.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.selberix.common.utils.VersionUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.customui.ProgressWheel;
import com.selberix.xdet.datamanager.CommonManager;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.HashMap;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity implements TextWatcher, OnClickListener,DataParserComplete{

	private EditText logincode_edit;
	private Button nextBto;
	/**
	 * Starts as an empty map in onCreate and is replaced by the success callback's result.
	 */
	private HashMap problem;
	private RelativeLayout progressLayout;
	private ProgressWheel pw;
	
	/**
	 * Never read here; it is only forwarded to the next screen.
	 */
	private String schoolid;
	/**
	 * Comes from the launching intent, is sent with the request and is forwarded unchanged.
	 */
	private String  code;
	
	private void inntActionBar(){
		getSupportActionBar().setTitle("忘记密码");
	}
	
	@Override
	public void afterTextChanged(Editable arg0) {
		// Any non-empty text enables the button, whitespace included, so a single space gives
		// length 1 and enables it.
		if (logincode_edit.getText().toString().length() != 0 ) {
			nextBto.setEnabled(true);
		} else {
			nextBto.setEnabled(false);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onClick(View v) {
		String  logincode = logincode_edit.getText().toString();
		// The overlay stays up until parserCompleteFail or parserCompleteSuccess hides it.
		progressLayout.setVisibility(View.VISIBLE);
		pw.spin();
		// Passing this activity as the DataParserComplete listener routes the result back to the
		// two parser callbacks below.
		CommonManager.pwdProble(logincode, VersionUtils.getVersionName(this), code, ForgetPasswordActivity.this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpassword);
		inntActionBar();
		problem = new HashMap();
		code = getIntent().getStringExtra("code");
		schoolid = getIntent().getStringExtra("schoolid");
		logincode_edit = (EditText) findViewById(R.id.logincode_edit);
		logincode_edit.addTextChangedListener(this);
		nextBto = (Button) findViewById(R.id.nextBto);
		// Disabled up front because afterTextChanged runs only after an edit, and the field starts
		// empty.
		nextBto.setEnabled(false);
		progressLayout = (RelativeLayout) findViewById(R.id.loadLayout);
		pw = (ProgressWheel) findViewById(R.id.pw_spinner);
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

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void parserCompleteFail(Response response) {
		 // A failure only removes the progress overlay, with no message, and leaves the user on
		 // this screen to retry.
		 progressLayout.setVisibility(View.GONE);
		 pw.stopSpinning();
	}

	@Override
	public void parserCompleteSuccess(Object des) {
		progressLayout.setVisibility(View.GONE);
		 pw.stopSpinning();
		// Expects des to be a HashMap with String values under "answer", "question" and "id"; any
		// other type throws ClassCastException, and a missing key puts a null extra.
		problem = (HashMap) des;
		Intent intent = new Intent(ForgetPasswordActivity.this,ForgetPasswordProblemActivity.class);
		intent.putExtra("answer", (String)problem.get("answer"));
		intent.putExtra("question", (String)problem.get("question"));
		intent.putExtra("id", (String)problem.get("id"));
		intent.putExtra("code", code);
		intent.putExtra("schoolid", schoolid);
		startActivity(intent);
	}

}
