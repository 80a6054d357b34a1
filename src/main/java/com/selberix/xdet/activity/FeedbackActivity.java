/*
 * Collects a feedback text and a contact entry and posts them with the role's school id, user
 * name, a role type code and the screen size. The menu action calls submit, which validates the
 * fields, starts the progress wheel and sends the request with this activity as the callback. Both
 * callbacks hide the progress. Success shows a thank-you message and finishes the activity one
 * second later through FinishRunnable, while failure shows the error text and keeps the form.
 */
package com.selberix.xdet.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.selberix.common.utils.JudgeConstancUtils;
import com.selberix.common.utils.PatternUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.customui.ClearEditText;
import com.selberix.xdet.customui.ProgressWheel;
import com.selberix.xdet.entity.ClassTeacher;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Teacher;
import com.selberix.xdet.interfaces.DataParserComplete;

public class FeedbackActivity extends BaseActivity implements DataParserComplete{
	
	private RelativeLayout progressLayout;
	
	private ProgressWheel pw;
	
	private ClearEditText contact_edite;
	
	private EditText  content_edit;

	private void inntActionBar(){
		getSupportActionBar().setTitle("意见反馈");
	}
	
	/**
	 * Gives width then height of the default display in pixels, for example "1080X1920".
	 */
	public String getPhoneScreen(){
		DisplayMetrics dm = new DisplayMetrics();    
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		return screenWidth+"X"+screenHeight;
		}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		inntActionBar();
		contact_edite=(ClearEditText)findViewById(R.id.feed_contact);
		content_edit=(EditText) findViewById(R.id.content);
	    progressLayout=(RelativeLayout) findViewById(R.id.progress_layout);
	    pw=(ProgressWheel) findViewById(R.id.progressBarTwo);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.feedback, menu);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts true so the submit and home cases consume the event without setting it.
		boolean flag = true;
		switch (item.getItemId()) {
		case R.id.action_settings:
             submit();
			break;
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		default:
			flag = super.onOptionsItemSelected(item);
			break;
		}
		return flag;
	}
	
	@Override
	public void parserCompleteFail(Response error) {
		progressLayout.setVisibility(View.GONE);
		pw.stopSpinning();
		AppMsg.makeText(this, error.alertString(), AppMsg.STYLE_INFO).show();
	}

	@Override
	public void parserCompleteSuccess(Object enity) {
		progressLayout.setVisibility(View.GONE);
		pw.stopSpinning();
		AppMsg.makeText(this, "感谢你的反馈，我们将尽快做出优化！", AppMsg.STYLE_INFO).show();
		// Posted with a 1000 ms delay on a Handler bound to the main thread's looper, so the
		// screen closes one second after the message appears.
		new Handler().postDelayed(new FinishRunnable(this), 1000);
	}
	
	public void submit(){
		String content = content_edit.getText().toString();
		String contact = contact_edite.getText().toString();
		String phoneScreen=getPhoneScreen();
		// Both fields must be non-empty before the contact format is checked.
		if(JudgeConstancUtils.isEmpty(contact)||JudgeConstancUtils.isEmpty(content)){
			AppMsg.makeText(this,"请输将内容输入完全",AppMsg.STYLE_INFO).show();
		}else{
			// The contact is accepted if it is either a number or an email; only when both checks
			// fail is it rejected.
			if(!PatternUtils.isNumber(contact)&&!PatternUtils.isEmail(contact)){
				AppMsg.makeText(this,"联系方式输入有误",AppMsg.STYLE_INFO).show();
			}else{
				// Type code: "0" for Teacher, "2" for ClassTeacher, "1" for any other role.
				String type="1";
				if(app.getRole() instanceof Teacher){
					type="0";
				}else if(app.getRole() instanceof ClassTeacher){
					type="2";
				}
				progressLayout.setVisibility(View.VISIBLE);
				pw.spin();
				app.getRole().postFeedback(app.getRole().getSchoolId(),app.getRole().getUserName(), type, content, contact, phoneScreen, this);
			}
		}
	}
}
