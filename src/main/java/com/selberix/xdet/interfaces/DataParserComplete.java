package com.selberix.xdet.interfaces;

import com.selberix.xdet.entity.Response;

/**
 * Success hands over an untyped Object that callers cast to the list they expect.
 */
public interface DataParserComplete {
	/**
	 * 解析完成
	 * @param data
	 */
	public void parserCompleteSuccess(Object data);

	/**
	 * 解析失败
	 * @param response
	 */
	public void parserCompleteFail(Response response);
}
