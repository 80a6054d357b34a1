/*
 * Shows a class's students in a list so a teacher can open a comment-writing screen for one of
 * them. The class id and the yid value arrive as fragment arguments and are read in onCreate.
 * onActivityCreated builds the lists and adapter, then asks the current ClassTeacher role for the
 * students. Only after the student list arrives does the fragment ask which students already have
 * comments. Both results are appended to lists the adapter holds, and the adapter is refreshed
 * after each.
 */
package com.selberix.xdet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.selberix.xdet.R;
import com.selberix.xdet.activity.WriteCommentActivity;
import com.selberix.xdet.adapter.ClassCommentAdapter;
import com.selberix.xdet.entity.ClassStudent;
import com.selberix.xdet.entity.ClassTeacher;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

public class ClassCommentPageFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, DataParserComplete {
	private static final String TAG = "SchoolNewFragment";

	/**
	 * Shared with the adapter by reference, so rows change only by appending here and then calling
	 * notifyDataSetChanged.
	 */
	private List studentData;

	private String cid;
	private String yid;
	private ListView listView;
	private View rootView;

	ClassCommentAdapter commentAdapter;

	private int pageIndex;
	private long lastClick;
	
	/**
	 * Filled by the second request; the adapter receives this same list when it is built and reads
	 * it to mark rows.
	 */
	List commentId ;

	/**
	 * Casts the app's current role to ClassTeacher, so that role must be a class teacher. Results
	 * come back to this fragment's parserComplete callbacks.
	 */
	private void initStudentData() {
		ClassTeacher teacher = (ClassTeacher) app.getRole();
		teacher.getClassStudentsByClassTeacher(cid, this);
	}

	public static ClassCommentPageFragment newInstance(String cid, String yid) {
		final ClassCommentPageFragment f = new ClassCommentPageFragment();
		Bundle args = new Bundle();
		args.putString("cid", cid);
		args.putString("yid", yid);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		listView = (ListView) rootView.findViewById(R.id.listview);

		// Both lists must exist before initStudentData runs, because the success callback appends
		// to them.
		studentData = new ArrayList();

		commentId = new ArrayList();
		commentAdapter = new ClassCommentAdapter(getActivity(), studentData,commentId,
				imageLoader, options, animateFirstListener);

		listView.setAdapter(commentAdapter);

		listView.setOnItemClickListener(this);

		initStudentData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		cid = getArguments().getString("cid");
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
		// The position maps straight to studentData because this list has no header view.
		ClassStudent student = (ClassStudent) studentData.get(position);

		Intent intent = new Intent(getActivity(), WriteCommentActivity.class);
		intent.putExtra("yid", yid);
		intent.putExtra("cid", cid);
		intent.putExtra("sid", student.getStudentID());
		intent.putExtra("name", student.getStudentName());
		getActivity().startActivity(intent);
	}

	@Override
	public void parserCompleteFail(Response response) {
		showLoadFailed("学生名单加载失败");
	}

	private void showLoadFailed(String message) {
		// A callback can arrive after the fragment has left its activity; the check keeps Toast
		// from getting a null context.
		if (getActivity() != null) {
			Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void parserCompleteSuccess(Object object) {
		List list = (List) object;
		studentData.addAll(list);
		commentAdapter.notifyDataSetChanged();
	
		// The second request starts here, so it runs only after the student list has loaded; if
		// the first request fails, this one is never made.
		ClassTeacher teacher = (ClassTeacher) app.getRole();
		teacher.getCommentedStudents(cid, yid, new DataParserComplete() {

			@Override
			public void parserCompleteSuccess(Object object) {
				List list = (List) object;
				commentId.addAll(list);
				commentAdapter.notifyDataSetChanged();
			}

			@Override
			public void parserCompleteFail(Response response) {
				showLoadFailed("评语状态加载失败");
			}

		});

	}
}
