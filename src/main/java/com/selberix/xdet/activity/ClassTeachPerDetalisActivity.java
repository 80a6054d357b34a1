/*
 * Shows one class's exam results in two switchable fragments, a synth view and a single view,
 * chosen by a segmented control in a custom action bar. onCreate reads "cid" and "eid" from the
 * intent. It reuses any fragments already held under the tags "single" and "synth", creates the
 * missing ones, and opens with the synth fragment showing. onCheckedChanged swaps the two through
 * jumpToNextFragment, and isShowSynth records which one is visible so that selecting the current
 * tab again does nothing. The sort popup does not call either fragment; it sends a broadcast
 * carrying a sortType extra instead.
 */
package com.selberix.xdet.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.selberix.xdet.R;
import com.selberix.xdet.adapter.PopupMeunAdapter;
import com.selberix.xdet.customui.SegmentedGroup;
import com.selberix.xdet.fragment.SinglePerfFragment;
import com.selberix.xdet.fragment.SynthPerfFragment;

import java.util.ArrayList;
import java.util.List;

public class ClassTeachPerDetalisActivity extends BaseActivity implements OnClickListener, OnCheckedChangeListener
{

	private ActionBar actionBar;

	private SegmentedGroup segmentedGroup;

	private ImageView backBto;
	private ImageView sortMenu;

	/**
	 * True while SynthPerfFragment is the visible one; it starts true to match the fragment
	 * onCreate shows.
	 */
	private boolean isShowSynth = true;

	private String cid;
	private String eid;

	/**
	 * Created in onCreate but added to the container only on the first switch to the single tab.
	 */
	private Fragment SingleFragment;
	private Fragment SynthPerfFragment;

	// 初始化导航栏
	private void initAction()
	{
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		// Setting only DISPLAY_SHOW_CUSTOM clears the other display flags, so back and sort are
		// handled by onClick on the custom view rather than by menu items.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.class_teach_perf_detalis_actionbar_menu);

		segmentedGroup = (SegmentedGroup) actionBar.getCustomView().findViewById(R.id.group_perf);
		segmentedGroup.setTintColor(Color.WHITE, getResources().getColor(R.color.main_color));
		// Checked before the listener is attached, so this initial selection does not call
		// onCheckedChanged.
		segmentedGroup.check(R.id.group_perf_segsbtn);
		segmentedGroup.setOnCheckedChangeListener(this);
		backBto = (ImageView) actionBar.getCustomView().findViewById(R.id.back_menu);
		sortMenu = (ImageView) actionBar.getCustomView().findViewById(R.id.sort_menu);
		backBto.setOnClickListener(this);
		sortMenu.setOnClickListener(this);
	}

	/**
	 * Kept as a field so the item listener can dismiss it; each showPopup call replaces it with a
	 * new window.
	 */
	PopupWindow pop;

	// 显示排序菜单
	private void showPopup(View parent)
	{
		// 加载popupWindow的布局文件
		View contentView = LayoutInflater.from(ClassTeachPerDetalisActivity.this).inflate(R.layout.class_achi_sort_menu, null);
		ListView list = (ListView) contentView.findViewById(R.id.achi_sort_lv);
		List<String> sorts = new ArrayList<String>();
		sorts.add("按姓名排序");
		sorts.add("按成绩排序");
		PopupMeunAdapter adapter = new PopupMeunAdapter(ClassTeachPerDetalisActivity.this, sorts);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent("com.selberix.common.perf.sort");
				// Position 0 sends sortType 1 and position 1 sends sortType 2, under the action
				// "com.selberix.common.perf.sort", to whatever receivers are registered for it.
				if (position == 0)
				{
					intent.putExtra("sortType", 1);
				} else if (position == 1)
				{
					intent.putExtra("sortType", 2);
				}
				getApplicationContext().sendBroadcast(intent);
				pop.dismiss();
			}
		});
		pop = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		pop.showAsDropDown(parent);
	}

	public void jumpToNextFragment(Fragment hideFragment, Fragment jumpFragment)
	{
		FragmentManager fragmentManger = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManger.beginTransaction();
		transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
		// The first time a fragment is shown it is added under the tag "single" or "synth", chosen
		// by identity to match the lookups in onCreate; later switches only show and hide it.
		if (!jumpFragment.isAdded())
		{
			transaction.hide(hideFragment).add(R.id.fragment_container, jumpFragment, jumpFragment == SingleFragment ? "single" : "synth").commit(); // 隐藏当前的fragment，add下一个到Activity中
		} else
		{
			transaction.hide(hideFragment).show(jumpFragment).commit(); // 隐藏当前的fragment，显示下一个
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		segmentedGroup.updateBackground();
		switch (checkedId)
		{
			case R.id.group_perf_segsbtn:
				if (!isShowSynth)
				{
					jumpToNextFragment(SingleFragment, SynthPerfFragment);
					// Flips the flag; this runs only when a switch actually took place.
					isShowSynth = !isShowSynth ? true : false;
				}
				break;
			case R.id.single_perf_segsbtn:
				if (isShowSynth)
				{
					jumpToNextFragment(SynthPerfFragment, SingleFragment);
					isShowSynth = !isShowSynth ? true : false;
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_perf_detalis_act);
		initAction();
		// 取出传递过来的考试id和班级id:
		cid = getIntent().getStringExtra("cid");
		eid = getIntent().getStringExtra("eid");
		// 创建fragment:
		FragmentManager fragmentManager = getSupportFragmentManager();
		// After recreation the fragment manager may already hold these fragments under these tags;
		// reusing them keeps duplicates out of fragment_container.
		SingleFragment = fragmentManager.findFragmentByTag("single");
		SynthPerfFragment = fragmentManager.findFragmentByTag("synth");
		if (SingleFragment == null)
		{
			// Receives eid and cid, but is not added here; jumpToNextFragment adds it on the first
			// switch.
			SingleFragment = SinglePerfFragment.newInstance(eid, cid);
		}
		// 显示综合fragment:
		if (SynthPerfFragment == null)
		{
			SynthPerfFragment = new SynthPerfFragment();
			fragmentManager.beginTransaction().add(R.id.fragment_container, SynthPerfFragment, "synth").commit();
		} else
		{
			// In the restored case, synth is shown and single is hidden if it had been added, so
			// the screen reopens on synth, in line with isShowSynth starting true.
			FragmentTransaction transaction = fragmentManager.beginTransaction().show(SynthPerfFragment);
			if (SingleFragment.isAdded())
			{
				transaction.hide(SingleFragment);
			}
			transaction.commit();
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.back_menu:
				finish();
				overridePendingTransition(R.anim.push_instant, R.anim.push_right_out);
				break;
			case R.id.sort_menu:
				showPopup(view);
				break;
		}
	}
}
