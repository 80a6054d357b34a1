/*
 * Lists the students of a class for one evaluation and opens that student's result details on tap.
 * newInstance saves four arguments (class id, eid, gid and the evaluation name) and onCreate reads
 * them back. onActivityCreated borrows the host activity's loading view, sets up the list and
 * adapter, and starts loading students through the ClassTeacher role. The loading view is shown
 * before the request and hidden in both callbacks.
 */
package com.selberix.xdet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selberix.xdet.R;
import com.selberix.xdet.activity.EvalResultDetailsActivity;
import com.selberix.xdet.activity.StudentEvalResultActivity;
import com.selberix.xdet.adapter.ClassEvalStuFragmentListAdapter;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.entity.ClassStudent;
import com.selberix.xdet.entity.ClassTeacher;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

public class ClassStudentEvaluationFragment extends BaseFragment implements AdapterView.OnItemClickListener, DataParserComplete{
	private static final String TAG = "StudentEvalResultFragment";
	
	private ListView listView;
	private TextView evuluationStatusText;
	private String classId;
	private String eid;
	private String gid;
	private String evaName;
	private View rootView, loadLayout;
	private ClassEvalStuFragmentListAdapter listAdapter;
	private List studentsData;
	private ArrayList evaluatedStudents;
	
	/**
	 * loadLayout must already be taken from the host activity; onActivityCreated does this before
	 * calling here.
	 */
	private void initEvalStudentData(){
		loadLayout.setVisibility(View.VISIBLE);
		ClassTeacher teacher = (ClassTeacher) app.getRole();
		teacher.getClassStudentsByClassTeacher(classId, this);
	}
	
	public static ClassStudentEvaluationFragment newInstance(String classId, String eid, String gid, String evaName) {
		final ClassStudentEvaluationFragment f = new ClassStudentEvaluationFragment();
		Bundle args = new Bundle();
		// The class id is stored under the key "id", which onCreate reads back into classId.
		args.putString("id", classId);
		args.putString("eid", eid);
		args.putString("gid", gid);
		args.putString("evaName", evaName);
		
		f.setArguments(args);
		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The host must be a StudentEvalResultActivity or the cast fails. loadLayout is that
		// activity's view, not one from this fragment's layout.
		loadLayout = ((StudentEvalResultActivity) getActivity()).loadLayout;
		
		evuluationStatusText = (TextView) rootView.findViewById(R.id.first_text);
		// The status text in this layout is hidden, so only the list shows.
		evuluationStatusText.setVisibility(View.GONE);
		
		listView = (ListView) rootView.findViewById(R.id.booklistview);

		
		studentsData = new ArrayList();
		evaluatedStudents = new ArrayList();
		
		// The adapter keeps both lists, and rows appear as studentsData grows and
		// notifyDataSetChanged is called.
		listAdapter = new ClassEvalStuFragmentListAdapter(getActivity(), studentsData, evaluatedStudents);

		listView.setAdapter(listAdapter);
		
		listView.setOnItemClickListener(this);

		initEvalStudentData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		classId = getArguments().getString("id");
		eid = getArguments().getString("eid");
		gid = getArguments().getString("gid");
		evaName = getArguments().getString("evaName");

		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_class_student_eval_result, container, false);

		return rootView;
	}
	

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {		
	  	 // The tapped student's id and name go to the details screen together with the evaluation
	  	 // id and name.
	  	 ClassStudent student = (ClassStudent) studentsData.get(position);

		 Intent intent = new Intent(getActivity(), EvalResultDetailsActivity.class);
		 intent.putExtra("eid", eid);
		 intent.putExtra("sid", student.getStudentID());
		 intent.putExtra("name", student.getStudentName());
		 intent.putExtra("evaName", evaName);
  		 getActivity().startActivity(intent);
	}

	@Override
	public void parserCompleteSuccess(Object object) {
		loadLayout.setVisibility(View.GONE);	
		List list = (List) object;
		studentsData.addAll(list);
		
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public void parserCompleteFail(Response response) {
		loadLayout.setVisibility(View.GONE);
		// Shows the message text that the Response supplies for this failure.
		AppMsg.makeText(getActivity(),response.alertString(), AppMsg.STYLE_INFO).show();		
	}
}
