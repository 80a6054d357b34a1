/*
 * Logs the response content of a failed synchronous request and returns null in place of a body.
 */
package com.selberix.common.network;

import com.selberix.common.utils.ZBLog;
import com.loopj.android.http.SyncHttpClient;

public class SyncClient extends SyncHttpClient {

	@Override
	public String onRequestFailed(Throwable error, String content) {
		ZBLog.e("错误：", "应该是"+content);
		
		return null;
		
	}
}
