/*
 * Turns server JSON replies into entity objects and passes them to a DataParserComplete callback.
 * Every method reads the integer "response" and maps it with ResponseStatus.valueOf. On success it
 * walks "result" to build entities; otherwise it reports a Response built from that code. Term
 * years, weeks and periods are also written through CommonPersistence for the given user as each
 * item is built, so rows reach storage before the success callback. Notices, articles, columns and
 * the update record are only returned. A JSONException from a missing or mistyped key ends the
 * parse with a json_error Response.
 */
package com.selberix.xdet.dataparser;

import android.content.Context;

import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.dbmanager.CommonPersistence;
import com.selberix.xdet.entity.ApkEntity;
import com.selberix.xdet.entity.Article;
import com.selberix.xdet.entity.Column;
import com.selberix.xdet.entity.Column.ColumnType;
import com.selberix.xdet.entity.Notices;
import com.selberix.xdet.entity.Period;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.entity.Response.ResponseStatus;
import com.selberix.xdet.entity.TermYear;
import com.selberix.xdet.entity.WeekAndPeriod;
import com.selberix.xdet.entity.Weeks;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonDataParser {
	
	/**
	 * Each entry must carry string id, name and pid and integer type, active and no; getInt also
	 * fails on a non-numeric value. Items are stored one at a time. If the third of five entries
	 * lacks "pid", the first two are already inserted for userId when parserCompleteFail fires,
	 * and the list built so far is dropped.
	 */
	public static void termYearsDataParser(Context context,String userId,JSONObject source,DataParserComplete parsercomplete){
		
		try {
			ZBLog.e("termYearsDataParser", source.toString());
			int response = source.getInt("response");
			ResponseStatus status = ResponseStatus.valueOf(response);
			
			// Any status other than success goes to the else branch with the raw integer, so the
			// caller can tell a server-reported code apart from a json_error parse failure.
			if (status == ResponseStatus.success) {
				ArrayList<TermYear> termYears = new ArrayList<TermYear>();
				JSONArray array = source.getJSONArray("result");
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					String id = jsonObject.getString("id");
					String name = jsonObject.getString("name");
					String pid = jsonObject.getString("pid");
					int type = jsonObject.getInt("type");
					int active = jsonObject.getInt("active");
					int no = jsonObject.getInt("no");
					TermYear termYear = new TermYear(id, name, pid, type, active, no);
					CommonPersistence.insertTermYear(context, userId, termYear);
					termYears.add(termYear);
				}
				
				parsercomplete.parserCompleteSuccess(termYears);

			} else {
				parsercomplete.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			ZBLog.e("commentedStudentsDataParser", e.toString());
			parsercomplete.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}
	
	/**
	 * Expects "result" to be an object holding two arrays, "week" and "period". Both are fetched
	 * before either loop runs, so a missing "period" fails before any week is stored.
	 */
	public static void weekAndPeriodDataParser(Context context,String userId,JSONObject source,DataParserComplete parsercomplete){
		
		try {
			ZBLog.e("weekAndPeriodDataParser", source.toString());
			int response = source.getInt("response");
			ResponseStatus status = ResponseStatus.valueOf(response);
			
			if (status == ResponseStatus.success) {
				ArrayList<Weeks> weekArray = new ArrayList<Weeks>();
				ArrayList<Period> periodArray = new ArrayList<Period>();
				JSONObject jsonObject = source.getJSONObject("result");
				JSONArray weeks = jsonObject.getJSONArray("week");
				JSONArray periods = jsonObject.getJSONArray("period");
				
				for (int i = 0; i < weeks.length(); i++) {
					JSONObject week = weeks.getJSONObject(i);
					String weekId = week.getString("id");
					String weekName = week.getString("name");
					int weekNo = week.getInt("no");
					Weeks aWeek = new Weeks(weekId, weekName, weekNo);
					CommonPersistence.insertWeek(context, userId, aWeek);
					weekArray.add(aWeek);
				}
				
				for (int i = 0; i < periods.length(); i++) {
					JSONObject period = periods.getJSONObject(i);
					String periodId = period.getString("id");
					String periodName = period.getString("name");
					// The integer under "afternoon" becomes the period's third constructor value;
					// it is passed through as-is, not limited to 0 or 1.
					int periodWhen = period.getInt("afternoon");
					int periodNo = period.getInt("no");
					Period aPeriod = new Period(periodId, periodName, periodWhen, periodNo);
					CommonPersistence.insertPeriod(context, userId, aPeriod);
					periodArray.add(aPeriod);
				}
				
				// Weeks and periods return together in one WeekAndPeriod, each in the server's
				// array order, so the success callback gets a single object rather than two lists.
				WeekAndPeriod weekAndPeriod = new WeekAndPeriod(weekArray, periodArray);
				parsercomplete.parserCompleteSuccess(weekAndPeriod);

			} else {
				parsercomplete.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			ZBLog.e("commentedStudentsDataParser", e.toString());
			parsercomplete.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}

	/**
	 * Unlike the term and week parsers, this needs no Context or user id because nothing is
	 * persisted; the notice list exists only in the callback. An empty "result" array yields an
	 * empty list and still counts as success.
	 */
	public static void noticesDataParser(JSONObject source,DataParserComplete parsercomplete){
		
		try {
			ZBLog.e("noticesDataParser", source.toString());
			int response = source.getInt("response");
			ResponseStatus status = ResponseStatus.valueOf(response);
			
			if (status == ResponseStatus.success) {
				ArrayList<Notices> notices = new ArrayList<Notices>();
				JSONArray array = source.getJSONArray("result");
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					String id = jsonObject.getString("id");
					String title = jsonObject.getString("title");
					String summary = jsonObject.getString("summary");
					String user = jsonObject.getString("user");
					String date = jsonObject.getString("date");
					int no = jsonObject.getInt("no");
					Notices notice = new Notices(id, title, summary, user, date, no);
					notices.add(notice);
				}
				
				parsercomplete.parserCompleteSuccess(notices);

			} else {
				parsercomplete.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			ZBLog.e("commentedStudentsDataParser", e.toString());
			parsercomplete.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}
	
	/**
	 * Builds Article objects from the "result" array with no storage step.
	 */
	public static void artcleListDataParser(JSONObject source,DataParserComplete parsercomplete){
		
		try {
			ZBLog.e("artcleListDataParser", source.toString());
			int response = source.getInt("response");
			ResponseStatus status = ResponseStatus.valueOf(response);
			
			if (status == ResponseStatus.success) {
				ArrayList<Article> articles = new ArrayList<Article>();
				JSONArray array = source.getJSONArray("result");
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					String id = jsonObject.getString("id");
					String title = jsonObject.getString("title");
					String summary = jsonObject.getString("summary");
					String date = jsonObject.getString("date");
					String icon = jsonObject.getString("icon");
					String url = jsonObject.getString("url");
					// The constructor takes url before icon, the reverse of the read order above,
					// so swapping these arguments would put each link in the other field without
					// any error.
					Article article = new Article(id, title, summary, date, url, icon);
					articles.add(article);
				}
				
				parsercomplete.parserCompleteSuccess(articles);

			} else {
				parsercomplete.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			ZBLog.e("commentedStudentsDataParser", e.toString());
			parsercomplete.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}
	
	public static void artcleColumnDataParser(JSONObject source,DataParserComplete parsercomplete){
		
		try {
			ZBLog.e("artcleColumnDataParser", source.toString());
			int response = source.getInt("response");
			ResponseStatus status = ResponseStatus.valueOf(response);
			
			if (status == ResponseStatus.success) {
				ArrayList<Column> columns = new ArrayList<Column>();
				JSONArray array = source.getJSONArray("result");
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					String id = jsonObject.getString("id");
					String name = jsonObject.getString("name");
					int type = jsonObject.getInt("type");
					// The integer "type" is converted by ColumnType.valueOf; what it yields for an
					// unknown number depends on that enum, and only JSONException is caught here.
					Column column = new Column(id, name, ColumnType.valueOf(type));
					columns.add(column);
				}
				
				parsercomplete.parserCompleteSuccess(columns);

			} else {
				parsercomplete.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			ZBLog.e("commentedStudentsDataParser", e.toString());
			parsercomplete.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}
	
	
	/**
	 * Here "result" is a single object, not an array, and one ApkEntity is returned. The file size
	 * is read as a string under the key "filelenght", so the server must use that exact spelling,
	 * while "isenforce" must be an integer.
	 */
	public static void apkUpdateDataParser(JSONObject source,DataParserComplete parsercomplete){
		
		try {
			ZBLog.e("apkUpdateDataParser", source.toString());
			int response = source.getInt("response");
			ResponseStatus status = ResponseStatus.valueOf(response);
			
			if (status == ResponseStatus.success) {
				JSONObject jsonObject = source.getJSONObject("result");
				String url = jsonObject.getString("url");
				String content = jsonObject.getString("content");
				String fileLength = jsonObject.getString("filelenght");
				int isEnforce = jsonObject.getInt("isenforce");
				ApkEntity entity = new ApkEntity(url, content, fileLength, isEnforce);
				parsercomplete.parserCompleteSuccess(entity);

			} else {
				parsercomplete.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			ZBLog.e("commentedStudentsDataParser", e.toString());
			parsercomplete.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}
}
