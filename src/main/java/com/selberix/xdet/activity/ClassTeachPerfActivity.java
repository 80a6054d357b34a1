/*
 * Shows class results as tabs, one per school-year record. onCreate binds the views, and
 * initClassData requests term/year records with this activity as the callback.
 * parserCompleteSuccess keeps the records of type 0 in years, then builds the pager adapter and
 * tab strip from them. A failure with exce_error hides the tabs and shows the empty view.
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
import com.selberix.xdet.adapter.ClassPerfPageAdapter;
import com.selberix.xdet.customui.PagerSlidingTabStrip;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.entity.TermYear;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

public class ClassTeachPerfActivity extends BaseActivity implements DataParserComplete{
    
    private PagerSlidingTabStrip tabs;

    private ViewPager pager;
    
    private LinearLayout emptyView;
    
    /**
     * Created in initClassData just before the request, so it already exists when the callback
     * appends to it.
     */
    private List years;
    
    private ClassPerfPageAdapter adapter;
    
    private final static int ADD_MENU = 0;

    ImageView searchView;
    
    /**
     * 初始化标题栏
     */
	private void initActionbar() {
		getSupportActionBar().setTitle("班级成绩");
	}
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {  
        boolean result=super.onCreateOptionsMenu(menu);  
        return result;  
    }  

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_perf_act);
        initActionbar();
        tabs = (PagerSlidingTabStrip) findViewById(R.id.perf_tabs);
        tabs.setTextSize(15);
        pager = (ViewPager) findViewById(R.id.perf_pager);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        initClassData();
    }
    
    /**
     * 初始化学年数据
     */
    private void initClassData(){
        years = new ArrayList<Object>();
        app.getRole().termYears(this);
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
        // Any other error leaves the views as they are.
        if (response.getError() == ResponseError.exce_error) {
            tabs.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }        
    }

    @Override
    public void parserCompleteSuccess(Object obj) {
        List<TermYear> results = (List<TermYear>) obj;
        for (int i = 0; i < results.size(); i++) {
            TermYear toAdd = (TermYear) results.get(i);
            int type = toAdd.getType(); // 类型，0：年，1：学期
            // Type 1 records are skipped; for records [type 0, type 1, type 0], the two type 0
            // records become tabs in that order.
            if(type == 0){
                years.add(toAdd);
            }
        }   
        // Built even when no record has type 0, which gives the pager an empty list.
        adapter = new ClassPerfPageAdapter(getSupportFragmentManager(),years);
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
    }
}
