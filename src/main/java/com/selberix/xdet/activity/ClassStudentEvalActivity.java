/*
 * Lists evaluations for the current role and opens a result screen for the tapped one.
 * initEvalData shows the loading layout and requests the list through the role, cast to
 * ClassTeacher, with this activity as the callback. On success the results are appended to
 * evaluations, the list the adapter was built on. On failure the screen shows either an empty-list
 * text (for exce_error) or the response's alert text. The title depends on whether the role is a
 * Student or a ClassTeacher.
 */
package com.selberix.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.selberix.common.utils.ListviewUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.adapter.StudentEvalListViewAdapter;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.entity.ClassTeacher;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.entity.Student;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;

public class ClassStudentEvalActivity extends BaseActivity implements OnItemClickListener,DataParserComplete {

    private ListView manageListview;
    
    /**
     * Shared with the adapter; its items must be Parcelable, because onItemClick casts them to put
     * them in a Bundle.
     */
    private ArrayList evaluations;
    
    private StudentEvalListViewAdapter adapter;
    
    private View loadLayout;
    
    /**
     * 初始化标题栏
     */
    private void initActionbar() {
        // A role of any other type leaves the action bar title unchanged.
        if(app.getRole() instanceof Student)
            getSupportActionBar().setTitle("我的评价");
        else if(app.getRole() instanceof ClassTeacher)
            getSupportActionBar().setTitle("班级学生评价");
    }
    
    /**
     * 初始化评价列表数据
     */
    private void initEvalData(){
        loadLayout.setVisibility(View.VISIBLE);
        // Requires the role to be a ClassTeacher; any other role type makes this cast throw.
        ClassTeacher classTeacher = (ClassTeacher) app.getRole();
        classTeacher.getStudentEvaluationList(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_student_eval_act);
        initActionbar();
        // Bound before initEvalData runs, because that method makes it visible.
        loadLayout = findViewById(R.id.loadLayout);
        evaluations = new ArrayList<Object>();
        manageListview = (ListView) findViewById(R.id.student_listview);
        adapter = new StudentEvalListViewAdapter(this, evaluations);
        manageListview.setAdapter(adapter);
        manageListview.setOnItemClickListener(this);
        initEvalData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.push_instant, R.anim.push_right_out);
                return true;
            default:
                return super.onOptionsItemSelected(item);
          }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent toStuAchDetailAct = new Intent(this,StudentEvalResultActivity.class);
        Bundle data = new Bundle();
        // position indexes evaluations directly; the chosen item travels under the key
        // "evaluation".
        data.putParcelable("evaluation", (Parcelable) evaluations.get(position));
        toStuAchDetailAct.putExtras(data);
        startActivity(toStuAchDetailAct);
    }
    
    public void jumpToNextActivity(Class pClass){

    }

    @Override
    public void parserCompleteSuccess(Object obj) {
        loadLayout.setVisibility(View.GONE);
        ArrayList results = (ArrayList) obj;
        evaluations.addAll(results);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void parserCompleteFail(Response response) {
        loadLayout.setVisibility(View.GONE);
        // Only exce_error switches the list to its empty state; every other error shows
        // response.alertString() and leaves the list as it was.
        if (response.getError() == ResponseError.exce_error) {
            ListviewUtils.setEmptyListView(this, manageListview, "暂时没有数据！");
        } else{
            AppMsg.makeText(this, response.alertString(), AppMsg.STYLE_INFO).show();
        }
    }
    
}
