/*
 * Holds one school's server settings exactly as received, one string per value, set by the
 * nine-argument constructor. Nothing is parsed or validated. openfire keeps host and port in one
 * string, so splitting them falls to the reader of getOpenfire, and a null or empty URL is stored
 * as is.
 */
package com.selberix.xdet.entity;

/**
 * 学校的服务器配置
 */
public class SchoolDetail {
	private String keycode;// 校验key
	private String code;
	private String date;
	private String logoURL;
	private String file;// 文件服务器
	private String openfire;// 聊天服务器 host:port
	private String api;// 数据接口
	private String homeURL;
	private String pushURL;

	public SchoolDetail(String keycode, String code, String date, String logoURL, String file,
			String openfire, String api, String homeURL, String pushURL) {
		this.keycode = keycode;
		this.code = code;
		this.date = date;
		this.logoURL = logoURL;
		this.file = file;
		this.openfire = openfire;
		this.api = api;
		this.homeURL = homeURL;
		this.pushURL = pushURL;
	}

	public String getApi() {
		return api;
	}

	public String getCode() {
		return code;
	}

	public String getDate() {
		return date;
	}

	public String getFile() {
		return file;
	}

	public String getHomeURL() {
		return homeURL;
	}

	public String getKeycode() {
		return keycode;
	}

	public String getLogoURL() {
		return logoURL;
	}

	public String getOpenfire() {
		return openfire;
	}

	public String getPushURL() {
		return pushURL;
	}
}
