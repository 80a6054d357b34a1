/*
 * Routes general data requests to one CommonManager, created in the constructor from the context,
 * school id and common parameters. Each method passes its arguments and callback straight through,
 * so results come only through that callback.
 */
package com.selberix.xdet.datamanageImpl;

import android.content.Context;

import com.selberix.xdet.datamanager.CommonManager;
import com.selberix.xdet.entity.CommonParams;
import com.selberix.xdet.interfaces.CommonRequest;
import com.selberix.xdet.interfaces.DataParserComplete;

/***
 * 通用数据接口的实现
 * 
 * 
 */
public class CommonRequestImpl implements CommonRequest {
	private CommonManager cManager;
  
	public CommonRequestImpl(Context context, String schoolId,
			CommonParams paramsMap) {
		this.cManager = new CommonManager(context, schoolId, paramsMap);
	}

	@Override
	public void termYearList(DataParserComplete dap) {
		this.cManager.termYear(dap);

	}

	@Override
	public void weekAndPeriodList(DataParserComplete dap) {
		this.cManager.weekAndPeriod(dap);
	}

	@Override
	public void artcleColumn(DataParserComplete dap) {
		this.cManager.artcleColumn(dap);

	}

	@Override
	public void artcleList(String ctids, String listRows,
			DataParserComplete dap) {
		this.cManager.artcleList(ctids, listRows, dap);
	}

	@Override
	public void noticeList(int pageSize, int pageNum, String keyword,
			DataParserComplete dap) {
		// Page size and page number become strings by concatenation before they are forwarded; for
		// example, pageSize 20 and pageNum 1 become "20" and "1". Zero or negative values pass
		// through unchanged.
		this.cManager.noticesList(pageSize+"", pageNum+"", keyword, dap);
	}

	@Override
	public void postFeekback(String typeName,String feedbackContent,String userId,String arc1,String arc2,String arc3, DataParserComplete dap) {
		// The feedback type, content, user id and the three arc values are forwarded in the order
		// they arrive.
		this.cManager.postFeekback(typeName, feedbackContent,userId,arc1,arc2,arc3,dap);
	}

	@Override
	public void apkUpdate(String userId, DataParserComplete dap) {
		this.cManager.apkUpdate(userId, dap);
	}

}
