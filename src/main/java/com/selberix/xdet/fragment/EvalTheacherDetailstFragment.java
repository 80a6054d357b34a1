/*
 * Loads and lists objective evaluation results for one evaluation and teacher pair. The eid and
 * tid arguments come from newInstance and are read in onCreate. Once the activity exists, they are
 * passed to app.getRole().getObjectiveResults with the fragment itself as the callback. Results
 * are appended to itemData, which backs the list adapter. The host activity's loading view is
 * shown during the request and hidden in either callback.
 */
package com.selberix.xdet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.EvalTheacherTheachDetailsActivity;
import com.selberix.xdet.adapter.EvalTheacherDetailsListViewAdapter;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师评价的Fragment Tab页
 */
public class EvalTheacherDetailstFragment extends BaseFragment implements DataParserComplete {
    private static final String TAG = "StudentEvalResultFragment";
    private View rootView;
    private String eid;
    private String tid;
    private List itemData;
    private EvalTheacherDetailsListViewAdapter listAdapter;
    private View loadLayout;
    private ListView listView;

    private void initItemData() {
        loadLayout.setVisibility(View.VISIBLE);
        app.getRole().getObjectiveResults(eid,tid,this);
    }

    public EvalTheacherDetailstFragment() {
    }

    /**
     * Arguments travel in a Bundle so they survive re-creation; the keys must match those read in
     * onCreate.
     */
    public static EvalTheacherDetailstFragment newInstance(String eid,String tid) {
        EvalTheacherDetailstFragment mFragment = new EvalTheacherDetailstFragment();
        Bundle bundle = new Bundle();
        bundle.putString("eid", eid);
        bundle.putString("tid",tid);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be an EvalTheacherTheachDetailsActivity, or this cast throws
        // ClassCastException; loadLayout belongs to that activity, not to this fragment.
        loadLayout = ((EvalTheacherTheachDetailsActivity)getActivity()).loadLayout;
        listView = (ListView) rootView.findViewById(R.id.list);
        itemData = new ArrayList();
        listAdapter = new EvalTheacherDetailsListViewAdapter(getActivity(),itemData);
        listView.setAdapter(listAdapter);
        ZBLog.e(TAG, "onActivityCreated");
        // Runs after the adapter is attached, so the success callback can notify it.
        initItemData();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eid = getArguments().getString("eid");
        tid = getArguments().getString("tid");
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_eval_theacher_details, container, false);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ZBLog.e(TAG, "onResume");
    }

    @Override
    public void parserCompleteFail(Response response) {
        loadLayout.setVisibility(View.INVISIBLE);
        // Failure only shows the response's alert text; itemData stays as it was.
        AppMsg.makeText(getActivity(), response.alertString(), AppMsg.STYLE_INFO).show();
    }

    @Override
    public void parserCompleteSuccess(Object object) {
        loadLayout.setVisibility(View.INVISIBLE);
        List temp = (List)object;
        // Appends, so each successful load adds to the rows already present.
        itemData.addAll(temp);
        listAdapter.notifyDataSetChanged();
    }



}
