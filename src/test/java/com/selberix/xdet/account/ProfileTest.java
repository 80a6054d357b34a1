/*
 * Checks the profile and avatar jobs with the file-decoding ImageView shadow installed. The More
 * tab must show the name, role and an avatar fetched from the server. A student picks, crops and
 * uploads a new avatar through UserInfoActivity and ExcessiveActivity. Avatar bytes on disk are
 * compared with the base64 data the stub server holds, which serverFile reads through db().
 * Because the headImagePath directory outlives a test, dropCachedAvatars empties it after each
 * one, so no test finds a copy left by another.
 */
package com.selberix.xdet.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selberix.xdet.R;
import com.selberix.xdet.activity.ExcessiveActivity;
import com.selberix.xdet.activity.MainActivity;
import com.selberix.xdet.activity.UserInfoActivity;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Student;
import com.selberix.xdet.interfaces.DataParserComplete;

/** My profile and a new avatar, and my name, role and avatar on the More tab. */
@Config(shadows = AccountTestCase.FileImageView.class)
public class ProfileTest extends AccountTestCase {

	@Test
	public void moreTabShowsNameRoleAndTheStoredAvatar() throws Exception {
		// The cached file checked below is named 1000010004.jpg, the user id this seeded account
		// is expected to have.
		final MainActivity main = login("chengang");
		moreTab(main);
		assertEquals("陈刚", ((TextView) main.findViewById(R.id.username)).getText().toString());
		assertEquals("任课老师", ((TextView) main.findViewById(R.id.userAttribute)).getText().toString());
		final ImageView head = (ImageView) main.findViewById(R.id.headimage);
		// The avatar arrives asynchronously. A bitmap 16 pixels wide marks the seeded image, and
		// the file cache must then hold exactly the bytes of av1.
		waitFor(() -> head.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 16);
		File cached = new File(ExcessiveActivity.headImagePath + "1000010004.jpg");
		assertArrayEquals(serverFile("av1"), Files.readAllBytes(cached.toPath()));
	}

	@Test
	public void avatarIsPickedCroppedAndUploaded() throws Exception {
		final MainActivity main = login(STUDENT);
		final Student student = (Student) app().getRole();
		// The student's basic data arrives after login, and the profile screen reads the class and
		// student number from it.
		waitFor(() -> student.getStudentBasic() != null);
		moreTab(main);
		click(main, R.id.userinfo_lin);
		UserInfoActivity info = (UserInfoActivity) startNext();
		assertTrue(shown(info, "张晓明"));
		assertTrue(shown(info, "学生"));
		assertTrue(shown(info, "班级：高二(1)班    学号：20250101"));
		click(info, R.id.userinfo_image);
		// The image tap opens a popup sheet; its share_wecleat button must start an ACTION_PICK
		// for a result.
		PopupWindow sheet = shadowOf(app()).getLatestPopupWindow();
		sheet.getContentView().findViewById(R.id.share_wecleat).performClick();
		ShadowActivity shadow = shadowOf(info);
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked photo is a temp file holding av1's bytes, returned as the pick result's data
		// URI.
		File photo = File.createTempFile("photo", ".png");
		Files.write(photo.toPath(), serverFile("av1"));
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// The pick result must start the crop screen for a result, with the photo's path in
		// filePath.
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals(photo.getPath(), crop.intent.getStringExtra("filePath"));
		final ExcessiveActivity excessive = Robolectric.buildActivity(ExcessiveActivity.class, crop.intent).setup().get();
		// the picture is shown for cropping once its loading dialog is gone
		waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		// After send, the screen must finish with RESULT_OK, and the server's avatars map must
		// name the uploaded file for this user id.
		click(excessive, R.id.send);
		waitFor(() -> excessive.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(excessive).getResultCode());
		String uid = student.getUserID();
		String id = db().getJSONObject("avatars").getString(uid);
		File cached = new File(ExcessiveActivity.headImagePath + uid + ".jpg");
		// The local cache under headImagePath must hold the same bytes the server stored.
		assertArrayEquals(serverFile(id), Files.readAllBytes(cached.toPath()));
		// what the More tab reads back from the server on a phone with no copy
		cached.delete();
		final Object[] path = new Object[1];
		// userAvatar is called directly. Only the success callback is awaited; the check reads the
		// file it rewrote, not the value it passes back.
		student.userAvatar(1, new DataParserComplete() {
			public void parserCompleteSuccess(Object o) {
				path[0] = o;
			}

			public void parserCompleteFail(Response r) {
			}
		});
		waitFor(() -> path[0] != null);
		assertArrayEquals(serverFile(id), Files.readAllBytes(cached.toPath()));
	}

	/** The avatars kept on the "phone": the app's paths, and so its cache, outlive a test. */
	@After
	public void dropCachedAvatars() {
		// listFiles gives null when the directory does not exist, and the loop condition covers
		// that.
		File[] cached = new File(ExcessiveActivity.headImagePath).listFiles();
		for (int i = 0; cached != null && i < cached.length; i++) {
			cached[i].delete();
		}
	}

	/** The bytes of a file the school server holds. */
	private byte[] serverFile(String id) throws Exception {
		// org.json's getJSONObject throws when the id is missing, so the test fails there for an
		// unknown id.
		JSONObject f = db().getJSONObject("files").getJSONObject(id);
		assertNotNull(f);
		return Base64.getDecoder().decode(f.getString("data"));
	}
}
