/*
 * Builds a fixed menu of six class-management entries, shows it in a list, and opens a different
 * activity when an entry is tapped. Each entry is a map holding a "title" string and an "image"
 * drawable id. onItemClick dispatches by comparing the tapped entry's title with the same literal
 * strings that initData stores. The two sets of strings must therefore stay identical, and a title
 * that matches no branch is ignored.
 */
package com.selberix.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.selberix.xdet.R;
import com.selberix.xdet.adapter.ClassManageListViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClassManageActivity extends BaseActivity implements OnItemClickListener {
    
    private ListView manageListview;
    
    /**
     * Holds HashMap<String, Object> entries; it is created in onCreate before initData appends to
     * it.
     */
    private List data;
    
    private ClassManageListViewAdapter adapter;
    
    /**
     * 初始化标题栏
     */
    private void initActionbar(){
        getSupportActionBar().setTitle("班务管理");
    }
    
    /**
     * The order in which the maps are added, map0 to map5, is the order the rows appear in; the
     * "title" values also serve as the dispatch keys in onItemClick.
     */
    private void initData(){
        HashMap<String, Object> map0 = new HashMap<String, Object>();
        map0.put("title", "班级成绩");
        map0.put("image", R.drawable.class_achievement);
        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put("title", "班级评语");
        map1.put("image", R.drawable.class_evaluation);
        HashMap<String, Object> map2 = new HashMap<String, Object>();
        map2.put("title", "班级通知");
        map2.put("image", R.drawable.class_note);
        HashMap<String, Object> map3 = new HashMap<String, Object>();
        map3.put("title", "班级考勤");
        map3.put("image", R.drawable.classattendance);
        HashMap<String, Object> map4 = new HashMap<String, Object>();
        map4.put("title", "学生评价");
        map4.put("image", R.drawable.student_evaluation);   
        HashMap<String, Object> map5 = new HashMap<String, Object>();
        map5.put("title", "班级课表");
        map5.put("image", R.drawable.schedule);  
        data.add(map0);
        data.add(map1);  
        data.add(map2);  
        data.add(map3);
        data.add(map4);
        data.add(map5);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_manage_act);
        initActionbar();
        manageListview = (ListView) findViewById(R.id.manage_listview);
        // Must exist before initData runs, because initData only appends and would otherwise hit a
        // null field.
        data = new ArrayList<Object>();
        initData();
        adapter = new ClassManageListViewAdapter(this, data);
        manageListview.setAdapter(adapter);
        manageListview.setOnItemClickListener(this);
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
        // position indexes data directly, so the first row, position 0, is map0.
        String title = (String) ((HashMap<String, Object>) data.get(position)).get("title");
        if(title.equals("班级评语")){
            jumpToNextActivity(ClassCommentActivity.class);
        } else if(title.equals("班级成绩")){
            jumpToNextActivity(ClassTeachPerfActivity.class);
        } else if(title.equals("班级考勤")){
            jumpToNextActivity(ClassAttenActivity.class);
        } else if(title.equals("学生评价")){
            jumpToNextActivity(ClassStudentEvalActivity.class);
        } else if(title.equals("班级通知")){
            jumpToNextActivity(ClassNoticActivity.class);
        } else if(title.equals("班级课表")){
            jumpToNextActivity(ClassTimeTableActivity.class);
        }
    }
    
    /**
     * Starts pClass with a bare intent that carries no extras and expects no result.
     */
    public void jumpToNextActivity(Class pClass){
        Intent toClassPerfAct = new Intent(this,pClass);
        startActivity(toClassPerfAct);
    }
    
}
