/*
 * Shows one subject's exam marks for one class in a list, with the exam, class and subject ids
 * taken from the arguments written by newInstance. onActivityCreated registers the sort receiver,
 * binds the adapter to an empty list and asks the ClassTeacher role for marks, with this fragment
 * as the callback. Loaded rows are appended to data, which SortBroadcastReceiver reorders in
 * place.
 */
package com.selberix.xdet.fragment;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selberix.common.utils.BroadCastUtils;
import com.selberix.common.utils.ListviewUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.R;
import com.selberix.xdet.adapter.SinglePerfListViewAdapter;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.entity.ClassTeacher;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

public class SinglePerPageFragment extends BaseFragment implements
		DataParserComplete {
	private static final String TAG = "SinglePerPageFragment";
	private ListView listView;
	private View rootView;
	SinglePerfListViewAdapter listAdapter;
	/**
	 * Shared with SortBroadcastReceiver, which sorts this same list in place and then refreshes
	 * listAdapter.
	 */
	List data;
	private String eid, cid, sid; // 考试和班级id,科目id

	private void initMarkData() {// 获取数据
		// Casting the role to ClassTeacher throws ClassCastException for any other role; the
		// result comes back through parserCompleteSuccess or parserCompleteFail.
		ClassTeacher teacher = (ClassTeacher) app.getRole();
		teacher.getClassExamMark(eid, cid, sid, this);

	}

	public static SinglePerPageFragment newInstance(String eid, String cid,
			String sid) {
		SinglePerPageFragment datafragment = new SinglePerPageFragment();
		Bundle bundle = new Bundle();
		bundle.putString("eid", eid);
		bundle.putString("cid", cid);
		bundle.putString("sid", sid);
		datafragment.setArguments(bundle);
		return datafragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registered here and unregistered in onDestroy, so sorting works from activity creation
		// until the fragment is destroyed.
		BroadCastUtils.registerMyReceiver(getActivity(),
				"com.selberix.common.perf.sort", sortBroadCast);// 注册广播
		listView = (ListView) rootView.findViewById(R.id.listview_single_data);
		data = new ArrayList();
		listAdapter = new SinglePerfListViewAdapter(getActivity(), data,
				imageLoader, options, animateFirstListener);
		listView.setAdapter(listAdapter);
		initMarkData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		eid = getArguments().getString("eid");
		cid = getArguments().getString("cid");
		sid = getArguments().getString("sid");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(R.layout.student_info_data, container, false);
		return rootView;
	}

	BroadcastReceiver sortBroadCast = new SortBroadcastReceiver(this); // 排序广播

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(sortBroadCast); // 取消广播
	}

	@Override
	public void parserCompleteFail(Response response) {
		// exce_error shows the empty-list message in place of a popup; every other error shows its
		// alert text.
		if (response.getError() != ResponseError.exce_error) {
			AppMsg.makeText(getActivity(), response.alertString(),
					AppMsg.STYLE_INFO).show();
		} else {
			ListviewUtils.setEmptyListView(getActivity(), listView, "此科目暂时没有数据！");
		}

	}

	@Override
	public void parserCompleteSuccess(Object obj) {
		List list = (List) obj;
		// Appends rather than replaces, so a second successful load would add its rows after the
		// first ones.
		data.addAll(list);
		ZBLog.e(TAG, data.toString());
		listAdapter.notifyDataSetChanged();
	}
}
