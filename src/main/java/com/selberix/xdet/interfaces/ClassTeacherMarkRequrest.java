package com.selberix.xdet.interfaces;

/**
 * Every method returns void, and results arrive through the DataParserComplete argument instead.
 */
public interface ClassTeacherMarkRequrest {

	/**
	 * 
	 * <p>
	 * Description:获取教师本学期内的考试列表
	 * </p>
	 * 
	 * @param tid
	 * @param completeParser
	 * @return void
	 */
	public void currenTermExamList(String tid, DataParserComplete completeParser);

	/**
	 * 
	 * <p>
	 * Description:获取单科别老师成绩
	 * </p>
	 * 
	 * @param tid
	 * @param eid
	 * @param markComplete
	 * @return void
	 */

	public void examSubjectList(String tid, String eid, DataParserComplete markComplete);

	/**
	 * 
	 * <p>
	 * Description:获取班主任成绩
	 * </p>
	 * 
	 * @param tid
	 * @param eid
	 * @param cid
	 * @param markComplete
	 * @return void
	 */
	public void classStudentSingleSubjectMark(String tid, String eid,
			String cid, DataParserComplete markComplete);

}
