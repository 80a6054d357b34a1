/*
 * Shows a subject teacher's class marks for the exam and teacher ids passed in as arguments.
 * onCreate reads those ids, onCreateView inflates the layout, and onActivityCreated registers the
 * sort receiver, builds the list and adapter, and starts the request. Results come back through
 * the DataParserComplete callbacks and are added to the teachmarks list that the adapter displays.
 * A sort broadcast reorders that same list in place, and onDestroy unregisters the receiver.
 */
package com.selberix.xdet.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selberix.common.utils.BroadCastUtils;
import com.selberix.common.utils.ListviewUtils;
import com.selberix.common.utils.PinyinComparator;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.R;
import com.selberix.xdet.adapter.TeachPerfFragmentAdapter;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TeachPerfPageFragment extends BaseFragment implements
		DataParserComplete {
	private static final String TAG = "SchoolNewFragment";
	private ListView listView;
	TeachPerfFragmentAdapter performanceAdapter;
	List teachmarks;
	private long lastClick;
	private int pageIndex;
	private String eid;
	private String tid;
	private View rootView;

	/**
	 * Sorts teachmarks in place: "sortType" 1 uses PinyinComparator and 2 uses the elements'
	 * natural ordering. Any other value, including the -1 default when the extra is missing,
	 * leaves the order as it is but still refreshes the adapter.
	 */
	BroadcastReceiver sortBroadCast = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			int type = intent.getIntExtra("sortType", -1);
			ZBLog.e(TAG, type + "");
			if (type == 1) {
				Collections.sort(teachmarks, new PinyinComparator());
			} else if (type == 2) {
				Collections.sort(teachmarks);
			}
			performanceAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * 初始化教师成绩数据
	 */
	private void initTeachmarkData() {
		// Passes this fragment as the callback, so the result arrives in parserCompleteSuccess or
		// parserCompleteFail below.
		app.getRole().subjectTeacherGetClassMark(tid, eid, this);
	}

	/**
	 * 静态并且返回实例
	 * 
	 * @param eid
	 * @param tid
	 * @return
	 */
	public static TeachPerfPageFragment newInstance(String eid, String tid) {
		// The "eid" and "tid" keys must match the ones read in onCreate.
		TeachPerfPageFragment fragment = new TeachPerfPageFragment();
		Bundle bundle = new Bundle();
		bundle.putString("eid", eid);
		bundle.putString("tid", tid);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		BroadCastUtils.registerMyReceiver(getActivity(),
				"com.selberix.common.perf.sort", sortBroadCast);

		// rootView is set in onCreateView, which runs earlier. The adapter and the sort receiver
		// both work on the teachmarks instance created here.
		listView = (ListView) rootView.findViewById(R.id.perf_listview);
		teachmarks = new ArrayList();
		performanceAdapter = new TeachPerfFragmentAdapter(getActivity(),
				teachmarks, imageLoader, options, animateFirstListener);
		listView.setAdapter(performanceAdapter);
		// 初始化数据
		initTeachmarkData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		eid = getArguments().getString("eid");
		tid = getArguments().getString("tid");
		setHasOptionsMenu(true);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_school_news, container,
				false);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onActivityCreated.
		getActivity().unregisterReceiver(sortBroadCast);
	}

	@Override
	public void parserCompleteFail(Response response) {
		// Any error other than exce_error shows the response's alert text. exce_error instead puts
		// an empty-list placeholder on the ListView.
		if (response.getError() != ResponseError.exce_error) {
			AppMsg.makeText(getActivity(), response.alertString(),
					AppMsg.STYLE_INFO).show();
		} else {
			ListviewUtils.setEmptyListView(getActivity(), listView, "暂时没有数据");
		}
	}

	@Override
	public void parserCompleteSuccess(Object data) {
		// 成绩展示
		List arr = (List) data;
		// Appends to the list the adapter already holds instead of replacing it, so the adapter
		// sees the new rows after the notify call.
		teachmarks.addAll(arr);
		performanceAdapter.notifyDataSetChanged();
	}
}
