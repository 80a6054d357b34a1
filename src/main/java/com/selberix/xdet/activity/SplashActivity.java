/*
 * Shows a splash screen for two seconds, then sends the user to one of four screens based on
 * stored state. onCreate starts the network-state service, makes sure a device token exists and
 * loads the app key and system time on a background thread. It then posts the delayed routing task
 * to the handler field. The routing reads the logout flag and the first-start value from
 * preferences. Each move method starts its target and finishes the splash, so Back does not return
 * to it, and onDestroy drops the task if it is still pending.
 */
package com.selberix.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.selberix.common.service.NetworkStateService;
import com.selberix.common.utils.PerferencesUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.R;
import com.selberix.xdet.datamanager.CommonManager;

import java.util.UUID;

public class SplashActivity extends BaseActivity {
	
	/**
	 * Delay in milliseconds before the routing task runs.
	 */
	private static final int delayMillis = 2000;
	private Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		//开启网络监听后台服务
		startService(new Intent(SplashActivity.this,NetworkStateService.class));
		
		//隐藏掉actionbar
		getSupportActionBar().hide();
		
		//初始化设备UUID
		initUUID();
		//初始化appkey下的systime
		initAppkeySystime();
		
		//延迟执行的逻辑
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				//已经登陆了就跳转到主界面
				if(hadLogin()){
					//如果退出
					if(Boolean.parseBoolean(PerferencesUtils.getConfigInfo(SplashActivity.this, "CommonConfigFileName", "outLogin"))){
						moveToLoginActivity();
					}else{
						moveToMainActivity();
					}
				}else{
					// An empty first-start value sends the user to the guide; any stored value
					// skips it and goes to school selection.
					if(PerferencesUtils.readSecureString(SplashActivity.this, "firststart", "").length() == 0){
						moveToGuideActivity();
					}else{
						moveToNextActivity();
					}
				}				
			}
		}, delayMillis);
	}
	
	/**
	 * 后台线程加载appkey和系统时间
	 * */
	private void initAppkeySystime(){
		// The load runs off the main thread so the splash layout is not held up while it runs.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				CommonManager.loadAppKeySysTime();
			}
		}).start();
		
	}
	
	/**
	 * 初始化UUID
	 * */
	private void initUUID(){
		//如果无法读取UUID
		if (PerferencesUtils.readSecureString(this, "DeviceToken",
				"").length() == 0) {
			//生成新的UUID并存储
			PerferencesUtils.saveSecure(this, "DeviceToken", UUID.randomUUID()
					.toString().replace("-", ""));
		}
	}
	
	
	/**
	 * Delegates to loadBaseData from the base class; its result picks the branch in the delayed
	 * task.
	 */
	final boolean hadLogin(){
		return loadBaseData();
	}
	
	final void moveToMainActivity(){
		Intent intent = new Intent(SplashActivity.this,MainActivity.class);
		
		// 接收推送信息
		Bundle bundler = getIntent().getExtras();
		// Extras that launched the splash, such as those of a push message, are copied to
		// MainActivity so it can handle them.
		if (bundler != null) {
			ZBLog.e("SplashActivity", "推送的过来了");
			intent.putExtras(bundler);
		}
		
		intent.putExtra("needtologin", true);
		startActivity(intent);
		finish();
	}
	
	final void moveToNextActivity(){
		Intent intent = new Intent(SplashActivity.this,SelectSchoolActivity.class);
		startActivity(intent);
		this.finish();
	}

	final void moveToGuideActivity(){
		Intent intent = new Intent(SplashActivity.this,GuideActivity.class);
		startActivity(intent);
		this.finish();
	}
	final void moveToLoginActivity(){
		Intent intent = new Intent(SplashActivity.this,LoginActivity.class);
		startActivity(intent);
		this.finish();
	}	
	
	@Override
	public void onResume() {
		super.onResume();
		JPushInterface.onResume(SplashActivity.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		JPushInterface.onPause(SplashActivity.this);
	}

	@Override
	public void onDestroy() {
		// Removes the pending delayed routing so it cannot start another activity after the splash
		// is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
