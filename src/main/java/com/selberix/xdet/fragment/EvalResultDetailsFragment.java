/*
 * Shows one student's results for one evaluation as a list under a header that carries the
 * evaluation name. onCreate reads the arguments and builds a Student from the student id and name
 * plus the current role's code and school id. onActivityCreated borrows the host activity's
 * loading view, adds the header, attaches the adapter and starts the request through that Student.
 * The callbacks hide the loading view, then either append the results or show a message.
 */
package com.selberix.xdet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selberix.xdet.R;
import com.selberix.xdet.activity.EvalResultDetailsActivity;
import com.selberix.xdet.adapter.EvalResultDetailsListViewAdapter;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Student;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

public class EvalResultDetailsFragment extends BaseFragment implements DataParserComplete {
	private static final String TAG = "StudentEvalResultFragment";

	private ListView listView;
	private String eid;
	private String evaName;
	private String tid;
	private TextView evaNameText;
	private View rootView, loadLayout, headerView;
	private EvalResultDetailsListViewAdapter listAdapter;
	private List resultsData;
	private Student student;
	
	private void initEvalResult() {
		loadLayout.setVisibility(View.VISIBLE);
		student.getStudentEvaluationResult(eid, tid, this);	
	}

	public static EvalResultDetailsFragment newInstance(String eid, String tid, String studentId, String studentName, String evaName) {
		final EvalResultDetailsFragment f = new EvalResultDetailsFragment();
		Bundle args = new Bundle();
		// The evaluation id is stored under "id"; onCreate reads it back into eid.
		args.putString("id", eid);
		args.putString("tid", tid);
		args.putString("sid", studentId);
		args.putString("name", studentName);
		args.putString("evaName", evaName);
		
		f.setArguments(args);
		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The host must be an EvalResultDetailsActivity, since loadLayout belongs to that
		// activity.
		loadLayout = ((EvalResultDetailsActivity) getActivity()).loadLayout;
		
		listView = (ListView) rootView.findViewById(R.id.booklistview);

		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.eval_details_header_view, null);
		// The header is added before setAdapter, which is the order older ListView versions
		// require for addHeaderView.
		listView.addHeaderView(headerView);		
		evaNameText = (TextView) headerView.findViewById(R.id.eval_details_header_eval_name);
		evaNameText.setText(evaName);
		
		resultsData = new ArrayList();
		listAdapter = new EvalResultDetailsListViewAdapter(getActivity(), resultsData);
		listView.setAdapter(listAdapter);
		
		initEvalResult();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		eid = getArguments().getString("id");
		tid = getArguments().getString("tid");
		String sid = getArguments().getString("sid");
		String sname = getArguments().getString("name");
		evaName = getArguments().getString("evaName");
		
	   	// Built in onCreate so that initEvalResult, called later from onActivityCreated, has a
	   	// Student to query with eid and tid.
	   	student = new Student(getActivity(), sid, sname, app.getRole().getCode(), app.getRole().getSchoolId());

		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_eval_result_details, container, false);

		return rootView;
	}

	@Override
	public void parserCompleteSuccess(Object object) {
		
		// INVISIBLE hides the loading view but keeps its layout space.
		loadLayout.setVisibility(View.INVISIBLE);
		
		List list = (List) object;
		resultsData.addAll(list);
		
		listAdapter.notifyDataSetChanged();
		
	}

	@Override
	public void parserCompleteFail(Response response) {
		loadLayout.setVisibility(View.INVISIBLE);
		
		// A failure of type exce_error ends silently once the loading view is hidden; every other
		// error shows the response's alert text.
		if (response.getError() == Response.ResponseError.exce_error)
			return;
		
		AppMsg.makeText(getActivity(),response.alertString(), AppMsg.STYLE_INFO).show();
		
	}	
}
