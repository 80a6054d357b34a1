package com.selberix.xdet.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.selberix.common.utils.FileExploer;
import com.selberix.xdet.Constant;
import com.selberix.xdet.R;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.customui.CircleImageView;
import com.selberix.xdet.customui.SelectPicPopupWindow;
import com.selberix.xdet.entity.ClassTeacher;
import com.selberix.xdet.entity.ClassTeacherInfo;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Student;
import com.selberix.xdet.entity.StudentBasic;
import com.selberix.xdet.entity.Teacher;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.io.File;
import java.util.List;

/**
 * The current user's profile: avatar, name and role, and for a student the class, the student
 * code and the class teachers. Tapping the avatar offers the camera or the gallery; the picture
 * is cropped and uploaded by ExcessiveActivity, and the avatar is reloaded when that succeeds.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener, DataParserComplete {

	private static final int CAMERA_WITH_DATA = 1;
	private static final int PHOTO_PICKED_WITH_DATA = 2;
	private static final int EXCESSIVE_TAG = 3;

	private CircleImageView headImage;
	private SelectPicPopupWindow picPop;
	// Where the camera writes the photo it takes.
	private String photoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		getSupportActionBar().setTitle("个人信息");
		headImage = (CircleImageView) findViewById(R.id.userinfo_image);
		headImage.setOnClickListener(this);
		((TextView) findViewById(R.id.userinfo_name)).setText(app.getRole().getUserName());
		TextView typeText = (TextView) findViewById(R.id.userinfo_type);
		TextView classText = (TextView) findViewById(R.id.userinfo_class);
		TextView teacherText = (TextView) findViewById(R.id.userinfo_teacher);
		// A teacher gets the label of the MoreFragment header; a student's class has its own line.
		if (app.getRole() instanceof Student) {
			typeText.setText("学生");
			StudentBasic basic = ((Student) app.getRole()).getStudentBasic();
			if (basic != null) {
				classText.setText("班级：" + basic.getStudentClass() + "    学号：" + basic.getStudentCode());
				StringBuilder names = new StringBuilder();
				List teachers = basic.getTeacherInfos();
				for (int i = 0; teachers != null && i < teachers.size(); i++) {
					names.append(i == 0 ? "" : "、").append(((ClassTeacherInfo) teachers.get(i)).getTeacherName());
				}
				teacherText.setText("班主任：" + names);
			}
		} else {
			typeText.setText(app.getRole() instanceof ClassTeacher ? "班主任" : "任课老师");
			classText.setVisibility(View.GONE);
			teacherText.setVisibility(View.GONE);
		}
		initHeadImage();
	}

	/**
	 * The avatar request takes 0 for a teacher and 1 for any other role, as in MoreFragment.
	 */
	private void initHeadImage() {
		app.getRole().userAvatar(app.getRole() instanceof Teacher ? 0 : 1, this);
	}

	@Override
	public void onClick(View v) {
		View view = LayoutInflater.from(this).inflate(R.layout.userinfo_select_pic, null);
		picPop = new SelectPicPopupWindow(this, view, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				picPop.dismiss();
				doTakePhoto();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				picPop.dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
			}
		});
		picPop.showAtLocation(headImage, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void doTakePhoto() {
		FileExploer.createPath(Constant.Image_Path);
		photoPath = Constant.Image_Path + System.currentTimeMillis() + ".jpg";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
		startActivityForResult(intent, CAMERA_WITH_DATA);
	}

	/**
	 * The file path of a picked picture: a file uri gives its path, a media uri is looked up in
	 * the media store. Null when it can't be found.
	 */
	private String getPath(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
		if (cursor == null) {
			return null;
		}
		String path = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
		cursor.close();
		return path;
	}

	private void cropAndUpload(String path) {
		// ExcessiveActivity writes its crop there before the first avatar has been downloaded
		FileExploer.createPath(ExcessiveActivity.headImagePath);
		Intent intent = new Intent(this, ExcessiveActivity.class);
		intent.putExtra("filePath", path);
		intent.putExtra("userid", app.getRole().getUserID());
		startActivityForResult(intent, EXCESSIVE_TAG);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case CAMERA_WITH_DATA:
			if (photoPath != null && new File(photoPath).exists()) {
				cropAndUpload(photoPath);
			} else {
				AppMsg.makeText(this, "获取相片错误，请重新拍摄！", AppMsg.STYLE_INFO).show();
			}
			break;
		case PHOTO_PICKED_WITH_DATA:
			String path = data == null || data.getData() == null ? null : getPath(data.getData());
			if (path != null) {
				cropAndUpload(path);
			} else {
				AppMsg.makeText(this, "获取图片错误，请重新选取！", AppMsg.STYLE_INFO).show();
			}
			break;
		case EXCESSIVE_TAG:
			initHeadImage();
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void parserCompleteFail(Response response) {
	}

	/**
	 * The avatar arrives as a local file; a missing or empty one shows the default head. The file
	 * is decoded each time, so a new avatar under the same path shows too.
	 */
	@Override
	public void parserCompleteSuccess(Object object) {
		File file = new File((String) object);
		if (file.length() > 0) {
			headImage.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
		} else {
			headImage.setImageResource(R.drawable.list_avatar_student_default);
		}
	}
}
