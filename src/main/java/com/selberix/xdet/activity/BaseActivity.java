/*
 * Base screen for the app's activities: it styles the action bar, sets up image loading options,
 * registers itself in the application's activity list and reports pause and resume to the
 * analytics agent. When the application has no role, it rebuilds the session from the last saved
 * account. Server addresses come from a comma-separated string cached under the school id, and the
 * role object is rebuilt from the saved type fields. A school detail request hands its reply to
 * saveSchoolDetail, which refreshes both the addresses and the cache.
 */
package com.selberix.xdet.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;

import com.selberix.common.utils.AnimateFirstDisplayListener;
import com.selberix.common.utils.PerferencesUtils;
import com.selberix.common.utils.VersionUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.GlobalParameters;
import com.selberix.xdet.R;
import com.selberix.xdet.XDApplication;
import com.selberix.xdet.datamanager.CommonManager;
import com.selberix.xdet.dbmanager.AcountPersistence;
import com.selberix.xdet.entity.ClassTeacher;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.entity.Role.RoleType;
import com.selberix.xdet.entity.Role.TeacherType;
import com.selberix.xdet.entity.SchoolDetail;
import com.selberix.xdet.entity.Student;
import com.selberix.xdet.entity.Teacher;
import com.selberix.xdet.interfaces.DataParserComplete;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class BaseActivity extends ActionBarActivity {

	private static final String TAG = "BaseActivity";
	public XDApplication app;
	/**
	 * Shared singleton that subclasses such as AttenHistoryActivity pass, with options and
	 * animateFirstListener, to their list adapters.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Uses one placeholder drawable for empty URIs, failures and loading, caches in memory and on
	 * disc, and resets the view before each load so a reused view does not show its old image.
	 */
	protected DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.default_rect_icon)
			.showImageOnFail(R.drawable.default_rect_icon)
			.showImageOnLoading(R.drawable.default_rect_icon).cacheInMemory(true)
			.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(0)).resetViewBeforeLoading(true)
			.build();
	protected ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener() {

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			super.onLoadingFailed(imageUri, view, failReason);
			ImageView img = (ImageView) view;
		}
	};

	/**
	* @Title: loadBaseData
	* @Description: 加载基础数据 
	* @return boolean
	 */
	@SuppressWarnings("unchecked")
	protected boolean loadBaseData() {
		// Null means there is no last account; then nothing is set and false is returned.
		HashMap<String, String> lastUserinfo = AcountPersistence.lastUserInfo(getApplicationContext());

		if (lastUserinfo != null) {
			// 配置一些服务器事外放
			String uid = lastUserinfo.get("uid");
			String name = lastUserinfo.get("name");
			String userCode = lastUserinfo.get("code");
			String schoolId = lastUserinfo.get("schoolId");
			// Integer.valueOf throws NumberFormatException if "type" or "role" is missing or not a
			// number.
			int roleType = Integer.valueOf(lastUserinfo.get("type")).intValue();
			int teacherType = Integer.valueOf(lastUserinfo.get("role")).intValue();
			
			// The school id is read first and then used as the key of the cached server string,
			// the same key saveSchoolDetail writes.
			String codeStr = PerferencesUtils.readSecureString(this, "SCHOOLID", "");
			String newest = PerferencesUtils.readSecureString(this, codeStr, "");
			// Limit -1 keeps trailing empty fields, so the nine fields saved by saveSchoolDetail
			// split into nine entries; entries 5 and 7 are not read here.
			String[] valuesArray = newest.split(",", -1);
			String date = valuesArray[6];
			GlobalParameters.getInstance().setDataURL(valuesArray[0]);
			GlobalParameters.getInstance().setHomeURL(valuesArray[1]);
			GlobalParameters.getInstance().setFileURL(valuesArray[2]);
			GlobalParameters.getInstance().setOfURL(valuesArray[3]);
			GlobalParameters.getInstance().setCheckKey(valuesArray[4]);
			GlobalParameters.getInstance().setPushURL(valuesArray[8]);
			CommonManager.initKeySystem();
			// Sends the cached date with the school id and app version; the role below is set
			// whether or not this request succeeds.
			CommonManager.loadSchoolDetails(date, codeStr, VersionUtils.getVersionName(this), new DataParserComplete() {
				
				@Override
				public void parserCompleteSuccess(Object o) {
					saveSchoolDetail((SchoolDetail) o, codeStr);
				}

				@Override
				public void parserCompleteFail(Response response) {
					// failures are ignored here
					if (response.getError() != ResponseError.exce_error) {
					}
				}
			});
			
			// A student role type gives Student; for a teacher, the teacher type picks Teacher or
			// ClassTeacher. Any other combination leaves the role null but still returns true.
			if (RoleType.valueOf(roleType) == RoleType.student) {
				Student role = new Student(getApplicationContext(), uid, name, userCode, schoolId);
				app.setRole(role);
			} else if (RoleType.valueOf(roleType) == RoleType.teacher) {
				if (TeacherType.valueOf(teacherType) == TeacherType.teacher) {
					Teacher role = new Teacher(getApplicationContext(), uid, name, userCode, schoolId);
					app.setRole(role);
				} else if (TeacherType.valueOf(teacherType) == TeacherType.classTeacher) {
					ClassTeacher role = new ClassTeacher(getApplicationContext(), uid, name, userCode, schoolId);
					app.setRole(role);
				}
			}
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Points GlobalParameters at the servers of a school detail reply and caches them under the
	 * school id, in the order loadBaseData splits them.
	 */
	protected void saveSchoolDetail(SchoolDetail schoolDetail, String codeStr) {
		// 配置一些服务器事外放
		GlobalParameters.getInstance().setDataURL(schoolDetail.getApi());
		GlobalParameters.getInstance().setHomeURL(schoolDetail.getHomeURL());
		GlobalParameters.getInstance().setFileURL(schoolDetail.getFile());
		GlobalParameters.getInstance().setOfURL(schoolDetail.getOpenfire());
		GlobalParameters.getInstance().setCheckKey(schoolDetail.getKeycode());
		GlobalParameters.getInstance().setPushURL(schoolDetail.getPushURL());
		// The field order must match the indexes loadBaseData reads: 0 API, 1 home, 2 file, 3 the
		// OfURL value, 4 key code, 5 logo, 6 date, 7 code, 8 push.
		String saveString = schoolDetail.getApi() + "," + schoolDetail.getHomeURL() + ","
				+ schoolDetail.getFile() + "," + schoolDetail.getOpenfire() + "," + schoolDetail.getKeycode()
				+ "," + schoolDetail.getLogoURL() + "," + schoolDetail.getDate() + "," + schoolDetail.getCode()
				+ "," + schoolDetail.getPushURL();
		// Stored under the school id so a later loadBaseData finds it with readSecureString.
		PerferencesUtils.saveSecure(BaseActivity.this, codeStr, saveString);// 加密方式存储

		CommonManager.initKeySystem();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZBLog.e(TAG, "onCreate()");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(R.color.header_background)));

		// app must be set before loadBaseData, which calls app.setRole.
		app = ((XDApplication) getApplication());
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		app.activityList.add(this);

		// The session is rebuilt only when no role exists, so subclasses that read app.getRole()
		// after super.onCreate, such as AddMemoActivity's memo query, get the restored role.
		if (app.getRole() == null) {
			ZBLog.e(TAG, this.getClass().getName());
			loadBaseData();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pause and resume are reported here so every subclass is counted by the analytics agent.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		if (app.getRole() == null) {
			loadBaseData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		ZBLog.e(TAG, " onResume()");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}
}
