package com.selberix.chat.network.utils;

public interface XMPPAPIManager$ConnectionCompleteListener {
		void complete(int status);
	}
