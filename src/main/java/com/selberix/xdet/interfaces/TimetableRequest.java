package com.selberix.xdet.interfaces;

import java.util.ArrayList;

/**
 * getDayTimetable returns its list directly, while the other two methods deliver results through a
 * callback.
 */
public interface TimetableRequest {
	/**
	 * <p>
	 * Description:获取课程表
	 * </p>
	 * @Title: getTimetable
	 * @param completeParser
	 * @return void
	 */
	public void getTimetable(DataParserComplete completeParser);
	
	/**
	 * 获取课表详情
	 * <p>
	 * Description:获取单节课详情 
	 * </p>
	 * @Title: getCourseDetail
	 * @param courseUUID
	 * @param completeParser
	 * @return void
	 */
	public void getCourseDetail(String courseUUID,DataParserComplete completeParser);

	/**
	 * 根据当前时间获取当天时间表
	 * @Title: getDayTimetable
	 * @param weekOfDay 星期几
	 * @return ArrayList
	 */
	public ArrayList getDayTimetable(int weekOfDay);
}
