/*
 * Attendance record for the teacher view. The first five constructor arguments go to Attence, and
 * this class adds a student ID, a student name and a teacher name, each with a plain getter and
 * setter.
 */
package com.selberix.xdet.entity;

public class TeacherAttence extends Attence {

	private String studentName;

	private String teachName;
	private String studentId;

	/**
	 * teachId and rowIndex are handed to Attence unchanged.
	 */
	public TeacherAttence(String teachId, String classId, String subjectId, String subjectName, int rowIndex,
			String studentName, String teachName, String studentId) {
		super(teachId, classId, subjectId, subjectName, rowIndex);
		this.studentName = studentName;
		this.teachName = teachName;
		this.studentId = studentId;
	}

	public String getStudentId() {
		return studentId;
	}

	public String getStudentName() {
		return studentName;
	}

	public String getTeachName() {
		return teachName;
	}

	public void setStudentId(String _studentId) {
		studentId = _studentId;
	}

	public void setStudentName(String _studentName) {
		studentName = _studentName;
	}

	public void setTeachName(String _teachName) {
		teachName = _teachName;
	}

	
}
