/*
 * Switches between two timetable fragments, a single view and a week view, using a segmented
 * control in a custom action bar. Both fragments share one container: a switch hides one and shows
 * or adds the other, so each keeps its state once added. isLeft records which one is visible. It
 * is saved in onSaveInstanceState, and after recreation the fragments are found again by
 * class-name tag so none is added twice. The custom bar's back button finishes the activity.
 */
package com.selberix.xdet.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.selberix.chat.dbmanager.ChatPersistence;
import com.selberix.xdet.R;
import com.selberix.xdet.customui.SegmentedGroup;
import com.selberix.xdet.fragment.TableSingleFragment;
import com.selberix.xdet.fragment.TimetableWeekFragment;

public class TimeTableActivity extends BaseActivity implements OnClickListener,
		OnCheckedChangeListener {

	private SegmentedGroup segmentedGroup;
	/**
	 * True while the single fragment, the left segment, is showing.
	 */
	private boolean isLeft = true;
	private Fragment singleFragment;
	private Fragment timetableWeekFragment;
	private ImageButton backBto;
	private ActionBar actionBar;

	private void initAction() {
		// 使用自定义的分段选择actionbar
		actionBar = getSupportActionBar();

		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.custom_actionbar_segment);

		segmentedGroup = (SegmentedGroup) actionBar.getCustomView()
				.findViewById(R.id.segmented_addserial);
		segmentedGroup.setTintColor(Color.WHITE,
				getResources().getColor(R.color.app_blue));
		segmentedGroup.check(R.id.segment_allmemoblity);

		backBto = (ImageButton) actionBar.getCustomView().findViewById(
				R.id.bt_backto);

		segmentedGroup.setOnCheckedChangeListener(this);

		backBto.setOnClickListener(this);
	}

	/**
	 * 切换fragment
	 * */
	public void jumpToNextFragment(Fragment fragment, Fragment nextfragment) {

		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction trans = manager.beginTransaction();
		trans.setCustomAnimations(android.R.anim.fade_in,
				android.R.anim.fade_out);
		// The first switch to a fragment adds it under its class-name tag, the tag onCreate uses
		// to find it after recreation; later switches only show it.
		if (!nextfragment.isAdded()) {
			trans.hide(fragment).add(R.id.fragment_content, nextfragment,
					nextfragment.getClass().getSimpleName()).commit();
		} else {
			trans.hide(fragment).show(nextfragment).commit();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		segmentedGroup.updateBackground();
		switch (checkedId) {

		case R.id.segment_allmemoblity:
			// The guard ignores a check of the segment already shown, so isLeft flips only on a
			// real switch; e.g. starting left, picking week sets it false, and picking week again
			// does nothing.
			if (!isLeft) {
				if (singleFragment == null) {

					singleFragment = new TableSingleFragment();
				}
				jumpToNextFragment(timetableWeekFragment, singleFragment);
				isLeft = isLeft ? false : true;
			}
			break;
		case R.id.segment_watchedmemoblity:
			if (isLeft) {
				jumpToNextFragment(singleFragment, timetableWeekFragment);
				isLeft = isLeft ? false : true;
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_backto:
			finish();
			overridePendingTransition(R.anim.slide_in_from_left,
					R.anim.slide_out_to_right);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main_content);
		ChatPersistence.getInstance(TimeTableActivity.this).updateBadgeCount(
				app.getRole().getUserID(), "40001009@127.0.0.1");

		// After recreation the FragmentManager has brought back fragments that were added before,
		// so they are looked up by tag instead of being created again.
		if (savedInstanceState != null) {
			singleFragment = getSupportFragmentManager().findFragmentByTag(
					TableSingleFragment.class.getSimpleName());
			timetableWeekFragment = getSupportFragmentManager()
					.findFragmentByTag(
							TimetableWeekFragment.class.getSimpleName());
			isLeft = savedInstanceState.getBoolean("isLeft", true);
		}
		// The week fragment is created but not added here; its first add happens in
		// jumpToNextFragment.
		if (timetableWeekFragment == null) {
			timetableWeekFragment = new TimetableWeekFragment();
		}
		// Only the single fragment is added up front, as the default visible view.
		if (singleFragment == null) {
			singleFragment = new TableSingleFragment();
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragment_content, singleFragment,
							TableSingleFragment.class.getSimpleName()).commit();
		}

		// initAction checks the left segment before setting the listener, so that check does not
		// trigger a switch.
		initAction();
		if (!isLeft) {
			// With isLeft already false, the listener's guard skips the switch, so this only moves
			// the segment selection to match the restored week view.
			segmentedGroup.check(R.id.segment_watchedmemoblity);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("isLeft", isLeft);
	}

}
