package com.selberix.xdet.interfaces;

import com.selberix.xdet.error.NotPermissionException;

/**
 * Three methods declare NotPermissionException, so callers must catch it. currenTermExamList here
 * takes no teacher id.
 */
public interface MarkRequest {

	/**
	 * 
	 * <p>
	 * Description:获取教师本学期内的考试列表
	 * </p>
	 * 
	 * @param markComplete
	 * @return void
	 */
	public void currenTermExamList(DataParserComplete markComplete);

	/**
	 * 
	 * <p>
	 * Description:获取班主任成绩
	 * </p>
	 * 
	 * @param tsid
	 * @param eid
	 * @param markComplete
	 * @return void
	 */
	public void teachClassMarkList(String tsid, String eid,
			DataParserComplete markComplete) throws NotPermissionException;

	/**
	 * 检查是否有班级
	 * 
	 * @param eid
	 * @param markComplete
	 */
	public void examTeachClassList(String eid, DataParserComplete markComplete)
			throws NotPermissionException;

	/**
	 * 个人成绩单
	 * 
	 * @param sid
	 * @param markComplete
	 */
	public void singleStudentTotalMark(String sid,
			DataParserComplete markComplete) throws NotPermissionException;

}
