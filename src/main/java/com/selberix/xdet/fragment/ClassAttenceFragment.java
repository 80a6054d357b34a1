/*
 * Paged list of attendance records for one class, shown in a pull-to-refresh list. newInstance
 * stores the class id as an argument, onCreate reads it, and onActivityCreated builds the adapter
 * and requests page 1 through the current role, which must be a ClassTeacher. Pulling up from the
 * end requests the next page, and the DataParserComplete callbacks hide the host's loading view
 * and then append the page or report the error. The host activity must be a ClassAttenActivity,
 * whose loadLayout this fragment shows and hides.
 */
package com.selberix.xdet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selberix.common.utils.ListviewUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.ClassAttenActivity;
import com.selberix.xdet.adapter.AttenListViewAdapter;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.entity.ClassTeacher;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.interfaces.DataParserComplete;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class ClassAttenceFragment extends BaseFragment implements DataParserComplete,PullToRefreshBase.OnPullEventListener{
	private static final String TAG="ClassAttenceFragment";
	private PullToRefreshListView attenceListview;
	private AttenListViewAdapter adapter;
	private ArrayList  attences;
	private String cid;
	
	private View loadLayout;
	private View rootView;
	private int pageIndex=1;
	private PullToRefreshBase.State lastState = PullToRefreshBase.State.RESET;
	
	
	/**
	 * The page number is sent as a string, so 2 becomes "2", and results come back to this
	 * fragment's parser callbacks.
	 */
	private void loadAttenceRecords(int index){
		loadLayout.setVisibility(View.VISIBLE);
		((ClassTeacher)app.getRole()).getClassAttenceRecords(cid, index+"", this);
	}
	
	
	public static ClassAttenceFragment newInstance(String cid){
		ClassAttenceFragment classAttenceFragment=new ClassAttenceFragment();
		Bundle bundle=new Bundle();
		bundle.putString("cid", cid);
		classAttenceFragment.setArguments(bundle);
		return classAttenceFragment;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadLayout=((ClassAttenActivity) getActivity()).loadLayout;
		attences=new ArrayList();
		attenceListview=(PullToRefreshListView) rootView.findViewById(R.id.attenceListview);
		adapter=new AttenListViewAdapter(getActivity(), attences, imageLoader, options, animateFirstListener);
		attenceListview.setAdapter(adapter);
		attenceListview.setOnPullEventListener(this);
		loadAttenceRecords(pageIndex);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cid=getArguments().getString("cid");
		ZBLog.e(TAG, "cid="+cid);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.content_attence_fragment, container, false);
		
		return rootView;
	}


	@Override
	public void onPullEvent(PullToRefreshBase refreshView, PullToRefreshBase.State state,
			PullToRefreshBase.Mode direction) {
		// Each pull from the end, released past the threshold, requests the next page. pageIndex
		// steps back if that request later fails.
		if(state.equals(PullToRefreshBase.State.RESET) && lastState.equals(PullToRefreshBase.State.RELEASE_TO_REFRESH)){
			if(direction.equals(PullToRefreshBase.Mode.PULL_FROM_END)){
				pageIndex++;
				loadAttenceRecords(pageIndex);
			}
		}
		// lastState remembers the previous state, so a load fires only when RESET directly follows
		// RELEASE_TO_REFRESH. A pull let go from any other state reaches RESET without loading.
		lastState = state;
	}
	@Override
	public void parserCompleteFail(Response response) {
		loadLayout.setVisibility(View.GONE);
		// Undoes the increment from onPullEvent so the next pull asks for the same page again. For
		// example, a pull to page 3 that fails returns pageIndex to 2.
		pageIndex--;
		// An exce_error result shows the list's empty view with a no-data message; any other error
		// shows the response's alert text as a notice.
		if (response.getError() == Response.ResponseError.exce_error){
			ListviewUtils.setEmptyPullToRefreshListView(getActivity(), attenceListview, "暂时没有考勤数据");
		}else{
			AppMsg.makeText(getActivity(), response.alertString(), AppMsg.STYLE_INFO).show();	
		}
	}
	@Override
	public void parserCompleteSuccess(Object result) {
		loadLayout.setVisibility(View.GONE);
		ArrayList  lists=(ArrayList)result;
		// Pages are appended, never replaced, so the list grows with each successful pull; the
		// result must be an ArrayList.
		attences.addAll(lists);
		adapter.notifyDataSetChanged();
	}
	
	

}
