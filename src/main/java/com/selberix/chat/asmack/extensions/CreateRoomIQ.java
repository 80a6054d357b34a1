/*
 * Builds the child element of an IQ that asks the server to create a discussion room. It carries
 * class and teacher JSON, two codes, a name, role, API path and system time. Callers fill the
 * fields through the setters before sending, and getChildElementXML writes them in a fixed order
 * inside a create element in the xdet:create:room namespace. CreateRoomIQProvider parses a create
 * element that carries a result.
 */
package com.selberix.chat.asmack.extensions;

import org.jivesoftware.smack.packet.IQ;

/**
 * 创建讨论组（群聊）extension,主要查询老师班级信息
 */
public class CreateRoomIQ extends IQ {
	
	/**
	 * The element name matches the closing create tag at which CreateRoomIQProvider stops parsing.
	 */
	public static final String NAMESPACE="xdet:create:room";
	public static final String ELEMENT="create";
	private String apiPath;
	private String systime;
	private String role;
	private String teacherJson;
	private String classJson;
	private String sCode;
	private String sName;
	private String kCode;
	
	public String getApiPath() {
		return apiPath;
	}

	@Override
	public String getChildElementXML() {
		// Each value is appended exactly as given, so it must already be valid XML text, and an
		// unset field appears as the text "null"; sCode "S1", for example, yields
		// <scode>S1</scode>.
		StringBuffer sbuf=new StringBuffer();
		sbuf.append("<").append(ELEMENT).append(" xmlns=\"").append(NAMESPACE).append("\">");
		sbuf.append("<cinfo>").append(classJson).append("</cinfo>");
		sbuf.append("<tinfo>").append(teacherJson).append("</tinfo>");
		sbuf.append("<scode>").append(sCode).append("</scode>");
		sbuf.append("<name>").append(sName).append("</name>");
		sbuf.append("<kcode>").append(kCode).append("</kcode>");
		sbuf.append("<role>").append(role).append("</role>");
		sbuf.append("<api>").append(apiPath).append("</api>");
		sbuf.append("<systime>").append(systime).append("</systime>");
		sbuf.append("</").append(ELEMENT).append(">");
		return sbuf.toString();
	}

	public String getClassJson() {
		return classJson;
	}

	public String getRole() {
		return role;
	}

	public String getSystime() {
		return systime;
	}

	public String getTeacherJson() {
		return teacherJson;
	}

	public String getkCode() {
		return kCode;
	}

	public String getsCode() {
		return sCode;
	}

	public String getsName() {
		return sName;
	}

	public void setApiPath(String apiPath) {
		this.apiPath = apiPath;
	}

	public void setClassJson(String classJson) {
		this.classJson = classJson;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setSystime(String systime) {
		this.systime = systime;
	}

	public void setTeacherJson(String teacherJson) {
		this.teacherJson = teacherJson;
	}

	public void setkCode(String kCode) {
		this.kCode = kCode;
	}

	public void setsCode(String sCode) {
		this.sCode = sCode;
	}

	public void setsName(String sName) {
		this.sName = sName;
	}
	
	
}
