/*
 * Sets a new password for the account id passed from the question screen. Both entries are
 * validated on the device, and only an MD5 hash is sent through CommonManager.modifyPassword.
 * Success shows a message and, one second later, finishes every activity in app.activityList and
 * opens LoginActivity with schoolid and code. Failure shows a message only.
 */
package com.selberix.xdet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.selberix.common.utils.JudgeConstancUtils;
import com.selberix.common.utils.KeyboardUtils;
import com.selberix.common.utils.MD5;
import com.selberix.common.utils.VersionUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.customui.ClearEditText;
import com.selberix.xdet.datamanager.CommonManager;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.List;

public class ForgetPasswordUpdatePwdActivity extends BaseActivity implements OnClickListener,DataParserComplete {

	private Button updatebto;
	private String id;
	ClearEditText newpassword,newpasswordok;
	String code,schoolid;
	private void inntActionBar(){
		getSupportActionBar().setTitle("找回密码");
	}
	@Override
	public void onClick(View v) {
		KeyboardUtils.dissJianPan(this);
		String  new_passwork = newpassword.getText().toString();
		String  returnpwd = newpasswordok.getText().toString();
		// Checks run in order: both filled, equal, at least 6 characters, allowed characters. The
		// first failure shows its message and stops. For example, "abc12" typed twice passes the
		// first two checks and fails on length.
		if (!JudgeConstancUtils.isEmpty(returnpwd)&&!JudgeConstancUtils.isEmpty(new_passwork)) {
			if (new_passwork.equals(returnpwd)) {
				if (new_passwork.length() >= 6) {
					// Allows only ASCII letters, digits and underscore, so "abc 123" fails on the
					// space. The * would accept an empty string, but the empty case was already
					// rejected above.
					if (new_passwork.matches("[0-9A-Za-z_]*")) {
						// Only the hash of the password reaches CommonManager, not the plain text.
						String newpwd = MD5.getMD5Str(new_passwork);
						CommonManager.modifyPassword(id, VersionUtils.getVersionName(this), newpwd, ForgetPasswordUpdatePwdActivity.this);
					}
					else {
						AppMsg.makeText(ForgetPasswordUpdatePwdActivity.this, "密码包含非法字符", AppMsg.STYLE_INFO).show();
					}
				}else {
					AppMsg.makeText(ForgetPasswordUpdatePwdActivity.this, "密码长度不能少于6！", AppMsg.STYLE_INFO).show();
				}
			} else {
				AppMsg.makeText(ForgetPasswordUpdatePwdActivity.this, "新密码输入不一致！！", AppMsg.STYLE_INFO).show();
			}
		} else {
			AppMsg.makeText(ForgetPasswordUpdatePwdActivity.this, "请输入完整内容！！", AppMsg.STYLE_INFO).show();
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpassword_update);
		inntActionBar();
		id = getIntent().getStringExtra("id");
		code = getIntent().getStringExtra("code");
		schoolid = getIntent().getStringExtra("schoolid");
		newpassword = (ClearEditText) findViewById(R.id.new_password);
		newpassword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}

			// Editing the new password clears the confirmation field
			@Override
			public void afterTextChanged(Editable arg0) {
				// Clearing only when both fields have text means any change to the first entry
				// forces the confirmation to be typed again.
				if (newpasswordok.getText().toString().length() !=0 && newpassword.getText().toString().length() != 0) {
					newpasswordok.setText("");
				}
			}
		});
		// It is assigned after the watcher is added, which is fine because the watcher fires only
		// on later user edits, after onCreate has returned.
		newpasswordok = (ClearEditText) findViewById(R.id.new_passwordok);
		updatebto = (Button) findViewById(R.id.updatebto);
		updatebto.setOnClickListener(this);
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
	public void parserCompleteFail(Response response) {
		// No retry logic runs; the fields keep their values so the user can press again.
		AppMsg.makeText(ForgetPasswordUpdatePwdActivity.this, "修改密码失败", AppMsg.STYLE_INFO).show();
	}
	@Override
	public void parserCompleteSuccess(Object des) {
		AppMsg.makeText(ForgetPasswordUpdatePwdActivity.this, "修改密码成功", AppMsg.STYLE_INFO).show();
		// The one-second delay keeps the success message on screen before the activities close.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Unchecked cast of app.activityList; every listed activity is finished before
				// LoginActivity is started from this context.
				for (Activity activity : (List<Activity>) app.activityList) {
					activity.finish();
				}
				Intent intent = new Intent(ForgetPasswordUpdatePwdActivity.this,LoginActivity.class);
				intent.putExtra("schoolid", schoolid);
				intent.putExtra("code", code);
				startActivity(intent);
			}
		}, 1000);
	}

}
