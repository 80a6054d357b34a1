/*
 * Reuses the notice detail screen for web content, setting its own action bar title once the
 * parent's onCreate has run.
 */
package com.selberix.xdet.activity;

import android.os.Bundle;

/**
 * 网页内容：文章、帮助中心和推送链接，页面取自 "url"，与通知详情同样显示
 */
public class WebContentActivity extends NoticeDetailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle("详情");
	}
}
