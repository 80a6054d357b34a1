/*
 * Application subclass that sets up process-wide services at startup and holds session state
 * shared across activities. onCreate initialises JPush, the database helper, Smack IQ and
 * extension providers for the app's custom XML namespaces, the XMPP manager, and the media and
 * cache folders. handleLoginSuccessEvent runs after a successful login: it stores the password and
 * login record, then builds a Student, Teacher or ClassTeacher and keeps it as the current role.
 * Activities and services read and set the public flags and the role through this single object.
 */
package com.selberix.xdet;

import android.app.ActivityManager;
import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.selberix.chat.asmack.extensions.CreateRoomIQProvider;
import com.selberix.chat.asmack.extensions.LoadRoomMemberIQProvider;
import com.selberix.chat.asmack.extensions.MUCPacketExtensionProvider;
import com.selberix.chat.asmack.extensions.MessageExtensionProvider;
import com.selberix.chat.asmack.extensions.ReplyMessageExtensionProvider;
import com.selberix.chat.asmack.extensions.SubPresenceRecProvider;
import com.selberix.chat.network.utils.XMPPAPIManager;
import com.selberix.common.database.DataBaseHelper;
import com.selberix.common.utils.FileExploer;
import com.selberix.common.utils.PerferencesUtils;
import com.selberix.common.utils.XDDateUtils;
import com.selberix.xdet.dbmanager.AcountPersistence;
import com.selberix.xdet.entity.ClassTeacher;
import com.selberix.xdet.entity.Role;
import com.selberix.xdet.entity.Role.RoleType;
import com.selberix.xdet.entity.Role.TeacherType;
import com.selberix.xdet.entity.Student;
import com.selberix.xdet.entity.Teacher;
import com.selberix.xdet.entity.WeekAndPeriod;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.provider.ProviderManager;

public class XDApplication extends Application {

	private WeekAndPeriod weekAndPeriod;
	private Role role;
	/**
	 * Assigned in onCreate, so it is null before then.
	 */
	public List<android.app.Activity> activityList;
	public boolean isRunningAtForeground;
	public boolean isNeedToReconnectOF = true;
	public boolean isConnectingOf = false;
	public boolean isLoadFace = false;
	private boolean isOffline = false;
	private XMPPAPIManager xaManager;
	private boolean isNeedToCreateRoom;

	public Role getRole() {
		return role;
	}

	public WeekAndPeriod getWeekAndPeriod() {
		return weekAndPeriod;
	}

	/**
	 * map must hold uid, name, code, type and role as Strings; a missing or non-numeric type or
	 * role throws from Integer.valueOf before anything is saved.
	 */
	public void handleLoginSuccessEvent(HashMap map, String pwd, String account) {
		String uid = (String) map.get("uid");
		String name = (String) map.get("name");
		String code = (String) map.get("code");
		int type = Integer.valueOf((String) map.get("type"));
		int role = Integer.valueOf((String) map.get("role"));
		// The password is stored under a key built from the account name, so each account keeps
		// its own entry.
		PerferencesUtils
				.saveSecure(this, account + "LastNameAndPwd", pwd);
		AcountPersistence.saveLoginSuccessUser(
				getApplicationContext(),
				code,
				uid,
				name,
				type,
				role,
				XDDateUtils.detailDateToSecond(new Date()),
				account);

		// type chooses student or teacher, and for teachers role chooses plain or class teacher;
		// any other combination leaves the previous role in place.
		if (RoleType.valueOf(type) == RoleType.student) {
			Student student = new Student(getApplicationContext(), uid, name,
					code, account);
			// Only the student role fetches its basic info during login.
			student.getStudentBasicInfo();
			setRole(student);
		} else if (RoleType.valueOf(type) == RoleType.teacher) {
			if (TeacherType.valueOf(role) == TeacherType.teacher) {
				Teacher teacher = new Teacher(getApplicationContext(), uid,
						name, code, account);
				setRole(teacher);
			} else if (TeacherType.valueOf(role) == TeacherType.classTeacher) {
				ClassTeacher tender = new ClassTeacher(getApplicationContext(),
						uid, name, code, account);
				setRole(tender);
			}
		}
	}

	/**
	 * Scans up to 100 running tasks and reports true when this package owns the top or base
	 * activity of any one of them.
	 */
	public boolean isAppRunning() {
		boolean isAppRunning = false;
		ActivityManager activityManager = (ActivityManager) this
				.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = activityManager
				.getRunningTasks(100);
		for (ActivityManager.RunningTaskInfo info : list) {
			if (info.topActivity.getPackageName().equals(Constant.MY_APP_PACKAGE)
					|| info.baseActivity.getPackageName().equals(
							Constant.MY_APP_PACKAGE)) {
				isAppRunning = true;
				break;
			}
		}
		return isAppRunning;
	}

	public boolean isLoadFace() {
		return isLoadFace;
	}

	public boolean isNeedToCreateRoom() {
		return isNeedToCreateRoom;
	}
	
	public boolean isOffline() {
		return isOffline;
	}

	@Override
	public void onCreate() {

		super.onCreate();
		if(Constant.debugger){
			JPushInterface.setDebugMode(true);
		}else{
			JPushInterface.setDebugMode(false);
		}
		// Debug mode follows Constant.debugger and is set before init.
		JPushInterface.init(this);
		activityList = new ArrayList();
		DataBaseHelper.getInstance(getApplicationContext());
		isNeedToCreateRoom = false;
		// Registered before the XMPP manager is obtained, so Smack hands packets with these
		// element and namespace pairs to the app's own parsers.
		ProviderManager.getInstance().addIQProvider("query", "xdet:muc:info",
				new MUCPacketExtensionProvider(this));
		ProviderManager.getInstance().addIQProvider("create",
				"com:selberix:create:room",
				new CreateRoomIQProvider(this));
		ProviderManager.getInstance().addIQProvider("load",
				"com:selberix:load:room:member",
				new LoadRoomMemberIQProvider(this));
		ProviderManager.getInstance().addExtensionProvider("name",
				"user:nickname:name", new SubPresenceRecProvider());
		ProviderManager.getInstance().addExtensionProvider("time",
				"chat:server:time", new MessageExtensionProvider());
		ProviderManager.getInstance().addExtensionProvider("reply",
				"selberix:xmpp:reply", new ReplyMessageExtensionProvider());
		xaManager = XMPPAPIManager.getInstance(getApplicationContext());
		
		// Ensures the four storage folders from Constant exist at each process start.
		FileExploer.createPath(Constant.Audio_Path);
		FileExploer.createPath(Constant.Image_Path);
		FileExploer.createPath(Constant.File_Path);
		FileExploer.createPath(Constant.Cache_Path);

	}

	public void setLoadFace(boolean isLoadFace) {
		this.isLoadFace = isLoadFace;
	}

	public void setNeedToCreateRoom(boolean isNeedToCreateRoom) {
		this.isNeedToCreateRoom = isNeedToCreateRoom;
	}

	public void setOffline(boolean isOffline) {
		this.isOffline = isOffline;
	}

	public void setRole(Role role) {
		this.role = role;
	}

	public void setWeekAndPeriod(WeekAndPeriod weekAndPeriod) {
		this.weekAndPeriod = weekAndPeriod;
	}

	public XMPPAPIManager xmppapiManager() {
		return xaManager;
	}

}
