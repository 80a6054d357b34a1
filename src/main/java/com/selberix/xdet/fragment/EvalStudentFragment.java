/*
 * Shows a class's students for one evaluation and marks who has already been evaluated. Once the
 * activity exists, the fragment loads the class roster through app.getRole(). On success it
 * requests the evaluated list, so the roster is always present before the two lists are compared.
 * The adapter is built over studentsData and evaluatedStudents, and notifyDataSetChanged is called
 * after either list changes. A broadcast registered in onCreate and removed in onDestroy reruns
 * only the evaluated-list request. A tapped row opens the option screen with a flag saying whether
 * that student is already evaluated.
 */
package com.selberix.xdet.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selberix.common.utils.BroadCastUtils;
import com.selberix.common.utils.ListviewUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.EvalStudentDetalisActivity;
import com.selberix.xdet.activity.EvalStudentOptionActivity;
import com.selberix.xdet.adapter.EvalStuFragmentListAdapter;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.entity.ClassStudent;
import com.selberix.xdet.entity.EvaluatedStudent;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生评价部分Fragment
 */
public class EvalStudentFragment extends BaseFragment implements AdapterView.OnItemClickListener, DataParserComplete {
    private static final String TAG = "StudentEvalResultFragment";
    private View rootView;
    private String classId;
    private String eid;
    private String gid;
    private boolean isGoing;
    private boolean dataChange = false;
    /**
     * Roster entries, cast to ClassStudent in onItemClick; row positions index this list directly.
     */
    List studentsData;
    EvalStuFragmentListAdapter listAdapter;
    /**
     * EvaluatedStudent entries; only their student IDs are compared against the roster.
     */
    ArrayList evaluatedStudents;
    private View loadLayout;
    private ListView listView;
    TextView eval_number_text;

    /**
     * 初始化班级学生
     */
    private void initClassStudentData() {
        // loadLayout is the host activity's loading view; it is hidden again in either parser
        // callback.
        loadLayout.setVisibility(View.VISIBLE);
        // This fragment is the callback, so the answer arrives in parserCompleteSuccess or
        // parserCompleteFail below.
        app.getRole().getClassStudents(classId, this);
    }
    public EvalStudentFragment() {
    }

    /**
     * Packs the arguments into a Bundle so they survive fragment re-creation; the keys must match
     * those read in onCreate.
     */
    public static EvalStudentFragment newInstance(String id, String eid, String gid, boolean isGoing) {
        EvalStudentFragment mFragment = new EvalStudentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("eid", eid);
        bundle.putString("gid", gid);
        bundle.putBoolean("isGoing",isGoing);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be an EvalStudentDetalisActivity, otherwise this cast throws
        // ClassCastException.
        loadLayout = ((EvalStudentDetalisActivity)getActivity()).loadLayout;
        // rootView is set in onCreateView, which the fragment lifecycle runs before
        // onActivityCreated.
        listView = (ListView) rootView.findViewById(R.id.studentlist);
        eval_number_text = (TextView) rootView.findViewById(R.id.eval_number_text);
        studentsData = new ArrayList();
        evaluatedStudents = new ArrayList();
        listAdapter = new EvalStuFragmentListAdapter(getActivity(), studentsData,evaluatedStudents,imageLoader, options, animateFirstListener);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
        initClassStudentData();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver spans the whole fragment
        // lifetime rather than just the view's.
        BroadCastUtils.registerMyReceiver(getActivity(),"com.selberix.common.eval.student.change",myEvalBroadCast);
        classId = getArguments().getString("id");
        eid = getArguments().getString("eid");
        gid =  getArguments().getString("gid");
        isGoing = getArguments().getBoolean("isGoing");
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_eval_base, container, false);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(myEvalBroadCast);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // position indexes studentsData directly because this list has no header view.
        ClassStudent currentStudent = (ClassStudent) studentsData.get(position);
        Intent intent = new Intent(getActivity(), EvalStudentOptionActivity.class);
        intent.putExtra("eid",eid);
        // The class id travels under the key "tid".
        intent.putExtra("tid",classId);
        intent.putExtra("gid",gid);
        intent.putExtra("uid", currentStudent.getStudentID());
        intent.putExtra("name",currentStudent.getStudentName());
        boolean evalTag = false;
        // Linear search by student ID: with evaluated IDs s1 and s4 and a tap on s4, evalTag
        // becomes true and the loop stops; an empty evaluated list leaves it false.
        for(int i=0;i<evaluatedStudents.size();i++){
            EvaluatedStudent evaluatedStudent = (EvaluatedStudent) evaluatedStudents.get(i);
            if(evaluatedStudent.getStudentID().equals(currentStudent.getStudentID())){
                evalTag = true;
                break;
            }
        }
        intent.putExtra("evalTag",evalTag);
        intent.putExtra("isGoing",isGoing);
        getActivity().startActivity(intent);
    }

    @Override
    public void parserCompleteFail(Response response) {
        loadLayout.setVisibility(View.INVISIBLE);
        eval_number_text.setVisibility(View.GONE);
        // exce_error is treated as the no-data case and shows an empty-list placeholder reading
        // "no student data"; any other error shows its alert text as a message.
        if (response.getError() == Response.ResponseError.exce_error) {
            //没有数据
            ListviewUtils.setEmptyListView(getActivity(),listView,"没有学生数据");
        } else {
            AppMsg.makeText(getActivity(), response.alertString(), AppMsg.STYLE_INFO).show();
        }
    }

    @Override
    public void parserCompleteSuccess(Object object) {
       loadLayout.setVisibility(View.INVISIBLE);
       List temp = (List)object;
       // Appends rather than replaces, and the evaluated-list request starts only after the roster
       // has arrived.
       studentsData.addAll(temp);
       parserEvalStudent();
    }

    /**
     * 请求已经评价的学生
     */
    public void parserEvalStudent(){
        // Cleared in the success callback so that repeated refreshes from the broadcast do not add
        // the same students twice.
        app.getRole().getEvaluatedStudens(eid,gid,classId,new DataParserComplete() {
            // On failure the previous evaluated list and counter are left as they were.
            @Override
            public void parserCompleteFail(Response response) {

            }

            @Override
            public void parserCompleteSuccess(Object object) {
                ArrayList temp = (ArrayList)object;
                evaluatedStudents.clear();
                evaluatedStudents.addAll(temp);
                // The pending count is roster size minus evaluated size: 30 students with 12
                // evaluated give "已评12人 ,待评18人", that is, 12 evaluated and 18 pending.
                int nostudent = studentsData.size()-evaluatedStudents.size();
                eval_number_text.setText("已评"+evaluatedStudents.size()+"人 ,待评"+nostudent+"人");
                listAdapter.notifyDataSetChanged();
            }
        });
        // This runs before the request answers, so the counter shows the previous evaluated count
        // until the success callback overwrites it.
        eval_number_text.setText("已评"+evaluatedStudents.size()+"人 ,待评"+(studentsData.size()-evaluatedStudents.size())+"人");
        listAdapter.notifyDataSetChanged();
    }

    /**
     * 更新完成任务的学生广播
     */
    private BroadcastReceiver myEvalBroadCast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the action registered in onCreate is acted on; it triggers a fresh
            // evaluated-list request without reloading the roster.
            if(intent.getAction().equals("com.selberix.common.eval.student.change")){
                ZBLog.e(TAG,"接收到com.selberix.common.eval.student.change广播");
                parserEvalStudent();
            }
        }
    };


}
