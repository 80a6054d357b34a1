/*
 * Wraps the account web calls: login, logout, password change, avatar download and upload,
 * device-token registration, the offline-message alert setting and the server time. Each public
 * method builds its parameters, usually a KeyUtils key derived from an id plus the version. It
 * sends them through JsonHttpRequestEngine to a URL made from GlobalParameters and reports back
 * asynchronously through a DataParserComplete, either directly or by passing the JSON to
 * AcountDataParser. Static methods need only their arguments, while instance methods read uid,
 * code and version from the CommonParams given to the constructor. Push-server calls use
 * getPushURL and KeyUtils.getPushKey instead of getDataURL and getKey.
 */
package com.selberix.xdet.datamanager;

import android.content.Context;
import android.os.Environment;

import com.selberix.common.network.JsonHttpRequestEngine;
import com.selberix.common.utils.FileExploer;
import com.selberix.common.utils.KeyUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.GlobalParameters;
import com.selberix.xdet.dataparser.AcountDataParser;
import com.selberix.xdet.entity.CommonParams;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.entity.Response.ResponseStatus;
import com.selberix.xdet.interfaces.DataParserComplete;
import com.selberix.xdet.interfaces.RequestResponseComplete;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class AcountManager {

	/** 用戶头像本地存储的地址 */
	private static final String AVATAR_LOCAL_PATH = Environment
			.getExternalStorageDirectory()
			+ "/Xiaodou/avatar/" ;

	/** 用戶登录接口地址 */
	private final static String USER_LOGIN_PATH = "/account/login/?";

	/** 用戶退出登录接口地址 */
	private final static String USER_LOGOUT_PAHT = "/account/logout/?";
	
	/** 用戶修改密码接口地址 */
	private final static String USER_CHANGE_PWD_PATH = "/account/ModifyPwd/?";

	/** 用戶上傳设备功能号用于消息推送接口地址 */
	private final static String USER_DEVICE_TOKEN_PATH = "/account/PostDevice/?";

	/** 用戶下載头像截图接口地址 */
	private final static String USER_GET_AVATAR_PATH = "/account/avatar/getavatar?";

	/** 用戶上传头像截图接口地址 */
	private final static String USER_POST_AVATAR_PAHT = "/account/avatar/postavatar?";
	
	/** 获取服务器当前时间 */
	private final static String SERVERSE_TIME_PATH = "/other/common/getdate";

	private Context context;
	/**
	 * Supplies uid, code and version to every instance method; the static methods never read it.
	 */
	CommonParams cParams;

	public AcountManager(Context context, CommonParams cParams) {
		this.context = context;
		this.cParams = cParams;
	}

	private String getAvartarPath() {
		return GlobalParameters.getInstance().getDataURL()
				+ USER_GET_AVATAR_PATH;
	}
	
	/**
	 * Needs no instance. Any non-null response is passed on as it is, whatever its status, and
	 * only a null response becomes network_error.
	 */
	public static void getServerTime(final DataParserComplete complete)
	{
		JsonHttpRequestEngine.httpGet(GlobalParameters.getInstance().getDataURL() + SERVERSE_TIME_PATH, null, new RequestResponseComplete() {
			
			@Override
			public void response(ResponseStatus status, Object responseObj) {
				ZBLog.e("getServerTime", String.valueOf(responseObj));
				if (responseObj != null) {
					complete.parserCompleteSuccess(responseObj);
				} else {
					complete.parserCompleteFail(new Response(ResponseError.network_error));
				}
			}
		});
	}

	/**
	 * Returns true as soon as "<uid>.jpg" exists in the avatar directory.
	 */
	private boolean getUserAvatarFromLocal() {
		String targetPath = AVATAR_LOCAL_PATH + cParams.getUid() + ".jpg";
		boolean hasCache = FileExploer.isFileExist(targetPath);
		return hasCache;
	}

	/**
	 * Saves the download as fileName inside filePath. The object the engine returns is passed to
	 * the caller as the result, and a null one is reported as network_error.
	 */
	private void getUserAvatarFromServer(String fileName, String filePath,
			String url, final DataParserComplete complete) {
		JsonHttpRequestEngine.downloadFile(filePath, fileName, url,
				new RequestResponseComplete() {
					@Override
					public void response(ResponseStatus status, Object path) {
						if (path != null) {
							complete.parserCompleteSuccess(path);
						} else {
							complete.parserCompleteFail(new Response(
									ResponseError.network_error));
						}
					}
				});
	}

	/**
	 * Needs no CommonParams, and the key is derived from loginCode rather than a uid. Only a
	 * JSONObject response reaches AcountDataParser.loginDataParser; anything else, including a
	 * non-null body of another type, is reported as network_error.
	 */
	public static void login(String loginCode, String password, String version,
			final DataParserComplete complete) {
		RequestParams params = new RequestParams();
		params.put("logincode", loginCode);
		params.put("password", password);
		params.put("key", new KeyUtils().getKey(loginCode));
		params.put("version", version);
		ZBLog.e("login", loginPath());
		JsonHttpRequestEngine.httpPost(loginPath(), params,
				new RequestResponseComplete() {
					@Override
					public void response(ResponseStatus status,
							Object responseObj) {
						if (responseObj != null
								&& responseObj instanceof JSONObject)
							AcountDataParser.loginDataParser(
									(JSONObject) responseObj, complete);
						else
							complete.parserCompleteFail(new Response(
									ResponseError.network_error));
					}
				});
	}

	private static String loginPath() {
		return GlobalParameters.getInstance().getDataURL() + USER_LOGIN_PATH;
	}
	
	/**
	 * Built from the push URL, not the data URL, and logged each time it is built.
	 */
	static String logoutOpenfirePath()
	{
		String result = GlobalParameters.getInstance().getPushURL() +"/logout?";
		ZBLog.e("Openfire URL", result);
		return result;
	}

	private String logoutPath() {
		return GlobalParameters.getInstance().getDataURL() + USER_LOGOUT_PAHT;
	}
	
	private String modifyPwdPath() {
		return GlobalParameters.getInstance().getDataURL() + USER_CHANGE_PWD_PATH;
	}

	private String postAvartarPath() {
		return GlobalParameters.getInstance().getDataURL()
				+ USER_POST_AVATAR_PAHT;
	}
	
	private static String postDeviceTokenOpenfirePath()
	{
		
		String result = GlobalParameters.getInstance().getPushURL() +"/token?";
		ZBLog.e("Openfire URL", result);
		return result;
	}

	private String postDeviceTokenPath() {
		return GlobalParameters.getInstance().getDataURL()
				+ USER_DEVICE_TOKEN_PATH;
	}
	
	/**
	 * Registers the token with the push server, keyed by getPushKey(uid), with type fixed at "0".
	 * The callback is empty, so the caller never learns the outcome.
	 */
	public static void postDeviceTokenToOpenfire(String uid, String token)
	{
		RequestParams params = new RequestParams();
		params.put("token",token);
		params.put("type", "0");
		params.put("user", uid);
		params.put("key", KeyUtils.getPushKey(uid));
		
		JsonHttpRequestEngine.httpPost(postDeviceTokenOpenfirePath(), params, new RequestResponseComplete() {


			@Override
			public void response(ResponseStatus status, Object responseObj) {
			
			}
		});
	}
	
	private static String postUserOfflineMsgAlertSettingPath()
	{
		String result = GlobalParameters.getInstance().getPushURL() +"/setting?";
		ZBLog.e("Openfire URL", result);
		return result;
	}
	
	private String serverTimePath()
	{
		return GlobalParameters.getInstance().getDataURL()
				+ SERVERSE_TIME_PATH;
	}

	/**
	 * Example: for uid "42" with a cached file, complete succeeds at once, before this method
	 * returns, with ".../Xiaodou/avatar/42.jpg". Otherwise it sends a GET to getDataURL() +
	 * "/account/avatar/getavatar?uid=42&type=1&key=…&version=…" and saves the result as 42.jpg in
	 * that directory, so the next call finds the cache.
	 */
	public void getUserAvatar(int type, final DataParserComplete complete) {
		if (getUserAvatarFromLocal()) {
			String targetPath = AVATAR_LOCAL_PATH + cParams.getUid()+".jpg";
			complete.parserCompleteSuccess(targetPath);
		} else {
			StringBuilder sb = new StringBuilder(getAvartarPath());
			sb.append("uid=").append(cParams.getUid());
			sb.append("&").append("type=").append(type);
			sb.append("&").append("key=").append(new KeyUtils().getKey(cParams.getUid()));
			sb.append("&").append("version=").append(cParams.getVersion());
			getUserAvatarFromServer(cParams.getUid() + ".jpg", AVATAR_LOCAL_PATH,
					sb.toString(), complete);
		}
	}

	/**
	 * Success here depends on status alone. Only then is the JSON passed to logoutDataParser and
	 * the push-server logout sent afterwards. Its response is ignored, so complete reflects only
	 * the data-server request.
	 */
	public void logout(final DataParserComplete complete) {
		RequestParams params = new RequestParams();
		params.put("uid", cParams.getUid());
		params.put("code", cParams.getCode());
		params.put("key", new KeyUtils().getKey(cParams.getUid()));
		params.put("version", cParams.getVersion());
		ZBLog.e("logout", logoutPath() + params.toString());
		JsonHttpRequestEngine.httpPost(logoutPath(), params, new RequestResponseComplete() {
			
			@Override
			public void response(ResponseStatus status,Object responseObj) {
				if(status == ResponseStatus.success)
				{
					AcountDataParser.logoutDataParser((JSONObject) responseObj, complete);
					
					// also sign the user out of the push server
					RequestParams p = new RequestParams();
					p.put("user", cParams.getUid());
					p.put("key", KeyUtils.getPushKey(cParams.getUid()));
					
					JsonHttpRequestEngine.httpPost(logoutOpenfirePath(), p, new RequestResponseComplete() {
						
					

						@Override
						public void response(ResponseStatus status,
								Object responseObj) {
						
							
						}
					});
				}else{
					complete.parserCompleteFail(new Response(
							ResponseError.network_error));
				}		

			}
		});
	}
	
	/**
	 * The new password goes out as given in "pwd". A success status hands the JSON to
	 * modifyPWDDataParser, and any other status becomes network_error.
	 */
	public void modifyPassword(String newPwd, final DataParserComplete complete)
	{
		RequestParams params = new RequestParams();
		params.put("uid", cParams.getUid());
		params.put("pwd", newPwd);
		params.put("key", new KeyUtils().getKey(cParams.getUid()));
		params.put("version", cParams.getVersion());
		ZBLog.e("modifyPassword", modifyPwdPath());
		JsonHttpRequestEngine.httpPost(modifyPwdPath(), params, new RequestResponseComplete() {
			
		

			@Override
			public void response(ResponseStatus status, Object responseObj) {
				if(status ==ResponseStatus.success )
				{
					AcountDataParser.modifyPWDDataParser((JSONObject)responseObj, complete);
				}else{
					complete.parserCompleteFail(new Response(ResponseError.network_error));
				}
	
			}
		});
		
	}

	/**
	 * Passes a null callback, so no result reaches the caller. This registration, on the data
	 * server, is separate from postDeviceTokenToOpenfire.
	 */
	public void postDeviceToken(String token) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("type", "0");
		params.put("key", new KeyUtils().getKey(cParams.getUid()));
		params.put("uid", cParams.getUid());
		params.put("version", cParams.getVersion());

		JsonHttpRequestEngine.httpPost(postDeviceTokenPath(), params, null);
	}

	/**
	 * Unlike the avatar GET, this query string also carries code. On a success status the caller
	 * receives the literal "success", and the response body is not parsed.
	 */
	public void postUserAvatar(int type, String filePath,
			final DataParserComplete complete) {
		StringBuilder sb = new StringBuilder(postAvartarPath());
		sb.append("uid=").append(cParams.getUid());
		sb.append("&").append("code=").append(cParams.getCode());
		sb.append("&").append("type=").append(type);
		sb.append("&").append("key=").append(new KeyUtils().getKey(cParams.getUid()));
		sb.append("&").append("version=").append(cParams.getVersion());
		JsonHttpRequestEngine.uploadFile(filePath, sb.toString(),
				new RequestResponseComplete() {
					@Override
					public void response(ResponseStatus status, Object responseObj) {
						if(status == ResponseStatus.success)
							complete.parserCompleteSuccess("success");
						else{
							complete.parserCompleteFail(new Response(ResponseError.network_error));
						}	
					}
				});
	}
	
	/**
	 * Sent to the push server with settingStatus unchanged as "status" and a push key. A success
	 * status hands the JSON to settingOfflineMsgAlertDataParser.
	 */
	public  void postUserOfflineMsgPushSetting(String settingStatus ,final DataParserComplete complete)
	{
		RequestParams params = new RequestParams();
		params.put("status", settingStatus);
		params.put("user", cParams.getUid());
		params.put("key", KeyUtils.getPushKey(cParams.getUid()));
		
		JsonHttpRequestEngine.httpPost(postUserOfflineMsgAlertSettingPath(), params, new RequestResponseComplete() {
			
		

			@Override
			public void response(ResponseStatus responseStatus, Object responseObj) {
				if(responseStatus == ResponseStatus.success)
				{
					AcountDataParser.settingOfflineMsgAlertDataParser((JSONObject)responseObj, complete);
				}else{
					complete.parserCompleteFail(new Response(ResponseError.network_error));
				}
				
			}
		});
	}

}
