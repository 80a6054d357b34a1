package com.selberix.xdet.interfaces;

/**
 * All ids are passed as strings, and postAttenceStatus takes the schedule already serialised as a
 * JSON string.
 */
public interface TeacherAttenceRequest {

	/**
	 * 获取考勤选项列表
	 * 
	 * @param jsonParser
	 */
	public void attenceOptions(DataParserComplete jsonParser);

	/**
	 * 
	 * @param tid
	 * @param jsonParser
	 */

	public void todayAttenTimetable(String tid, DataParserComplete jsonParser);

	/**
	 * @param uid
	 * @param eid
	 * @param tid
	 * @param jsonParser
	 */
	public void todayAttenStatus(String uid, String eid, String tid,
			DataParserComplete jsonParser);

	/**
	 * @param tsid
	 * @param eid
	 * @param classEid
	 * @param teamEid
	 * @param weekId
	 * @param periodId
	 * @param schedulejsonString
	 * @param jsonParser
	 */
	public void postAttenceStatus(String tsid, String eid, String classEid,
			String teamEid, String weekId, String periodId,
			String schedulejsonString, DataParserComplete jsonParser);

}
