package com.selberix.chat.network.utils;

import android.content.Intent;

import com.selberix.common.utils.ZBLog;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.packet.Presence;

class XMPPAPIManager$DWConnectionListener implements ConnectionListener {
	private final XMPPAPIManager manager;

	XMPPAPIManager$DWConnectionListener(XMPPAPIManager manager) {
		this.manager = manager;
	}

	public void connectionClosed() {
		ZBLog.e(XMPPAPIManager.TAG, "connectionClosed");
	}

	public void connectionClosedOnError(Exception e) {
		ZBLog.e(XMPPAPIManager.TAG, "connectionClosedOnError" + e.toString());
		if (e.getMessage().contains("conflict")) {
			ZBLog.e(XMPPAPIManager.TAG, "connection.getUser() = " + manager.connection.getUser());
			if (manager.connection != null && manager.connection.isConnected()) {
				Presence presence = new Presence(Presence.Type.unavailable);
				manager.connection.disconnect(presence);
			}
			Intent intent = new Intent("com.selberix.xdet.CRUSH_DOWN_LINE");
			manager.context.sendBroadcast(intent);
		} else if (e.getMessage().contains("Connection timed out")) {
		}
	}

	public void reconnectingIn(int seconds) {
		manager.isReconnecting = true;
	}

	public void reconnectionFailed(Exception e) {
		ZBLog.e(XMPPAPIManager.TAG, "reconnectionFailed");
	}

	public void reconnectionSuccessful() {
		manager.isReconnecting = false;
		// 重新设置监听
		manager.connectionConfigureNetwork(false);
		manager.setChatListener();
		manager.getOfflineMessage();
		Intent intent = new Intent("com.selberix.xdet.AUTO_RECONNECT_RESULT");
		manager.context.sendBroadcast(intent);
	}
};
