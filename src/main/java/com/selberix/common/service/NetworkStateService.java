package com.selberix.common.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.selberix.common.utils.NetworkUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.Constant;

/**
 * 网络监听服务: a started service that follows the connectivity changes and tells the app with
 * the broadcast Constant.Broadcast.NETWORK_JUDGE_ACTION, whose boolean extra "network" is true
 * when there is no network. The connectivity broadcast is sticky, so the current state is
 * usually sent right after the start too.
 */
public class NetworkStateService extends Service {

	private static final String TAG = "NetworkStateService";

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean noNetwork = !NetworkUtils.isNetworkAvailable(context);
			ZBLog.e(TAG, "no network: " + noNetwork);
			Intent state = new Intent(Constant.Broadcast.NETWORK_JUDGE_ACTION);
			state.putExtra("network", noNetwork);
			sendBroadcast(state);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(mReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
