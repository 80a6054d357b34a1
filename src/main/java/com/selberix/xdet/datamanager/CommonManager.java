/*
 * Builds and sends the app's HTTP requests for server time, app updates, feedback, school lists,
 * details and modules, password recovery and change, articles, week/period times, term years and
 * notices, and hands each JSON reply to a parser that reports through a DataParserComplete
 * delegate. Each public request method fills RequestParams, adds a "key" computed by KeyUtils or
 * AppKeyUtils from one of its own values, and then calls JsonHttpRequestEngine with a URL. The URL
 * base comes from GlobalParameters or from the rootPath given to the constructor. The static
 * context is shared by every instance and by the static methods, so the constructor must run
 * before any method that passes context on.
 */
package com.selberix.xdet.datamanager;

import android.content.Context;
import android.os.Build;

import com.selberix.common.network.JsonHttpRequestEngine;
import com.selberix.common.network.SyncClient;
import com.selberix.common.utils.AppKeyUtils;
import com.selberix.common.utils.KeyUtils;
import com.selberix.common.utils.VersionUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.GlobalParameters;
import com.selberix.xdet.dataparser.AcountDataParser;
import com.selberix.xdet.dataparser.CommentDataParser;
import com.selberix.xdet.dataparser.CommonDataParser;
import com.selberix.xdet.dbmanager.CommonPersistence;
import com.selberix.xdet.dbmanager.ModelPersistence;
import com.selberix.xdet.entity.CommonParams;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.entity.Response.ResponseStatus;
import com.selberix.xdet.entity.WeekAndPeriod;
import com.selberix.xdet.interfaces.DataParserComplete;
import com.selberix.xdet.interfaces.RequestResponseComplete;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonManager {

	private String rootPath;
	/**
	 * Static but written by each constructor call, so the static loaders (school list, module
	 * list) use whichever context the most recently built CommonManager stored, and null if none
	 * has been built yet.
	 */
	static Context context;
	
	private static final String termYearPath = "/other/year/list?";// 获取学期学年
	private static final String weekAndPeriodPath = "/other/weeksection/list?";// 获取周以及节次时间段
	private static final String noticeListPath = "/other/message/data?";
	private static final String PASSWORD_PROBLEM_PATH = "/forgetpwd/checkaccount?";

	private static final String USER_CHANGE_PWD_PATH = "/account/ModifyPwd/?";

	private static final String KEY_SYSTIME_PATH = "/other/common/getdate";
	private static final String FEEDBACK_PATH ="/version/support?";
	private static final String APPKEY_SYSTIME_PATH = "/other/getdate";
	private static final String UPDATE_APK_PATH = "/version/check/?";
	private static final String SCHOOL_LIST_PATH = "/school/list?";
	private static final String SCHOOL_DETAILS_PATH = "/school/Detail/?";
	private static final String SCHOOL_MODEL_PATH = "/school/model?";
	private static final String ARTCLE_COLUMN_PATH = "/article/column?";
	private static final String ARTCLE_LIST_PATH = "/article/list?";
	
	/**
	 * Supplies the code, uid and version sent by the instance methods; the static methods take
	 * version as an argument instead.
	 */
	CommonParams cParams ;
	
	/**
	 * The context assignment replaces the static value seen by every other instance and by the
	 * static methods.
	 */
	public CommonManager(Context context, String rootPath, CommonParams cParams){
		CommonManager.context = context;
		this.cParams = cParams;
		this.rootPath = rootPath;
	}

	/**获取服务器时间*/
	public static String getKeySysTimepath() {
		return GlobalParameters.getInstance().getDataURL() + KEY_SYSTIME_PATH;
	}
	/**获取App的Key的系统时间*/
	private static String appKeySysTimePath() {
		return GlobalParameters.getInstance().getCommonDataURL() + APPKEY_SYSTIME_PATH;
	}
	
	/***获取App Apk更新地址*/
	private static String apkUpdatePath() {
		return GlobalParameters.getInstance().getCommonDataURL() + UPDATE_APK_PATH;
	}
	
	/**获取App的所有学校列表*/
	private static String schoolListPath() {
		return GlobalParameters.getInstance().getCommonDataURL() + SCHOOL_LIST_PATH;
	}
	
	/**获取App的学校详情*/
	private static String schoolDetalisPath() {
		return GlobalParameters.getInstance().getCommonDataURL() + SCHOOL_DETAILS_PATH;
	}
	
	/**获取App的学校模块列表*/
	private static String schoolModelPath() {
		return GlobalParameters.getInstance().getCommonDataURL() + SCHOOL_MODEL_PATH;
	}
	private static String modifyPwdPath() {
		return GlobalParameters.getInstance().getDataURL() + USER_CHANGE_PWD_PATH;
	}
	/**
	 * 系统时间
	 */
	public static void initKeySystem() {
		// Uses the data URL, not the common data URL used by the app-key time request below.
		final String url = getKeySysTimepath();
		JsonHttpRequestEngine.httpGet(url, null,
				new RequestResponseComplete() {

					@Override
					public void response(ResponseStatus responseStatus,
							Object object) {
						// A null or non-JSON reply, or a non-success status, is ignored silently:
						// there is no delegate to report to.
						if (object != null && object instanceof JSONObject) {
							JSONObject jsonObject = (JSONObject) object;
							try {
								int iresponse = jsonObject.getInt("response");
								ResponseStatus response = ResponseStatus
										.valueOf(iresponse);
								if (response == ResponseStatus.success) {
									String time = jsonObject.getString("date");
									// Keeps the first 10 characters of the server date, e.g. a
									// 19-character date-time keeps only its leading 10; a shorter
									// value throws StringIndexOutOfBoundsException, which the
									// JSONException catch does not handle.
									time = time.substring(0, 10);
									// The instance is discarded, so any effect of the date comes
									// only from the KeyUtils constructor.
									new KeyUtils(time);

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}

				});
	}

	/**
	 * Unlike the other requests this one is synchronous: client.get returns the body directly, so
	 * the calling thread waits for the network and should not be the UI thread.
	 */
	public static void loadAppKeySysTime() {

		String url = appKeySysTimePath();

		SyncClient client = new SyncClient();
		String result = client.get(url);
		if (result != null) {
			ZBLog.e("loadAppKeySysTime","respone = "+result);
			// A null result skips this, leaving AppKeyUtils as it was; the raw response string is
			// passed unparsed.
			new AppKeyUtils(result);
		}

	}
	
	/**
	 * 版本更新
	 */
	public void apkUpdate(String sid,final DataParserComplete delegate){
		
		RequestParams params = new RequestParams();
		params.put("sid", sid);// 学校ID
		// vcode here is the installed package's version code, while postFeekback sends
		// cParams.getVersion() under the same name.
		params.put("vcode", VersionUtils.getVersionCode(context));// apk 版本Code
		// The app key is derived from the school id sid, so it must match the sid sent above.
		params.put("key",new AppKeyUtils().getAPPKey(sid));
		params.put("version", cParams.getVersion());
		ZBLog.e("apkUpdate", apkUpdatePath()+params.toString());
		getUpdateApkDate(params, delegate);
	}
	
	private void getUpdateApkDate(RequestParams params , final DataParserComplete delegate){
		String url = apkUpdatePath();
		JsonHttpRequestEngine.httpGet(url, params, new RequestResponseComplete() {

			@Override
			public void response(ResponseStatus responseStatus, Object object) {
				// Any null or non-JSONObject reply is reported as network_error whatever
				// responseStatus says; the parser decides success or failure for JSON replies.
				if(object != null && object instanceof JSONObject){
					JSONObject obj = (JSONObject) object;
					CommonDataParser.apkUpdateDataParser(obj, delegate);
				}else{
					delegate.parserCompleteFail(new Response(ResponseError.network_error));
				}
				
			}
		});
	}
	
	/**
	 * 获取意见反馈的提交地址
	 */
	public String getFeekbackpath(){
		return GlobalParameters.getInstance().getCommonDataURL()+FEEDBACK_PATH;
	}
	
	/**
	 * 提交意见反馈数据
	 */
	public void postFeekback(String sid,String name,String utype,String content,String contact ,String screen,final DataParserComplete delegate){
		RequestParams params = new RequestParams();
		params.put("sid", sid);
		params.put("name", name);
		params.put("utype", utype);
		// Device type is fixed at "1" for every feedback post from this client.
		params.put("dtype", "1");
		params.put("vcode", cParams.getVersion());
		params.put("contact",contact);
		// Sends the Android release string of the running device as the OS version.
		params.put("vos",Build.VERSION.RELEASE);
		params.put("screen",screen);
		params.put("content", content);
		// As in apkUpdate, the key is computed from sid, so sid must be the same value used for
		// the key.
		params.put("key",new AppKeyUtils().getAPPKey(sid));
		params.put("version", cParams.getVersion());
		ZBLog.e("postFeekback", getFeekbackpath()+params.toString());
		postFeedback(params, delegate);
	}
	
	private void postFeedback(RequestParams params ,final DataParserComplete delegate){
		String url = getFeekbackpath();
		JsonHttpRequestEngine.httpPost(url, params, new RequestResponseComplete() {
			
			@Override
			public void response(ResponseStatus responseStatus, Object object) {
				if(object != null && object instanceof JSONObject){
					JSONObject obj = (JSONObject) object;
					CommentDataParser.postCommentResultDataParser(obj, delegate);
					
				}else{
					delegate.parserCompleteFail(new Response(ResponseError.network_error));
				}
			}
		});
	}

	
	/**
	 * 学校列表
	 */
	public static void loadSchoolList(String date,String version,final DataParserComplete delegate){
		
		RequestParams params = new RequestParams();
		params.put("date",date);
		// The key here is derived from the date parameter, not a school id, because the school
		// list request carries no sid.
		params.put("key",new AppKeyUtils().getAPPKey(date));
		params.put("version", version);
		ZBLog.e("LoadSchoolList", schoolListPath()+params.toString());
		JsonHttpRequestEngine.httpGet(schoolListPath(), params, new RequestResponseComplete() {
			
			@Override
			public void response(ResponseStatus responseStatus, Object object) {
				if(object != null && object instanceof JSONObject){
					JSONObject obj = (JSONObject) object;
					// This parser is given the static context, so a CommonManager must have been
					// constructed first.
					CommentDataParser.schoolListResultDataParser(context, obj, delegate);
				}else{
					delegate.parserCompleteFail(new Response(ResponseError.network_error));
				}
				
			}
		});
		
	}
	
	/**
	 * 学校详情
	 */
	public static void loadSchoolDetails(String date,String schoolId,String version,final DataParserComplete delegate){
			
			RequestParams params = new RequestParams();
			params.put("date",date);
			// The key is computed from schoolId even though date is also sent, unlike
			// loadSchoolList, which signs the date.
			params.put("key",new AppKeyUtils().getAPPKey(schoolId));
			params.put("sid",schoolId);
			params.put("version", version);
			ZBLog.e("loadSchoolDetails", schoolDetalisPath()+params.toString());
			JsonHttpRequestEngine.httpGet(schoolDetalisPath(), params, new RequestResponseComplete() {
				
				@Override
				public void response(ResponseStatus responseStatus, Object object) {
					if(object != null && object instanceof JSONObject){
						JSONObject obj = (JSONObject) object;
						CommentDataParser.schoolDetalisResultDataParser(obj, delegate);
					}else{
						delegate.parserCompleteFail(new Response(ResponseError.network_error));
					}
					
				}
			});
			
	}
	
	/**
	 * 模块响应结果
	 */
	public static void loadFunctionModelList(String schoolId ,String type ,String version,final DataParserComplete delegate){
		// Final so the network callback can pass the same schoolid/type filter to the parser,
		// which gets it together with the fresh server reply.
		final HashMap<String,String> map = new HashMap<String,String>();
		map.put("schoolid", schoolId);
		map.put("type", type);
		// cached modules are delivered first, then refreshed from the server
		delegate.parserCompleteSuccess(ModelPersistence.selectModelByUserid(context, map));
		
		RequestParams params = new RequestParams();
		params.put("sid", schoolId);
		params.put("type",type);
		params.put("key",new AppKeyUtils().getAPPKey(schoolId));
		params.put("version", version);
		ZBLog.e("loadFunctionModelList", schoolModelPath()+params.toString());
		JsonHttpRequestEngine.httpGet(schoolModelPath(), params, new RequestResponseComplete() {
			
			@Override
			public void response(ResponseStatus responseStatus, Object object) {
				if(object != null && object instanceof JSONObject){
					JSONObject obj = (JSONObject) object;
					CommentDataParser.functionModelResultDataParser(context, map, obj, delegate);
				}else{
					delegate.parserCompleteFail(new Response(ResponseError.network_error));
				}
				
			}
		});
	}

	public static void pwdProble(String loginCode, String version,final String code,final DataParserComplete delegate){
		RequestParams params = new RequestParams();
		params.put("logincode",loginCode);
		// Password-recovery requests use KeyUtils signed over loginCode, not the app key, and go
		// to the data URL via pwdProblemPath.
		params.put("key",new KeyUtils().getKey(loginCode));
		params.put("version", version);
		params.put("code", code);
		ZBLog.e("pwdProble", pwdProblemPath()+params.toString());
		JsonHttpRequestEngine.httpGet(pwdProblemPath(), params, new RequestResponseComplete() {
			
			@Override
			public void response(ResponseStatus responseStatus, Object object) {
				if(object != null && object instanceof JSONObject){
					JSONObject obj = (JSONObject) object;
					CommentDataParser.pwdProblemDataParser(obj, delegate);
				}else{
					delegate.parserCompleteFail(new Response(ResponseError.network_error));
				}
				
			}
		});
	}
	
	/**
	 * Built on GlobalParameters' data URL; getPwdProblempath at the end of the class builds the
	 * same path on rootPath instead, so the two can differ.
	 */
	private static String pwdProblemPath() {
		return GlobalParameters.getInstance().getDataURL() + PASSWORD_PROBLEM_PATH;
	}

	public static void modifyPassword(String uid, String version,
			String pwd, final DataParserComplete delegate) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("pwd", pwd);
		params.put("key", new KeyUtils().getKey(uid));
		params.put("version", version);
		JsonHttpRequestEngine.httpPost(modifyPwdPath(), params,
				new RequestResponseComplete() {

					@Override
					public void response(ResponseStatus responseStatus,
							Object object) {
						// Unlike the other callbacks this one trusts the status rather than
						// checking the type; a success status with a non-JSONObject object would
						// make the cast throw ClassCastException.
						if (responseStatus == ResponseStatus.success) {
							AcountDataParser.modifyPWDDataParser(
									(JSONObject) object, delegate);
						} else {
							delegate.parserCompleteFail(new Response(
									ResponseError.network_error));
						}

					}
				});
	}
	/**获取文章列表的Path*/
	public String getArtcleListPath(){
		// Article paths use the home URL, a third base distinct from the data and common data
		// URLs.
		return	GlobalParameters.getInstance().getHomeURL()
				+ARTCLE_LIST_PATH;
	}
	
	/**获取文章栏目的Path*/
	public String getArtcleColumnPath(){
		return	GlobalParameters.getInstance().getHomeURL()
				+ARTCLE_COLUMN_PATH;
	}
	
	/**获取文章栏目*/
	public void artcleColumn(final DataParserComplete delegate){
		RequestParams params = new RequestParams();
		// The column request sends only version and no key.
		params.put("version", cParams.getVersion());
		ZBLog.e("artcleColumn", getArtcleColumnPath()+params.toString());
		getArtcleColumn(params , delegate);
		
	}
	
	/**获取文章列表*/
	public void artcleList(String cid ,String page , final DataParserComplete delegate){
		RequestParams params = new RequestParams();
		params.put("cid", cid);
		params.put("page", page);
		// The key is computed from the column id cid, so it changes per column requested.
		params.put("key", new KeyUtils().getKey(cid));
		params.put("version", cParams.getVersion());
		ZBLog.e("artcleList", getArtcleListPath()+params.toString());
		getArtcleList(params , delegate);
		
	}
	
	private void getArtcleList(RequestParams params , final DataParserComplete delegate){
		String url = getArtcleListPath();
		JsonHttpRequestEngine.httpGet(url, params, new RequestResponseComplete() {
			
			@Override
			public void response(ResponseStatus responseStatus, Object object) {
				if(object != null && object instanceof JSONObject){
					JSONObject obj = (JSONObject) object;
					CommonDataParser.artcleListDataParser(obj, delegate);
				}else{
					delegate.parserCompleteFail(new Response(ResponseError.network_error));
				}
				
			}
		});
	}
	
	private void getArtcleColumn(RequestParams params , final DataParserComplete delegate){
		String url = getArtcleColumnPath();
		JsonHttpRequestEngine.httpGet(url, params, new RequestResponseComplete() {
			
			@Override
			public void response(ResponseStatus responseStatus, Object object) {
				if(object != null && object instanceof JSONObject){
					JSONObject obj = (JSONObject) object;
					CommonDataParser.artcleColumnDataParser(obj, delegate);
				}else{
					delegate.parserCompleteFail(new Response(ResponseError.network_error));
				}
				
			}
		});
	}

	/**
	 * 获取起始周和结束周，起始节和结束节的时间段
	 */
	public void weekAndPeriod(final DataParserComplete delegate){
		RequestParams params = new RequestParams();
		params.put("code", cParams.getCode());
		KeyUtils key = new KeyUtils();
		// Signs the school/account code from cParams; the same code is sent as "code" and later
		// passed to the parser with the context.
		params.put("key", key.getKey(cParams.getCode()));
		params.put("version", cParams.getVersion());
		getWeekAndPeriod(params,delegate);
	}
	private void getWeekAndPeriod(RequestParams params,
			final DataParserComplete delegate) {
		String url = getWeekandperiodpath();
		JsonHttpRequestEngine.httpGet(url, params, new RequestResponseComplete() {

			@Override
			public void response(ResponseStatus responseStatus, Object object) {
				if(object != null && object instanceof JSONObject){
					JSONObject obj = (JSONObject) object;
					// Passes the code alongside the context so the parser can handle the result
					// per code.
					CommonDataParser.weekAndPeriodDataParser(context, cParams.getCode(), obj, delegate);
				}else{
					delegate.parserCompleteFail(new Response(ResponseError.network_error));
				}
				
			}
		});
	}

	/**
	 * Reads cached weeks and periods for the current code and reports them synchronously in one
	 * WeekAndPeriod, with no network call.
	 */
	private void getWeekAndPerodFromDB(DataParserComplete delegate) {
		ArrayList weeks = CommonPersistence.selectAllWeek(context, cParams.getCode());
		ArrayList periods = CommonPersistence.selectAllPeriod(context, cParams.getCode());
		delegate.parserCompleteSuccess(new WeekAndPeriod(weeks, periods));
	}
	
	public String getWeekandperiodpath() {
		// Relative to the rootPath given at construction, not to GlobalParameters, so it follows
		// whichever server this manager was built for.
		return rootPath+ weekAndPeriodPath ;
	}

	/**
	 * 获取学期和学年列表
	 */
	public void termYear(final DataParserComplete delegate){
		RequestParams params = new RequestParams();
		params.put("code", cParams.getCode());
		KeyUtils key = new KeyUtils();
		params.put("key", key.getKey(cParams.getCode()));
		params.put("version", cParams.getVersion());
		getTermYear(params,delegate);
	}
	
	private void getTermYear(RequestParams params,
			final DataParserComplete delegate) {
		String url = getTermyearpath();
		JsonHttpRequestEngine.httpGet(url, params, new RequestResponseComplete() {

			@Override
			public void response(ResponseStatus responseStatus, Object object) {
				if(object != null && object instanceof JSONObject){
					JSONObject obj = (JSONObject) object;
					// Same pattern as week/period: the code and context go to the parser along
					// with the JSON reply.
					CommonDataParser.termYearsDataParser(context, cParams.getCode() ,obj, delegate);
				}else{
					delegate.parserCompleteFail(new Response(ResponseError.network_error));
				}
				
			}
		});
	}

	/**
	 * Returns cached term years for the current code straight to the delegate without a request.
	 */
	private void getTermYearFromDB(DataParserComplete delegate) {
		delegate.parserCompleteSuccess(CommonPersistence.selectAllTermYear(context, cParams.getCode()));
	}
	
	public String getTermyearpath() {
		return rootPath+ termYearPath ;
	}

	/**
	 * 获取通知列表
	 */
	public void noticesList(String page,String type,String udate,final DataParserComplete delegate){
		RequestParams params = new RequestParams();
		params.put("code", cParams.getCode());
		params.put("page", page);
		params.put("type", type);
		params.put("uid", cParams.getUid());
		params.put("udate", udate);
		KeyUtils key = new KeyUtils();
		// Notices are signed over the user id, not the code, though both are sent.
		params.put("key", key.getKey(cParams.getUid()));
		params.put("version", cParams.getVersion());
		ZBLog.e("noticesList", getNoticelistpath()+params.toString());
		getNoticesList(params, delegate);
	}
	
	private void getNoticesList(RequestParams params,final DataParserComplete delegate) {
		String url = getNoticelistpath();
		JsonHttpRequestEngine.httpGet(url, params, new RequestResponseComplete() {

			@Override
			public void response(ResponseStatus responseStatus, Object object) {
				if(object != null && object instanceof JSONObject){
					JSONObject obj = (JSONObject) object;
					CommonDataParser.noticesDataParser(obj, delegate);
				}else{
					delegate.parserCompleteFail(new Response(ResponseError.network_error));
				}
				
			}
		});
	}

	public String getNoticelistpath() {
		// Like the week/period and term-year paths, resolved against rootPath.
		return rootPath+ noticeListPath ;
	}

	/**
	 * 获取密码提示问题
	 */
	public String getPwdProblempath() {
		// Uses rootPath, whereas pwdProble sends its request to the data URL path built by
		// pwdProblemPath.
		return rootPath+ PASSWORD_PROBLEM_PATH ;
	}


}
