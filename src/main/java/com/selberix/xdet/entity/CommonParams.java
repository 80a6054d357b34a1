/*
 * Bundles the user id, a code and a Context for request helpers. The version is looked up from the
 * Context on every getVersion call rather than stored.
 */
package com.selberix.xdet.entity;

import android.content.Context;

import com.selberix.common.utils.VersionUtils;

/**
 * 公共参数
 */
public class CommonParams {
	
	private String uid;
	private String code;
	private Context context;
	
	public CommonParams(Context context,String uid,String code) {
		
		this.uid = uid;
		this.code = code;
		this.context = context;
	}

	public String getCode() {
		return code;
	}
	public String getUid() {
		return uid;
	}
	public String getVersion() {
		return VersionUtils.getVersionName(context);
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	
	
}
