/*
 * Drives the password jobs through their screens against the stub school server: the
 * forgotten-password flow from LoginActivity through the security question to a new password, a
 * wrong answer, a change from the More tab, two rejected changes, and the forced logout broadcast.
 * Each successful change is checked on the server through serverLogin: the new password must be
 * let in and the old one must give password_error. afterSuccess waits for the success text and a
 * second of looper time before taking the next screen. buildNext builds screens whose intent
 * nextStarted has already taken off the queue.
 */
package com.selberix.xdet.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.selberix.common.utils.PerferencesUtils;
import com.selberix.xdet.GlobalParameters;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.AcountSecureActivity;
import com.selberix.xdet.activity.ForgetPasswordProblemActivity;
import com.selberix.xdet.activity.LoginActivity;
import com.selberix.xdet.activity.MainActivity;
import com.selberix.xdet.activity.UpdatePasswordActivity;
import com.selberix.xdet.entity.Response.ResponseError;

/** The password reset by the security question, a password change, and the user forced out by a login elsewhere. */
public class PasswordTest extends AccountTestCase {

	@Test
	public void forgottenPasswordIsResetByTheSecurityQuestion() throws Exception {
		// Only the school id is stored before LoginActivity starts. Taps wait until the data URL
		// is set, as in login().
		PerferencesUtils.saveSecure(app(), "SCHOOLID", "1001");
		LoginActivity login = start(LoginActivity.class);
		waitFor(() -> GlobalParameters.getInstance().getDataURL() != null);
		click(login, R.id.forgetPwdBtn);
		Activity forget = startNext();
		type(forget, R.id.logincode_edit, TEACHER);
		click(forget, R.id.nextBto);
		// nextStarted takes this intent off the queue, so startNext would find nothing; buildNext
		// builds the question screen from the intent instead.
		Intent question = nextStarted();
		assertEquals("1001", question.getStringExtra("schoolid"));
		Activity problem = buildNext(question);
		assertTrue(shown(problem, "您母亲的姓名是？"));
		type(problem, R.id.proble_edit, "刘桂芳");
		click(problem, R.id.nextBto);
		Activity update = startNext();
		type(update, R.id.new_password, "abc_789");
		type(update, R.id.new_passwordok, "abc_789");
		click(update, R.id.updatebto);
		// The screen started after success must be LoginActivity, carrying the code the test
		// expects for this teacher.
		Intent back = afterSuccess(update);
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("XH1001", back.getStringExtra("code"));
		// The server now lets the teacher in with the new password and refuses the old one.
		assertNull(serverLogin(TEACHER, "abc_789"));
		assertEquals(ResponseError.password_error, serverLogin(TEACHER, PASSWORD));
	}

	@Test
	public void aWrongAnswerIsTurnedBack() throws Exception {
		// The question screen starts straight from an intent carrying the question, the expected
		// answer and an id, skipping the steps before it.
		Intent intent = new Intent(app(), ForgetPasswordProblemActivity.class).putExtra("question", "您的出生地是？")
				.putExtra("answer", "杭州").putExtra("id", "1000010001");
		Activity problem = start(ForgetPasswordProblemActivity.class, intent);
		type(problem, R.id.proble_edit, "上海");
		click(problem, R.id.nextBto);
		assertTrue(shown(problem, "问题回答错误"));
		// A wrong answer shows the message and starts no screen.
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void passwordIsChangedFromTheMoreTab() throws Exception {
		MainActivity main = login(STUDENT);
		// Row 2 of the More list (0 is the header) opens account security, whose list must have
		// three rows; row 0 opens the change form.
		moreRow(main, 2);
		AcountSecureActivity secure = (AcountSecureActivity) startNext();
		assertEquals(3, ((ListView) secure.findViewById(R.id.acount_secure_listview)).getCount());
		tapRow(secure, R.id.acount_secure_listview, 0);
		Activity update = startNext();
		type(update, R.id.oldpassword, PASSWORD);
		type(update, R.id.newpassword, "new_pw1");
		type(update, R.id.newpasswordok, "new_pw1");
		click(update, R.id.update_button);
		Intent back = afterSuccess(update);
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		// After a change from inside the app, the login screen gets the school id back.
		assertEquals("1001", back.getStringExtra("schoolid"));
		assertNull(serverLogin(STUDENT, "new_pw1"));
		assertEquals(ResponseError.password_error, serverLogin(STUDENT, PASSWORD));
	}

	@Test
	public void aWrongOldPasswordOrAShortNewOneChangesNothing() throws Exception {
		// The login only sets up a session. The change form is then started directly rather than
		// through the More tab.
		login(TEACHER);
		UpdatePasswordActivity update = start(UpdatePasswordActivity.class);
		type(update, R.id.oldpassword, "654321");
		type(update, R.id.newpassword, "new_pw1");
		type(update, R.id.newpasswordok, "new_pw1");
		click(update, R.id.update_button);
		assertTrue(shown(update, "旧密码输入不正确！"));
		type(update, R.id.oldpassword, PASSWORD);
		type(update, R.id.newpassword, "abc");
		type(update, R.id.newpasswordok, "abc");
		click(update, R.id.update_button);
		assertTrue(shown(update, "密码长度不能少于6！"));
		// A second and a half of looper time lets any delayed screen start before the test checks
		// that none did; the old password must still work.
		idleFor(1500);
		assertNull(shadowOf(app()).getNextStartedActivity());
		assertNull(serverLogin(TEACHER, PASSWORD));
	}

	@Test
	public void aLoginElsewhereSendsBackToLogin() throws Exception {
		MainActivity main = login(CLASS_TEACHER);
		// This action must start the login screen with crushTag true, finish MainActivity and
		// store outLogin as the string "true".
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.selberix.xdet.CRUSH_DOWN_LINE"));
		Intent back = nextStarted();
		assertTrue(back.getBooleanExtra("crushTag", false));
		assertTrue(main.isFinishing());
		assertEquals("true", PerferencesUtils.getConfigInfo(app(), "CommonConfigFileName", "outLogin"));
		assertTrue(shown(buildNext(back), "您的账号已在其他地方登录"));
	}

	/** The started activity of the intent, built. */
	private static Activity buildNext(Intent next) throws Exception {
		// Builds the screen named by the intent's component with the intent itself, like
		// startNext; the screen is not added to the opened list.
		@SuppressWarnings("unchecked")
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		return org.robolectric.Robolectric.buildActivity(c, next).setup().get();
	}

	/** The screen the app opens a second after it shows the password changed. */
	private Intent afterSuccess(final Activity a) throws Exception {
		// The success text must appear first. After a further second of looper time, nextStarted
		// waits for the screen the app opens.
		waitFor(() -> shown(a, "修改密码成功"));
		idleFor(1000);
		return nextStarted();
	}
}
