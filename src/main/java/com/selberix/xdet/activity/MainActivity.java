/*
 * Hosts the app's main tabbed screen and ties it to background chat, push and update events.
 * onCreate registers six broadcast receivers and runs an update check. It logs in again from saved
 * credentials when the launching intent asks for it, then builds a FragmentTabHost driven by a
 * bottom RadioGroup. The nested receivers hold this activity and act on its app object, spinner
 * and chat badge until onDestroy unregisters them. A second back press within two seconds sends
 * the offline-push setting to the server; on success it logs out, finishes each listed activity
 * and exits the process.
 */
package com.selberix.xdet.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.selberix.chat.entity.ChatEntity;
import com.selberix.chat.network.utils.OpenfireManager;
import com.selberix.chat.utils.NotiManager;
import com.selberix.common.service.NetworkStateService;
import com.selberix.common.utils.JudgeConstancUtils;
import com.selberix.common.utils.JudgeServiceisRun;
import com.selberix.common.utils.MD5;
import com.selberix.common.utils.PerferencesUtils;
import com.selberix.common.utils.UpdateManager;
import com.selberix.common.utils.VersionUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.R;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.customui.BadgeView;
import com.selberix.xdet.customui.ProgressWheel;
import com.selberix.xdet.datamanager.AcountManager;
import com.selberix.xdet.entity.ApkEntity;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.entity.WeekAndPeriod;
import com.selberix.xdet.fragment.ChatFragment;
import com.selberix.xdet.fragment.MoreFragment;
import com.selberix.xdet.fragment.SchoolAppFragment;
import com.selberix.xdet.fragment.SchoolHomeFragment;
import com.selberix.xdet.fragment.StudyFragment;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.HashMap;
import java.util.Set;

public class MainActivity extends BaseActivity implements
		DataParserComplete {

	private static final String TAG = "MainActivity";

	/**
	 * Each receiver field is kept so onDestroy can unregister the exact instance that
	 * resigerBroadcastReciver registered.
	 */
	private LoadUserMucInfoDoneReceiver lmndReceiver;

	private CreateMucReceiver cMucReceiver;

	private ReconnectionOpenfireReceiver recOfReceiver;

	private MsgReceiver msgReceiver;

	private UpdataAppReceiver updataApp;

	private CrushDownLineReceiver cdlReceiver;

	private ActionBar actionBar;
	FragmentTabHost mTabHost;
	private RadioGroup mTabRg;
	BadgeView chatBadgeView;
	private ImageView chatView;
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always show it.
	 */
	private long exitTime = 0;
	private long pushTime = 0;
	ProgressWheel pw;
	RelativeLayout progressLayout;
	/**
	 * The spinner timeout started by MsgReceiver, kept so that a newer message can cancel it and
	 * restart the five-second window.
	 */
	TimeCount timeCount;

	/**
	 * Reads the needtologin extra, so the launching intent must carry extras. When it is true,
	 * this shows the spinner and logs in again with the pair saved per school as "name|password".
	 * Otherwise it only reconnects chat and requests the week and period data.
	 */
	private void checkUserInfo() {
		Bundle bundle = this.getIntent().getExtras();
		boolean needtologgin = bundle.getBoolean("needtologin");
		if (needtologgin) {
			progressLayout.setVisibility(View.VISIBLE);
			pw.spin();
			final String nameAndPwd = PerferencesUtils.readSecureString(this, app.getRole().getSchoolId() + "LastNameAndPwd", "");
			ZBLog.e("checkUserInfo:", String.valueOf(app.getRole().getUserID()));
			if (!nameAndPwd.equals("")) {
				// Splits on a literal pipe, escaped because split takes a regex, so "u1|p1" gives
				// name "u1" and password "p1". The password is sent as its MD5 hash.
				String[] prefs = nameAndPwd.split("\\|");
				String name = prefs[0];
				String pwd = prefs[1];
				String version = VersionUtils.getVersionCode(getApplicationContext());
				AcountManager.login(name, MD5.getMD5Str(pwd), version, new DataParserComplete() {
					
					@Override
					public void parserCompleteSuccess(Object object) {
						progressLayout.setVisibility(View.GONE);
						pw.stopSpinning();
						// Hands the login result, the saved pair and the school id to the app
						// before the chat connection is rebuilt.
						app.handleLoginSuccessEvent((HashMap<String, Object>) object, nameAndPwd, app.getRole().getSchoolId());
						//每次登录后重新建立Openfire 聊天连接
						OpenfireManager.loginOpenfire(app);
					}
					
					@Override
					public void parserCompleteFail(Response response) {
						progressLayout.setVisibility(View.GONE);
						pw.stopSpinning();
						// Only a wrong name or password sends the user back to login; any other
						// failure just hides the spinner and leaves this screen open.
						if (response.getError() == ResponseError.password_error
								|| response.getError() == ResponseError.username_error) {
							Toast.makeText(MainActivity.this, "身份验证错误，请重新登录", Toast.LENGTH_SHORT).show();
							// Finishes every activity in the app's list before the login screen is
							// opened.
							for (Activity item : app.activityList) {
								item.finish();
							}
							Intent intent = new Intent(MainActivity.this, LoginActivity.class);
							startActivity(intent);
						}
					}
				});
			}
		}else{
			OpenfireManager.loginOpenfire(app);
			this.initWeekAndPeriod();
		}
	}

	/**
	 * Registers the device with JPush under an alias made from the saved device token with its
	 * hyphens removed, so "ab-cd" becomes "abcd". It then sets up the action bar and the chat
	 * badge and builds one tab per entry of fragments.
	 */
	private void initView() {
		JPushInterface.init(this);
		String deviceToken = PerferencesUtils.readSecureString(this, "DeviceToken", "");
		JPushInterface.setAlias(this, deviceToken.replace("-", ""), new TagAliasCallback() {
			
			@Override
			public void gotResult(int responseCode, String alias, Set tags) {
				ZBLog.e("UUID:", alias);
				
			}
		});
		actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		chatView = (ImageView) findViewById(R.id.iv_bottom_chat);
		// The badge is drawn on the chat footer icon and is shown by MsgReceiver when a message
		// arrives while another tab is open.
		chatBadgeView = new BadgeView(this, chatView);
		chatBadgeView.setBadgePosition(2);
		chatBadgeView.setBadgeMargin(10);
		chatBadgeView.setWidth(10);
		chatBadgeView.setHeight(10);
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.maincontent);
		int count = fragments.length;
		// Tab tags and indicators are the index as text, "0" to "4", so tab positions follow the
		// order of fragments.
		for (int i = 0; i < count; i++) {
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(String.valueOf(i))
					.setIndicator(String.valueOf(i));
			mTabHost.addTab(tabSpec, fragments[i], null);
		}
		mTabRg = (RadioGroup) findViewById(R.id.mFooter);
		mTabRg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Footer buttons map to tab indexes 0, 1, 2 and 4, and index 3 has no button here.
				// Opening the chat tab also hides its badge.
				switch (checkedId) {
				case R.id.radio0:
					mTabHost.setCurrentTab(0);
					break;
				case R.id.radio1:
					mTabHost.setCurrentTab(1);
					if (chatBadgeView.isShown()) {
						chatBadgeView.hide();
					}
					break;
				case R.id.radio2:
					mTabHost.setCurrentTab(2);
					break;
				case R.id.radio3:
					mTabHost.setCurrentTab(4);
					break;
				}
			}
		});
		// Starts on tab 1, the chat fragment. This does not check a radio button, so the listener
		// above does not run.
		mTabHost.setCurrentTab(1);

	}

	/**
	 * Passes this activity as the callback, so the result arrives in parserCompleteSuccess below.
	 */
	private void initWeekAndPeriod() {
		this.app.getRole().getWeekAndPeriod(this);

	}

	/**
	 * Registers the six receivers on their custom actions; onDestroy makes a matching
	 * unregisterReceiver call for each one.
	 */
	private void resigerBroadcastReciver() {
		this.lmndReceiver = new LoadUserMucInfoDoneReceiver(
				MainActivity.this);
		IntentFilter lmndFilter = new IntentFilter(
				"com.selberix.xdet.LOAD_USER_ROOM_INFO_DONE");
		registerReceiver(this.lmndReceiver, lmndFilter);

		this.cMucReceiver = new CreateMucReceiver(MainActivity.this);
		IntentFilter cMucFilter = new IntentFilter(
				"com.selberix.xdet.USER_NEED_CRENT_ROOM");
		registerReceiver(this.cMucReceiver, cMucFilter);

		this.recOfReceiver = new ReconnectionOpenfireReceiver(
				MainActivity.this);
		IntentFilter recOfFilter = new IntentFilter(
				"com.selberix.xdet.RECONNECT_OPENFIRE");
		registerReceiver(this.recOfReceiver, recOfFilter);

		this.msgReceiver = new MsgReceiver(MainActivity.this);
		IntentFilter msgFilter = new IntentFilter(
				"com.selberix.xdet.RECIVER_MESSAGE");
		registerReceiver(this.msgReceiver, msgFilter);
		
		this.updataApp = new UpdataAppReceiver(MainActivity.this);
		IntentFilter updataFilter = new IntentFilter("com.selberix.common.updataappbroadcast");
		registerReceiver(this.updataApp, updataFilter);

		this.cdlReceiver = new CrushDownLineReceiver(MainActivity.this);
		IntentFilter cdlFilter = new IntentFilter("com.selberix.xdet.CRUSH_DOWN_LINE");
		registerReceiver(this.cdlReceiver, cdlFilter);

	}

	/**
	 * Tab order: index i of this array is the fragment that tab i shows.
	 */
	private final Class<?> fragments[] = new Class<?>[] {
			SchoolHomeFragment.class, ChatFragment.class,
			SchoolAppFragment.class, StudyFragment.class,
			MoreFragment.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZBLog.e(TAG, "onCreate");
		setContentView(R.layout.activity_main);
		// Receivers are registered and the spinner views are looked up before updateApk and
		// checkUserInfo, because both of those show or hide progressLayout and pw.
		this.resigerBroadcastReciver();
		progressLayout = (RelativeLayout)findViewById(R.id.progressLayout);
		pw = (ProgressWheel)findViewById(R.id.pw);
		this.updateApk();
		this.checkUserInfo();
		this.initView();
		this.initWeekAndPeriod();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the same six instances registered in onCreate; unregistering a receiver that
		// was never registered throws IllegalArgumentException.
		unregisterReceiver(this.cMucReceiver);
		unregisterReceiver(this.lmndReceiver);
		unregisterReceiver(this.msgReceiver);
		unregisterReceiver(this.recOfReceiver);
		unregisterReceiver(this.updataApp);
		unregisterReceiver(this.cdlReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first press, or one more than 2000 ms after the last toast, shows the toast and
		// returns false without calling super. With a toast at 10000, a press at 11500 differs by
		// 1500 and takes the exit branch.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 判断是否在两秒之内连续点击返回键，是则退出，否则不退出
			if (System.currentTimeMillis() - exitTime > 2000) {
				Toast.makeText(MainActivity.this, "再按一次退出程序",
						Toast.LENGTH_LONG).show();
				exitTime = System.currentTimeMillis();
				return false;
			} else {
				// The per-user openfire_message flag, which defaults to true, becomes type "1" or
				// "0". OfflineMsgAlertImp completes the exit only if the server accepts it, and
				// the key event still reaches default handling.
				boolean messagebox = PerferencesUtils.readSecureBoolean(this, app.getRole().getUserID() + "openfire_message", true);
				String type = "1";
				if (!messagebox) {
					type = "0";
				}
				ZBLog.e("MainActivity", "退出时是否接收离线推送 type = " + type);
				app.getRole().settingOfflineMsgAlert(type, new OfflineMsgAlertImp(MainActivity.this));
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void parserCompleteSuccess(Object object) {
		// Receives the result requested by initWeekAndPeriod and stores it on the app; failures
		// are ignored below.
		WeekAndPeriod weekAndPeriod = (WeekAndPeriod) object;
		this.app.setWeekAndPeriod(weekAndPeriod);
	}

	@Override
	public void parserCompleteFail(Response response) {

	}
	
	Runnable updateRunnable = new Runnable() {
		
		@Override
		public void run() {
			updateApk();
		}
	};
	/**
	 * Built on the activity's thread, so messages posted from the update callback are handled
	 * there. An update dialog opens only for a non-null entity whose download URL is non-empty.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			ApkEntity apkEntity = (ApkEntity)msg.obj;
			if (apkEntity != null && apkEntity.getUrl().length() > 0) {
				progressLayout.setVisibility(View.GONE);
				pw.stopSpinning();
				UpdateManager update = new UpdateManager(MainActivity.this, apkEntity, true);
				update.checkUpdateInfo();
			}
		};
	};
	
	/**
	 * Asks the server for an update for the current school. Success forwards the ApkEntity to
	 * handler, and both outcomes hide the spinner. UpdataAppReceiver calls this too, and so does
	 * MsgReceiver for one fixed sender.
	 */
	public void updateApk(){
		app.getRole().apkUpdate(app.getRole().getSchoolId(), new DataParserComplete() {
			
			@Override
			public void parserCompleteSuccess(Object object) {
				progressLayout.setVisibility(View.GONE);
				pw.stopSpinning();
				ApkEntity apkEntity =(ApkEntity)object;
				Message message = handler.obtainMessage();
				message.obj = apkEntity;
				handler.sendMessage(message);
			}
			
			@Override
			public void parserCompleteFail(Response response) {
				progressLayout.setVisibility(View.GONE);
				pw.stopSpinning();
			}
		});
	}

	/**
	 * Creates the chat room whenever the USER_NEED_CRENT_ROOM broadcast arrives.
	 */
	static class CreateMucReceiver extends BroadcastReceiver {
		final MainActivity activity;

		CreateMucReceiver(MainActivity context) {
			activity = context;

		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// 创建聊天室
			OpenfireManager.createRoom(activity.app);
		}

	}

	static class CrushDownLineReceiver extends BroadcastReceiver {
		final MainActivity activity;

		CrushDownLineReceiver(MainActivity context) {
			activity = context;

		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Closes this screen, logs out of chat and saves outLogin as "true" in
			// CommonConfigFileName. It then opens login with crushTag set.
			activity.finish();
			activity.app.xmppapiManager().logout();
			PerferencesUtils.save(activity, "CommonConfigFileName", "outLogin", String.valueOf(true));
	        Intent belogin = new Intent(activity, LoginActivity.class);
	        belogin.putExtra("crushTag", true);
	        activity.startActivity(belogin);
		}

	}

	/**
	 * Joins the user's chat rooms once the broadcast that room info has loaded arrives.
	 */
	static class LoadUserMucInfoDoneReceiver extends BroadcastReceiver {
		final MainActivity activity;

		LoadUserMucInfoDoneReceiver(MainActivity context) {
			activity = context;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// 收到加载信息完成的广播后进入房间
			OpenfireManager.joinRooms(activity.app);

		}

	}

	public static class MsgReceiver extends BroadcastReceiver {
		final MainActivity activity;

		public MsgReceiver(MainActivity context) {
			activity = context;
		}

		/**
		 * Expects a ChatEntity under the "Msg" extra. While the app is offline, it shows the
		 * spinner and restarts a five-second TimeCount that hides it. When online, it posts a
		 * notification for senders that isPashId accepts, or runs updateApk for one fixed sender.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			ChatEntity chatEntity = (ChatEntity) bundle.get("Msg");
			if (activity.app.isOffline()) {
				//开始等待联网状态
				if (activity.progressLayout.getVisibility() != View.VISIBLE) {
					activity.progressLayout.setVisibility(View.VISIBLE);
					activity.pw.spin();
				}
				
				// Cancelling the previous timer keeps only one running, so the spinner stays up
				// for five seconds after the latest message rather than the first.
				if (activity.timeCount != null) {
					activity.timeCount.cancel();
				}
				activity.timeCount = new TimeCount(activity, 5000, 1000);
				
				//启动定时器取消状态
				activity.timeCount.start();
				NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
				// While offline, also removes the notification with id 10234.
				notificationManager.cancel(10234);
			}else{
				boolean isChatEntity = JudgeConstancUtils.isPashId(chatEntity.getUser());
				if (isChatEntity) {
					NotiManager.showDefaultNotification(context, chatEntity);
				}else if(chatEntity.getUser().equals("40009009@127.0.0.1")){
					ZBLog.e("MainActivity", "接收到软件更新");
					activity.updateApk();
				}		
			}
			
			// In either branch, the badge is shown only if the chat tab (index 1) is not current,
			// the app is not in the foreground and the badge is not already visible.
			if (activity.mTabHost.getCurrentTab() != 1
					&& !activity.app.isRunningAtForeground && !activity.chatBadgeView.isShown()) {
				activity.chatBadgeView.show();
			}
		}

	}

	/**
	 * Callback for the offline-push setting sent on exit. On success it logs out of chat, stops
	 * NetworkStateService if it is running, finishes every listed activity and ends the process
	 * with System.exit(0). On failure it shows the server's alert text and the app stays open.
	 */
	public static class OfflineMsgAlertImp implements DataParserComplete {

		final MainActivity activity;

		public OfflineMsgAlertImp(MainActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void parserCompleteSuccess(Object object) {

			this.activity.app.xmppapiManager().logout();

	        Intent i = new Intent(activity,NetworkStateService.class);
	        boolean netflag = JudgeServiceisRun.isRun(activity,"com.selberix.common.service.NetworkStateService");
	        if (netflag) {
	           activity.stopService(i);
	        }

			for (Activity item : activity.app.activityList) {
				item.finish();
			}
			System.exit(0);
		}

		@Override
		public void parserCompleteFail(Response response) {
			
			AppMsg.makeText(activity, response.alertString(), AppMsg.STYLE_INFO).show();
			
		}

	}

	/**
	 * 接收重新连接openfire 服务器的广播
	 */
	static class ReconnectionOpenfireReceiver extends BroadcastReceiver {
		final MainActivity activity;

		ReconnectionOpenfireReceiver(MainActivity context) {
			activity = context;

		}

		/**
		 * Rebuilds the chat connection each time the RECONNECT_OPENFIRE broadcast arrives.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			OpenfireManager.loginOpenfire(activity.app);

		}

	}

	/**
	 * A countdown used only for its end: onFinish hides the spinner and onTick does nothing.
	 * MsgReceiver creates it with 5000 ms in total and 1000 ms ticks.
	 */
	static class TimeCount extends CountDownTimer {

		final MainActivity activity;
				
		public TimeCount(MainActivity context, long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
			activity = context;
		}
		@Override
		public void onFinish() {
			//计时完毕时触发
			activity.progressLayout.setVisibility(View.GONE);
			activity.pw.stopSpinning();
		}
		@Override
		public void onTick(long millisUntilFinished) {
		}

	}

	/**
	 * Runs updateApk each time the updataappbroadcast broadcast arrives.
	 */
	static class UpdataAppReceiver extends BroadcastReceiver {
		final MainActivity activity;

		UpdataAppReceiver(MainActivity context) {
			activity = context;

		}

		@Override
		public void onReceive(Context context, Intent intent) {
			activity.updateApk();
		}

	}
}
