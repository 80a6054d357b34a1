/*
 * Turns the server's JSON replies to account actions (login, logout, password change, offline
 * message alert setting) into results for a DataParserComplete callback. Each method first reads
 * the integer "response" status. On success it passes a parsed value to parserCompleteSuccess;
 * otherwise it passes a Response to parserCompleteFail. A failure carries the server's status
 * code, or a local json_error when a required key is missing or has the wrong type. The methods
 * keep no state and can be called in any order.
 */
package com.selberix.xdet.dataparser;

import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.entity.Response.ResponseStatus;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户结果返回数据处理类
 */
public class AcountDataParser {
	/**
	 * Tag used when a JSONException is logged; the entry logs use their own method-style tags
	 * instead.
	 */
	private final static String TAG = AcountDataParser.class.getName();
	/**
	 * 登陆数据处理
	 * @param json
	 * @param complete
	 */
	public static void loginDataParser(JSONObject json, DataParserComplete complete) {
		try {
			ZBLog.e("loginDataParser", json.toString());
			// getInt throws JSONException when "response" is absent or not a number, so the catch
			// below reports json_error instead of a server code.
			int response = json.getInt("response");
			if (ResponseStatus.valueOf(response) == ResponseStatus.success) {
				// All five keys must be present; if any one is missing, the method aborts before
				// the callback, so the caller never receives a partly filled map.
				Map<String, String> map = new HashMap<String, String>();
				JSONObject resultJson = json.getJSONObject("result");
				String uidWord = resultJson.getString("uid");
				String nameWord = resultJson.getString("name");
				String code = resultJson.getString("code");
				int type = resultJson.getInt("type");
				int roleInt = resultJson.getInt("role");
				map.put("uid", uidWord);
				map.put("name", nameWord);
				map.put("code", code);
				// The numeric type and role are stored as decimal strings so the map stays String
				// to String; for example, role 3 becomes "3".
				map.put("type", type + "");
				map.put("role", roleInt + "");
				complete.parserCompleteSuccess(map);
			} else {
				complete.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			complete.parserCompleteFail(new Response(ResponseError.json_error));
			ZBLog.e(TAG, e.toString());
		}
	}
	
	/**
	 * 退出登陆数据处理
	 * @param json
	 * @param complete
	 */
	public static void logoutDataParser(JSONObject json, DataParserComplete complete) {
		try {
			int response = json.getInt("response");
			if (ResponseStatus.valueOf(response) == ResponseStatus.success) {
				complete.parserCompleteSuccess("success");
			} else {
				complete.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			complete.parserCompleteFail(new Response(ResponseError.json_error));
			ZBLog.e(TAG, e.toString());
		}
	}
	
	/**
	 * 修改密码数据处理
	 * @param json
	 * @param complete
	 */
	public static void modifyPWDDataParser(JSONObject json, DataParserComplete complete) {
		try {
			ZBLog.e("modifyPWDDataParser", json.toString());
			int response = json.getInt("response");
			if (ResponseStatus.valueOf(response) == ResponseStatus.success) {
				complete.parserCompleteSuccess("success");
			} else {
				complete.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			complete.parserCompleteFail(new Response(ResponseError.json_error));
			ZBLog.e(TAG, e.toString());
		}
	}
	
	/**
	 * 离线消息提醒设置数据处理
	 * @param json
	 * @param complete
	 */
	public static void settingOfflineMsgAlertDataParser(JSONObject json, DataParserComplete complete) {
		try {
			ZBLog.e("modifyPWDDataParser", json.toString());
			int response = json.getInt("response");
			if (ResponseStatus.valueOf(response) == ResponseStatus.success) {
				complete.parserCompleteSuccess("success");
			} else {
				complete.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			complete.parserCompleteFail(new Response(ResponseError.json_error));
			ZBLog.e(TAG, e.toString());
		}
	}
	
}
