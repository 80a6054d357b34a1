/*
 * On creation, takes the school id from the intent or else the saved "SCHOOLID", fills in the
 * school name and last account from the encrypted preferences, and requests that school's details.
 * The login button checks both fields, shows the spinner and sends the name with the MD5 of the
 * password, with this activity as the callback. Success hides the spinner, hands the account data
 * to the app, saves outLogin as false and replaces this screen with MainActivity. Failure hides
 * the spinner and shows the server's message.
 */
package com.selberix.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selberix.common.utils.MD5;
import com.selberix.common.utils.PerferencesUtils;
import com.selberix.common.utils.VersionUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.customui.ClearEditText;
import com.selberix.xdet.customui.ProgressWheel;
import com.selberix.xdet.datamanager.AcountManager;
import com.selberix.xdet.datamanager.CommonManager;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.SchoolDetail;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.HashMap;

/**
 * 登录：先取所选学校的服务器配置，再用账号和密码登录，成功后进入主界面
 */
public class LoginActivity extends BaseActivity implements OnClickListener, DataParserComplete {

	private ClearEditText usernameEditText;
	private EditText passwordEdit;
	private Button loginBtn;
	private TextView forgetPwdBtn;
	private TextView schoolNameEditText;
	private RelativeLayout progressLayout;
	private ProgressWheel pw;

	private String schoolId;
	private String schoolCode;

	/**
	 * The school's server settings: the cached date is sent back, as BaseActivity does, and the
	 * reply is saved in the form loadBaseData reads.
	 */
	private void loadSchoolDetails() {
		// The cached record is comma-separated and its seventh field (index 6) is the date. An
		// empty record splits into one field, so it falls back to "19000101000000".
		String[] cached = PerferencesUtils.readSecureString(this, schoolId, "").split(",");
		String date = cached.length > 6 ? cached[6] : "19000101000000";
		CommonManager.loadSchoolDetails(date, schoolId, VersionUtils.getVersionName(this), new DataParserComplete() {

			@Override
			public void parserCompleteSuccess(Object o) {
				SchoolDetail schoolDetail = (SchoolDetail) o;
				saveSchoolDetail(schoolDetail, schoolId);
				// The intent's code wins. The reply's code is used only when the intent gave none.
				if (schoolCode == null) {
					schoolCode = schoolDetail.getCode();
				}
			}

			@Override
			public void parserCompleteFail(Response response) {
				// A failure only shows the message and leaves schoolCode as it was.
				AppMsg.makeText(LoginActivity.this, response.alertString(), AppMsg.STYLE_INFO).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginBtn:
			// The account is trimmed but the password is not, so spaces in a password count.
			String name = usernameEditText.getText().toString().trim();
			String pwd = passwordEdit.getText().toString();
			if (name.length() == 0) {
				AppMsg.makeText(this, "请输入账号", AppMsg.STYLE_INFO).show();
			} else if (pwd.length() == 0) {
				AppMsg.makeText(this, "请输入密码", AppMsg.STYLE_INFO).show();
			} else {
				// The spinner stays until parserCompleteSuccess or parserCompleteFail hides it.
				progressLayout.setVisibility(View.VISIBLE);
				pw.spin();
				// Only the MD5 of the password is sent, together with the version code.
				AcountManager.login(name, MD5.getMD5Str(pwd), VersionUtils.getVersionCode(this), this);
			}
			break;
		case R.id.forgetPwdBtn:
			Intent intent = new Intent(this, ForgetPasswordActivity.class);
			// schoolCode is null here while neither the intent nor the details reply has supplied
			// one.
			intent.putExtra("code", schoolCode);
			intent.putExtra("schoolid", schoolId);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		getSupportActionBar().hide();
		schoolId = getIntent().getStringExtra("schoolid");
		if (schoolId == null) {
			schoolId = PerferencesUtils.readSecureString(this, "SCHOOLID", "");
		}
		schoolCode = getIntent().getStringExtra("code");
		usernameEditText = (ClearEditText) findViewById(R.id.usernameEditText);
		passwordEdit = (EditText) findViewById(R.id.passwordEdit);
		loginBtn = (Button) findViewById(R.id.loginBtn);
		forgetPwdBtn = (TextView) findViewById(R.id.forgetPwdBtn);
		schoolNameEditText = (TextView) findViewById(R.id.schoolNameEditText);
		progressLayout = (RelativeLayout) findViewById(R.id.loadLayout);
		pw = (ProgressWheel) findViewById(R.id.pw_spinner);
		schoolNameEditText.setText(PerferencesUtils.readSecureString(this, "SCHOOLNAME", ""));
		// 上次登录的账号
		String nameAndPwd = PerferencesUtils.readSecureString(this, schoolId + "LastNameAndPwd", "");
		// The saved value is "name|password", and only the part before the first "|" is shown;
		// e.g. "t01|abc" shows "t01".
		if (nameAndPwd.length() > 0) {
			usernameEditText.setText(nameAndPwd.split("\\|")[0]);
		}
		loginBtn.setOnClickListener(this);
		forgetPwdBtn.setOnClickListener(this);
		if (getIntent().getBooleanExtra("crushTag", false)) {
			AppMsg.makeText(this, "您的账号已在其他地方登录", AppMsg.STYLE_INFO).show();
		}
		loadSchoolDetails();
	}

	@Override
	public void parserCompleteFail(Response response) {
		progressLayout.setVisibility(View.GONE);
		pw.stopSpinning();
		AppMsg.makeText(this, response.alertString(), AppMsg.STYLE_INFO).show();
	}

	@Override
	public void parserCompleteSuccess(Object o) {
		progressLayout.setVisibility(View.GONE);
		pw.stopSpinning();
		// Builds the same "name|password" form that onCreate splits, with the password as typed.
		String nameAndPwd = usernameEditText.getText().toString().trim() + "|" + passwordEdit.getText().toString();
		app.handleLoginSuccessEvent((HashMap) o, nameAndPwd, schoolId);
		// outLogin goes to the plain-text file CommonConfigFileName, not the encrypted store.
		PerferencesUtils.save(this, "CommonConfigFileName", "outLogin", String.valueOf(false));
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("needtologin", false);
		startActivity(intent);
		// finish takes this screen off the back stack, so Back from MainActivity does not return
		// here.
		finish();
	}
}
