/*
 * Shows a fixed menu of study features, each a Study item built from a drawable and a label.
 * onActivityCreated sets the action bar title, creates the list, fills it with five entries and
 * hands it to the adapter. Tapping any entry shows the shared not-implemented dialog.
 */
package com.selberix.xdet.fragment;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selberix.common.utils.ShowUnImplementDialogUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.adapter.StudyListViewAdapter;
import com.selberix.xdet.entity.Study;

import java.util.ArrayList;
import java.util.List;

public class StudyFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private View rootView;
    private ListView studylist;
    private StudyListViewAdapter adapter;
    private List data;

	/**
	 * Appends five entries in display order; calling it again on the same list would duplicate
	 * them.
	 */
	private void inntData(){
		Study myPerf = new Study(R.drawable.study0, "在线视频");
		Study stuEval= new Study(R.drawable.study1, "名师讲解");
		Study adminsys= new Study(R.drawable.study2, "学习课件");
		Study synPerf = new Study(R.drawable.study3, "在线答疑");
		Study perf = new Study(R.drawable.study4, "在线测试");
		data.add(myPerf);
		data.add(stuEval);
		data.add(adminsys);
		data.add(synPerf);
		data.add(perf);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.menu_study));
        studylist = (ListView) rootView.findViewById(R.id.listview_study);
        // The list must exist before inntData fills it and before the adapter is built from it.
        data = new ArrayList();
        inntData();
        adapter = new StudyListViewAdapter(getActivity(), data);
        studylist.setAdapter(adapter);
        studylist.setOnItemClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.studyfragment, container, false);
        return rootView;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Position is ignored, so every row shows the same dialog.
		ShowUnImplementDialogUtils.showDialog(getActivity(),getFragmentManager());
	}

}
