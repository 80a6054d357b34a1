/*
 * Shows one exam's marks split into a tab per class, with a menu to sort them. The exam ID from
 * the "eid" extra is used to request the teacher's classes. On success a TeachPerfPageAdapter over
 * those classes and the ID is attached to the pager, and the tab strip is bound to it. Sorting
 * does not touch the pages directly: the menu sends a broadcast on one fixed action with a
 * sortType extra, 1 for score and 2 for rank, for whatever receivers listen on that action.
 */
package com.selberix.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import com.selberix.xdet.R;
import com.selberix.xdet.adapter.TeachPerfPageAdapter;
import com.selberix.xdet.customui.PagerSlidingTabStrip;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

public class TeachPerfDetalisActivity extends BaseActivity implements
		DataParserComplete {

	private static final int ADD_MENU = 0;
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private TeachPerfPageAdapter adapter;
	private List classData;
	private String eid;
	ImageView searchView;

	private void initClassData() {
		eid = getIntent().getStringExtra("eid");
		// The role calls back into this activity with the class list once parsing ends.
		app.getRole().subjectTeacherGetClass(eid, this);
	}

	private void inntActionbar() {
		getSupportActionBar().setTitle("成绩详情");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.perf_page_detalis);
		inntActionbar();

		classData = new ArrayList();
		tabs = (PagerSlidingTabStrip) findViewById(R.id.info_tabs);
		tabs.setTextSize(15);
		pager = (ViewPager) findViewById(R.id.viewpager);
		initClassData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.sort_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.slide_in_from_left,
					R.anim.slide_out_to_right);
			break;
		case R.id.sort_score:
			// 广播通知按分数排序
			Intent intentToScore = new Intent("com.selberix.common.perf.sort");
			intentToScore.putExtra("sortType", 1);
			sendBroadcast(intentToScore);
			break;
		case R.id.sort_rank:
			// 广播通知按排名排序
			Intent intentToRank = new Intent("com.selberix.common.perf.sort");
			intentToRank.putExtra("sortType", 2);
			sendBroadcast(intentToRank);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		// Home and both sort items break out of the switch to this return, marking the item
		// handled; other ids go to the superclass.
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void parserCompleteSuccess(Object parserData) {
		List tempdata = (List) parserData;
		classData.addAll(tempdata);

		// The adapter is built only after the classes arrive, and the tab strip is bound after the
		// pager has it, since the strip reads its tabs from the pager.
		adapter = new TeachPerfPageAdapter(getSupportFragmentManager(),
				classData, eid);
		pager.setAdapter(adapter);
		tabs.setViewPager(pager);

	}

	@Override
	public void parserCompleteFail(Response response) {
		// On failure the pager is left without an adapter, so no tabs appear.
		Toast.makeText(this, "加载班级列表失败", Toast.LENGTH_SHORT).show();
	}

}
