/*
 * Loads the subjects of one exam for one class and shows one pager page per subject under a tab
 * strip. The exam and class ids come from the arguments set by newInstance and are read back in
 * onCreate. onActivityCreated sets the title, finds the tabs and pager, then requests the subjects
 * from the ClassTeacher role. The pager adapter is built only when that request succeeds, and it
 * receives the same ids for the subject pages.
 */
package com.selberix.xdet.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.R;
import com.selberix.xdet.adapter.SinglePerfPagerAdapter;
import com.selberix.xdet.customui.PagerSlidingTabStrip;
import com.selberix.xdet.entity.ClassTeacher;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

/**
 * 绩效的科目信息(切换指定班级的科目信息)
 */
public class SinglePerfFragment extends BaseFragment implements
		DataParserComplete {
	private static final String TAG = "SinglePerfFragment";
	private View rootView;
	private ViewPager pager;
	private PagerSlidingTabStrip tabs;
	private SinglePerfPagerAdapter infoPagerAdapter;
	private List subjects;
	private String eid, cid; // 考试和班级id

	private void initSubject() {
		// Created just before the request, so parserCompleteSuccess has a list to fill.
		subjects = new ArrayList();
		ClassTeacher teacher = (ClassTeacher) app.getRole();
		teacher.getClassExamSubject(eid, cid, this);
	}

	public static SinglePerfFragment newInstance(String eid, String cid) {
		SinglePerfFragment datafragment = new SinglePerfFragment();
		Bundle bundle = new Bundle();
		bundle.putString("eid", eid);
		bundle.putString("cid", cid);
		datafragment.setArguments(bundle);
		return datafragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(
				getString(R.string.my_perf));
		tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
		tabs.setTextSize(15);
		pager = (ViewPager) rootView.findViewById(R.id.pager);
		initSubject();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		eid = getArguments().getString("eid");
		cid = getArguments().getString("cid");
		ZBLog.e(TAG, "eid= " + eid);
		ZBLog.e(TAG, "cid=" + cid);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.single_perf, container, false);
		return rootView;
	}

	@Override
	public void parserCompleteFail(Response response) {
		// Skips the toast when the fragment has no activity, since makeText needs a context.
		if (getActivity() != null) {
			Toast.makeText(getActivity(), "科目信息加载失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void parserCompleteSuccess(Object obj) {
		List list = (List) obj;
		subjects.addAll(list);
		infoPagerAdapter = new SinglePerfPagerAdapter(getChildFragmentManager(),
				subjects, eid, cid);
		// The pager gets its adapter only here, and the tab strip is bound afterwards so it sees a
		// pager that already has one.
		pager.setAdapter(infoPagerAdapter);
		tabs.setViewPager(pager);
	}
}
