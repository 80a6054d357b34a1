package com.selberix.xdet.interfaces;

/**
 *         考勤信息的获取
 * 
 */
public interface AttenceRequest {
	/***
	 * 获取考勤信息
	 * 
	 * @param uid
	 * @param jasonparser
	 */
	public void attenceRecords(String uid, DataParserComplete jasonparser);
}
