/*
 * Declares the shared, non-role-specific requests: week and period lists, school terms, feedback
 * posting, article columns and lists, school notices and update checks. Each method hands its
 * result to the given DataParserComplete, either as parsed data or as a failure Response.
 */
package com.selberix.xdet.interfaces;

/**
 * 
 *         公共信息的获取
 * 
 */
public interface CommonRequest {

	/***
	 * 获取所有的月的周和节次
	 * 
	 */
	public void weekAndPeriodList(DataParserComplete completeParser);

	/***
	 * 获取学年学期
	 * 
	 */
	public void termYearList(DataParserComplete completeParser);

	/***
	 * 发送反馈信息
	 * 
	 */
	public void postFeekback(String name, String phone, String description,
			String schoolname, String appName, String appId,
			DataParserComplete completeParser);

	/***
	 * 获取系统栏目列表
	 * 
	 */
	public void artcleColumn(DataParserComplete completeParser);

	/***
	 * 获取系统文章列表
	 * 
	 */
	public void artcleList(String cId, String pageIndex,
			DataParserComplete completeParser);

	/***
	 * 获取学校通知列表
	 * 
	 */
	public void noticeList(int eid, int pageIndex, String pageSize,
			DataParserComplete completeParser);

	
	/**
	 * Takes a version id string and reports the result through the same callback interface.
	 */
	public void apkUpdate(String versionid, DataParserComplete jsonParser);

}
