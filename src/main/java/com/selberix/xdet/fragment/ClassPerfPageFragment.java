/*
 * Lists a class teacher's exams for the given yid and opens a per-exam detail screen when a row is
 * tapped. onCreate reads yid from the arguments and onCreateView inflates the layout.
 * onActivityCreated builds the adapter over examsData, sets an empty-list message and starts the
 * fetch. Its success callback appends to examsData and refreshes the adapter.
 */
package com.selberix.xdet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selberix.common.utils.ListviewUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.ClassTeachPerDetalisActivity;
import com.selberix.xdet.adapter.ClassTeachExamListAdapter;
import com.selberix.xdet.entity.ClassTeachExam;
import com.selberix.xdet.entity.ClassTeacher;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

public class ClassPerfPageFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, DataParserComplete {
	private static final String TAG = "SchoolNewFragment";
	private List examsData;
	
	private String yid;
	
	private ListView listView;
	
	private View rootView;
	private ClassTeachExamListAdapter adapter;
	private int pageIndex;
	private long lastClick;
	

	/**
	 * Casts the current role to ClassTeacher; results arrive through this fragment's
	 * DataParserComplete methods.
	 */
	private void initClassExamData() {
		
		ClassTeacher teacher = (ClassTeacher) app.getRole();
		teacher.getClassExamList(yid, this);
	}

	public static ClassPerfPageFragment newInstance(String yid) {
		final ClassPerfPageFragment f = new ClassPerfPageFragment();
		Bundle args = new Bundle();
		args.putString("yid", yid);

		f.setArguments(args);
		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		listView = (ListView) rootView.findViewById(R.id.listview);
	
		// examsData is created before the adapter because the adapter keeps this list and later
		// shows the items appended to it.
		examsData = new ArrayList();		
		adapter = new ClassTeachExamListAdapter(getActivity(), examsData);
		// Shows the given text while the list has no rows, including before the request finishes.
		ListviewUtils.setEmptyListView(getActivity(), listView, "还没有考试数据哦！");

		
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);

		
		initClassExamData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		yid = getArguments().getString("yid");
		
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_class_info, container,
				false);

		return rootView;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {		
	  	 Intent intent = new Intent(getActivity(), ClassTeachPerDetalisActivity.class);		  
	  	 // The exam at the tapped position supplies both the class id and the exam id for the
	  	 // detail screen.
	  	 intent.putExtra("cid", ((ClassTeachExam)examsData.get(position)).getCid());
	  	 intent.putExtra("eid", ((ClassTeachExam)examsData.get(position)).getExamID());
		  
		 getActivity().startActivity(intent);
	}

	@Override
	public void parserCompleteFail(Response response) {
		

	}

	@Override
	public void parserCompleteSuccess(Object object) {
		List list = (List) object;
		// Appends rather than replaces, so a second successful call would add the exams again.
		examsData.addAll(list);
		adapter.notifyDataSetChanged();
	}
}
