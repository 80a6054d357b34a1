package com.selberix.common.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 把提交的答案(HashMap)转为服务器要的JSON数组. Each entry of the map becomes one object of the
 * array; the field names follow the server's own replies ("pid", "oid", "content").
 */
public class HashMapToJsonUtils {

	/**
	 * 学生评价: option id (pid) → chosen item id (oid), e.g. [{"pid":"3","oid":"12"}].
	 */
	public static String hashMapToJson(HashMap map) {
		return toJson(map, "pid", "oid");
	}

	/**
	 * 评教客观题: question id (pid) → chosen item ids, comma-joined, e.g.
	 * [{"pid":"3","oid":"12,13"}].
	 */
	public static String objectivesHashMapToJson(HashMap map) {
		return toJson(map, "pid", "oid");
	}

	/**
	 * 评教主观题: question id (pid) → the written answer, e.g. [{"pid":"5","content":"..."}].
	 */
	public static String subjectivityHashMapToJson(HashMap map) {
		return toJson(map, "pid", "content");
	}

	/**
	 * 绩点选课: the map as ScoreChooseTableActivity and AllScoreCourseAdapter build it, course id
	 * (cid) → {"id":class id,"score":points}, e.g. {"k5":{"id":"sc1","score":"30"}}.
	 */
	public static String submitScoreChooseHashMapToJson(HashMap map) {
		return new JSONObject(map).toString();
	}

	private static String toJson(HashMap map, String keyName, String valueName) {
		JSONArray array = new JSONArray();
		try {
			for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				JSONObject object = new JSONObject();
				object.put(keyName, entry.getKey());
				object.put(valueName, entry.getValue());
				array.put(object);
			}
		} catch (JSONException e) {
			ZBLog.e("HashMapToJsonUtils", e.toString());
		}
		return array.toString();
	}

}
