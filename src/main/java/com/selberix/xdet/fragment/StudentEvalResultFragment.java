/*
 * Shows a list of student evaluation results and opens the result details screen when a row is
 * tapped. newInstance stores an item id in the arguments and onCreate reads it back. onCreateView
 * inflates the shared student data layout. onActivityCreated binds an adapter built from the
 * activity alone and registers this fragment as the row click listener.
 */
package com.selberix.xdet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selberix.xdet.R;
import com.selberix.xdet.activity.EvalResultDetailsActivity;
import com.selberix.xdet.adapter.StuEvalFragmentListViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class StudentEvalResultFragment extends BaseFragment implements AdapterView.OnItemClickListener{

	private static final String TAG = "StudentEvalResultFragment";
    private View rootView;
    private ListView listView;
    private StuEvalFragmentListViewAdapter listAdapter;
    private List data;
    private String itemID;
    
    public static StudentEvalResultFragment newInstance(String itemID) {
    	StudentEvalResultFragment fragment = new StudentEvalResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", itemID);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Looks up the list inside the view returned by onCreateView, so that method must have run
        // first.
        listView = (ListView) rootView.findViewById(R.id.listview_single_data);
        data = new ArrayList();
        listAdapter = new StuEvalFragmentListViewAdapter(getActivity());
        listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemID = getArguments().getString("id");
        // Declares that this fragment adds items to the options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.student_info_data, container, false);
        return rootView;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//去星评结果详情界面
		Intent intent = new Intent(getActivity(), EvalResultDetailsActivity.class);
		// The intent carries no extras, so every row opens the same details screen with no row
		// data passed from here.
		getActivity().startActivity(intent);
	}
}
