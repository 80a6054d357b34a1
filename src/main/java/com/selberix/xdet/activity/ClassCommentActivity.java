/*
 * Shows a tabbed pager of class comment pages for the current class-teacher role, loaded in two
 * chained asynchronous steps. onCreate binds the views and asks the role for term/year records
 * with this activity as the callback. parserCompleteSuccess stores the active term's id in yid and
 * then requests the teacher's class list through an anonymous callback. That callback builds
 * ClassCommentPageAdapter from the classes and yid and attaches it to the pager and tab strip. In
 * either step, a failure with exce_error hides the tabs and shows the empty view, and any other
 * error leaves the screen unchanged.
 */
package com.selberix.xdet.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selberix.xdet.R;
import com.selberix.xdet.adapter.ClassCommentPageAdapter;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.customui.PagerSlidingTabStrip;
import com.selberix.xdet.entity.ClassTeacher;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.entity.TermYear;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

public class ClassCommentActivity extends BaseActivity implements DataParserComplete{

    PagerSlidingTabStrip tabs;

    ViewPager pager;
    
    ClassCommentPageAdapter adapter;

    private final static int ADD_MENU = 0;
    
    LinearLayout emptyView;
    
    private ImageView searchView;
    
    /**
     * Created only once the term records arrive, then filled from the class-list result; this same
     * list instance is handed to the adapter.
     */
    List classes;
    
    /**
     * Term id of the first record with type 1 and active 1; it stays null when no record matches,
     * and is passed to the adapter as it is.
     */
    String yid;

    /**
     * 初始化标题栏
     */
    private void inntActionbar() {
        getSupportActionBar().setTitle("班级评语");
    }
    
    private void initYIdData(){
        // The answer comes back through this activity's parserCompleteSuccess or
        // parserCompleteFail.
        app.getRole().termYears(this);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_perf_act);
        inntActionbar();
        tabs = (PagerSlidingTabStrip) findViewById(R.id.perf_tabs);
        tabs.setTextSize(15);
        pager = (ViewPager) findViewById(R.id.perf_pager);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        // Started last, so tabs, pager and emptyView are already bound when either callback
        // touches them.
        initYIdData();
    }

    @Override  
    public boolean onCreateOptionsMenu(Menu menu) {  
        boolean result=super.onCreateOptionsMenu(menu);  
        return result;  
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
    public void parserCompleteFail(Response response) {
        if (response.getError() == ResponseError.exce_error) {
            tabs.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }        
    }

    @Override
    public void parserCompleteSuccess(Object obj) {
        ArrayList<TermYear> results = (ArrayList<TermYear>) obj;
        // Scans in list order and stops at the first match: for records [type 0 active 1, type 1
        // active 0, type 1 active 1], the third record's term id is chosen.
        for (int i = 0; i < results.size(); i++) {
            TermYear toAdd = (TermYear) results.get(i);
            int type = toAdd.getType(); // 类型，0：年，1：学期
            int active = toAdd.getActive();
            if(type == 1 && active == 1){
                yid = toAdd.getTermID();
                break;
            }
        }
        classes = new ArrayList<Object>();
        // Requires the current role to be a ClassTeacher; a role of another type makes this cast
        // throw.
        ClassTeacher classTeacher = (ClassTeacher) app.getRole();
        classTeacher.getClassTeacherClassList(new DataParserComplete() {
            @Override
            public void parserCompleteSuccess(Object obj) {
                List results = (List) obj;
                // An empty class list hides the tabs and shows an info message instead, so the
                // pager never gets an adapter.
                if(results.size() > 0){
                    classes.addAll(results);
                    adapter = new ClassCommentPageAdapter(getSupportFragmentManager(),classes,yid);                        
                    pager.setAdapter(adapter);                        
                    tabs.setViewPager(pager);
                } else{
                    tabs.setVisibility(View.GONE);
                    AppMsg.makeText(ClassCommentActivity.this, "你暂时还没有班级信息", AppMsg.STYLE_INFO).show();
                }
            }
            
            @Override
            public void parserCompleteFail(Response response) {
                // Same rule as the outer failure handler: only exce_error changes the views.
                if (response.getError() == ResponseError.exce_error) {
                    tabs.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } 
            }
        });
    }
}
