/*
 * Sets up a combined-performance list with an adapter over a newly created list and an empty-view
 * message, and toasts a row's position when it is tapped. The title reuses the study menu string.
 */
package com.selberix.xdet.fragment;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.selberix.common.utils.ListviewUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.adapter.SynthPerfListViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SynthPerfFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	private View rootView;
	private ListView studylist;
	private SynthPerfListViewAdapter adapter;
	private List data;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(
				getString(R.string.menu_study));
		studylist = (ListView) rootView.findViewById(R.id.synth_perf);
		data = new ArrayList();
		adapter = new SynthPerfListViewAdapter(getActivity(), data);
		studylist.setAdapter(adapter);
		// Gives the list a message to show while data has no rows.
		ListviewUtils.setEmptyListView(getActivity()
			, studylist, "暂时没有数据!");
		studylist.setOnItemClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.synth_perf, container, false);
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position is zero-based, so the first row toasts "position0".
		Toast.makeText(getActivity(), "position" + position, Toast.LENGTH_SHORT)
				.show();
	}

}
