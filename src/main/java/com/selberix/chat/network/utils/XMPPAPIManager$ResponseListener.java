package com.selberix.chat.network.utils;

import com.selberix.xdet.entity.Response.ResponseStatus;

public interface XMPPAPIManager$ResponseListener {
		void response(ResponseStatus status, Object obj);
	}
