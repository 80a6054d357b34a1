package com.selberix.xdet.interfaces;

import com.selberix.xdet.entity.Response.ResponseStatus;

/**
 * Carries the raw status and returned content, both unparsed.
 */
public interface RequestResponseComplete {
	/**
	 * 请求完成,返回内容和状态
	 * 
	 * @param status
	 *            :状态
	 * @param jsonObject
	 *            :返回内容
	 * @return void
	 */
	public void response(ResponseStatus status, Object jsonObject);
}
