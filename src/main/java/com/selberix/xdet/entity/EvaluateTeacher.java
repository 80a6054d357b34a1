/*
 * Teacher being evaluated, with ids for the teacher, group and teaching assignment, the related
 * names, a completion status and a sort number. All fields are set in the constructor and each can
 * be replaced individually.
 */
package com.selberix.xdet.entity;

/**
 * 被评教老师：这些老师（参与评教服务的老师），都应该在学校之评教模块有记录。
 */
public class EvaluateTeacher {

	private String teacherID;
	private String teacherName;
	private String groupID;
	private String teachID;
	private String teachName;
	
	/**
	 *本老师当前是否已完成有效评教
	 *0	未评教
	 *1	评教完毕
	 */
	private int status;
	/**
	 * Set from the constructor's final argument, which the javadoc above leaves undescribed.
	 */
	private int sortNO;
	
	/**
	 * 
	 * @param id 该老师的id
	 * @param name 老师名称
	 * @param group 组id
	 * @param teachID 上课id
	 * @param teachName 上课老师名称
	 * @param status 本老师当前是否已完成有效评教 0	未评教 1	评教完毕
	 */
	public EvaluateTeacher(String id,
			String name,
			String group,
			String teachID,
			String teachName,
			int status,
			int sortNO) {
		
		// The constructor's id, name and group arguments map to teacherID, teacherName and
		// groupID. Status is stored without checking that it is 0 or 1.
		this.teacherID = id;
		this.teacherName = name;
		this.groupID = group;
		this.teachID = teachID;
		this.teachName = teachName;
		this.status = status;
		this.sortNO = sortNO;
		
	}
	
	public String getGroupID() {
		return groupID;
	}
	public int getSortNO() {
		return sortNO;
	}
	public int getStatus() {
		return status;
	}
	public String getTeachID() {
		return teachID;
	}
	public String getTeachName() {
		return teachName;
	}
	public String getTeacherID() {
		return teacherID;
	}
	public String getTeacherName() {
		return teacherName;
	}
	
	
	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}
	
	public void setSortNO(int sortNO) {
		this.sortNO = sortNO;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTeachID(String teachID) {
		this.teachID = teachID;
	}
	public void setTeachName(String teachName) {
		this.teachName = teachName;
	}
	public void setTeacherID(String teacherID) {
		this.teacherID = teacherID;
	}
	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}
	
	
}
