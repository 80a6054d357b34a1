/*
 * Lets the user change their password. The button handler checks, in order, that all three fields
 * are filled, that both new entries match, that the new one has at least 6 characters and only
 * letters, digits or underscores, and that the old one matches the locally saved password; only
 * then does it send the MD5 of the new password to the server. On success it waits one second,
 * finishes every tracked activity and opens the login screen. Editing the new-password field
 * clears a filled confirmation field so the two must be typed again.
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
import android.widget.Button;

import com.selberix.common.utils.JudgeConstancUtils;
import com.selberix.common.utils.KeyboardUtils;
import com.selberix.common.utils.MD5;
import com.selberix.common.utils.PerferencesUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.customui.ClearEditText;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.interfaces.DataParserComplete;

/**
 * 
 * <h1>修改密码</h1>
 * 
 */
public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener, DataParserComplete {

	private static final String TAG = "UpdatePasswordActivity";

	private ClearEditText oldpassword;
	ClearEditText newpassword, newpasswordok;
	private Button updatebto;

	private void inntActionBar() {
		getSupportActionBar().setTitle("修改密码");
	}

	@Override
	public void onClick(View v) {
		// Hides the keyboard first so the messages shown below are not covered.
		KeyboardUtils.dissJianPan(this);
		String oldps = oldpassword.getText().toString();
		String newp = newpassword.getText().toString();
		String newpok = newpasswordok.getText().toString();
		if (JudgeConstancUtils.isEmpty(oldps) || JudgeConstancUtils.isEmpty(newpok) || JudgeConstancUtils.isEmpty(newp)) {
			AppMsg.makeText(this, "请输入完整内容！！", AppMsg.STYLE_INFO).show();
			return;
		}
		if (!newp.equals(newpok)) {
			AppMsg.makeText(this, "新密码输入不一致！！", AppMsg.STYLE_INFO).show();
			return;
		}
		if (newp.length() < 6) {
			AppMsg.makeText(this, "密码长度不能少于6！", AppMsg.STYLE_INFO).show();
			return;
		}
		// The pattern allows only ASCII letters, digits and underscore: "abc_123" passes,
		// "abc-123" fails and shows the illegal-character message.
		if(newp.matches("[0-9A-Za-z_]*")) {
		
		// The saved value is read under the school id followed by "LastNameAndPwd" and holds two
		// parts split by "|"; the part after the bar is the password, e.g. "name|abc123" gives
		// "abc123".
		String str = PerferencesUtils.readSecureString(this, String.valueOf(app.getRole().getSchoolId()) + "LastNameAndPwd", "");
		String md5Pwd = str.split("\\|")[1];
		// Both the saved password and the entered old password are hashed with MD5 and the hashes
		// are compared.
		md5Pwd = MD5.getMD5Str(md5Pwd);

		String oldMd5Pwd = MD5.getMD5Str(oldps);
		String newMd5Pwd = MD5.getMD5Str(newp);
		if (!md5Pwd.equals(oldMd5Pwd)) {
			AppMsg.makeText(this, "旧密码输入不正确！", AppMsg.STYLE_INFO).show();
			return;
		}

		// The server gets only the MD5 of the new password; the outcome arrives through
		// parserCompleteSuccess or parserCompleteFail.
		app.getRole().modifyPassword(newMd5Pwd, this);
		}else{
			AppMsg.makeText(this, "密码包含非法字符", AppMsg.STYLE_INFO).show();
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updatepwd);
		inntActionBar();
		oldpassword = (ClearEditText) this.findViewById(R.id.oldpassword);
		newpassword = (ClearEditText) this.findViewById(R.id.newpassword);
		newpassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on each edit of the new password: if both fields hold text, the
				// confirmation is cleared so it must be re-entered to match.
				if (newpasswordok.getText().toString().length()!=0&&newpassword.getText().toString().length()!=0) {
					newpasswordok.setText("");
				}
				
			}
		});
		newpasswordok = (ClearEditText) this.findViewById(R.id.newpasswordok);
		updatebto = (Button) this.findViewById(R.id.update_button);
		updatebto.setOnClickListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void parserCompleteFail(Response response) {
		AppMsg.makeText(this, response.alertString(), AppMsg.STYLE_INFO).show();
	}

	@Override
	public void parserCompleteSuccess(Object object) {
		AppMsg.makeText(this, "修改密码成功", AppMsg.STYLE_INFO).show();
		// The one-second delay leaves the success message visible before every activity in
		// app.activityList is finished and login opens with the school id and code.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				for (Activity activity : app.activityList) {
					activity.finish();
				}
				Intent intent = new Intent(UpdatePasswordActivity.this, LoginActivity.class);
				intent.putExtra("schoolid", app.getRole().getSchoolId());
				intent.putExtra("code", app.getRole().getCode());
				startActivity(intent);
			}
		}, 1000);
	}

}
