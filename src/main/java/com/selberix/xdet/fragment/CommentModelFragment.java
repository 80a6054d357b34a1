/*
 * Sets up a list backed by a CommentModelListAdapter and keeps an item id read from the fragment's
 * arguments. newInstance stores the id under "id" and onCreate reads it back. onCreateView
 * inflates the layout, and onActivityCreated finds the list and attaches the adapter. Nothing in
 * this fragment loads data into the adapter.
 */
package com.selberix.xdet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selberix.xdet.R;
import com.selberix.xdet.adapter.CommentModelListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommentModelFragment extends BaseFragment {
	private static final String TAG = "SchoolNewFragment";

	private List data;

	private String itemID;
	private ListView listView;
	private View rootView;

	private CommentModelListAdapter commentAdapter;
	private int pageIndex;
	private long lastClick;

	public static CommentModelFragment newInstance(String itemID) {
		final CommentModelFragment f = new CommentModelFragment();
		Bundle args = new Bundle();
		args.putString("id", itemID);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		listView = (ListView) rootView.findViewById(R.id.listview);

		data = new ArrayList();

		// The adapter is given only the activity; the data list is not passed to it.
		commentAdapter = new CommentModelListAdapter(getActivity());

		listView.setAdapter(commentAdapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		itemID = getArguments().getString("id");

		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_class_info, container,
				false);

		return rootView;
	}

}
