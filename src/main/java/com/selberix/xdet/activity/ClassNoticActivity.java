/*
 * Shows a paged list of notices and appends the next page each time the user pulls up from the
 * bottom of the list. initNoticData asks the role for one page. The result reaches
 * parserCompleteSuccess, which appends it to noticData (the list the adapter shares) and
 * refreshes, or parserCompleteFail, which rolls pageIndex back. onPullEvent remembers the previous
 * pull state in lastState so it can recognise a finished bottom pull. Tapping a notice opens a
 * detail screen with a URL built from the notice id, and the add menu item opens
 * SendNoticActivity.
 */
package com.selberix.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;

import com.selberix.common.utils.ListviewUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.adapter.ClassNoticAdapter;
import com.selberix.xdet.entity.Notices;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.interfaces.DataParserComplete;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ClassNoticActivity extends BaseActivity implements OnItemClickListener, DataParserComplete, OnPullEventListener{

    private PullToRefreshListView noticListview;
    
    private ClassNoticAdapter adapter;
    
    /**
     * The same list instance the adapter was built on; pages are only ever appended, never
     * cleared, so items build up across pulls.
     */
    private List noticData;
    
    /**
     * Pages are numbered from 1. The first request uses 1, and each bottom pull adds one before
     * requesting; a failed request takes the one back.
     */
    private int pageIndex = 1;
    /**
     * Previous state seen by onPullEvent; starting at RESET means the first event can never look
     * like a finished release.
     */
    private State lastState = State.RESET;
    
    private String yid;
    
    private LinearLayout loadLayout;
    
    /**
     * 初始化通知数据
     */
    private void initNoticData(int pageIndex){
        // Bound here, before the request goes out, because both callbacks hide it.
        loadLayout = (LinearLayout) findViewById(R.id.loadLayout);
        app.getRole().getNoticesList(pageIndex, 1, "19000101000000", this);
    }
    
    /**
     * 初始化标题栏
     */
    private void inntActionbar() {
        getSupportActionBar().setTitle("班级通知");
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_note_act);
        inntActionbar();
        noticData = new ArrayList<Object>();
        noticListview = (PullToRefreshListView) findViewById(R.id.notice_listview);
        adapter = new ClassNoticAdapter(this, noticData);
        noticListview.setAdapter(adapter);
        noticListview.setOnItemClickListener(this);
        noticListview.setOnPullEventListener(this);
        initNoticData(pageIndex);
    }
    
    @Override  
    public boolean onCreateOptionsMenu(Menu menu) {  
        boolean result=super.onCreateOptionsMenu(menu);  
        return result;  
    }  

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_add:
                Intent intentadd=new Intent(this, SendNoticActivity.class); 
                startActivity(intentadd); 
                return true;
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
        // Subtracts one because the code treats list position 1 as the first notice, noticData
        // index 0.
        Notices selectedNotice = (Notices) noticData.get(position - 1);
        Intent toNoticQurey = new Intent(this, NoticeDetailActivity.class);
        toNoticQurey.putExtra("url", app.getRole().getNoticeDetailURL(selectedNotice.getNoticeID()));
        startActivity(toNoticQurey);
    }

    @Override
    public void parserCompleteFail(Response response) {
        loadLayout.setVisibility(View.GONE);
        // Takes back the increment made in onPullEvent, so the next pull asks for the same page
        // again: a failed request for page 3 leaves pageIndex at 2, and the next pull requests
        // page 3. A failed first load leaves 0, so the next pull requests page 1.
        pageIndex--;
        if (response.getError() == ResponseError.exce_error) {
            // Only exce_error shows the empty-list text; any other error just hides the loading
            // layout.
            ListviewUtils.setEmptyPullToRefreshListView(this, noticListview, "暂时没有数据！");
        }
    }

    @Override
    public void parserCompleteSuccess(Object obj) {
        loadLayout.setVisibility(View.GONE);
        List<Notices> results = (List<Notices>) obj;
        // Appends after the items already loaded, so page 2 follows page 1 in the list.
        noticData.addAll(results);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPullEvent(PullToRefreshBase refreshView, State state, Mode direction) {
        // This fires when a pull from the end is released past the threshold. A pull from the start does nothing.
        if(state.equals(State.RESET) && lastState.equals(State.RELEASE_TO_REFRESH) && direction.equals(Mode.PULL_FROM_END)){
            pageIndex = pageIndex + 1;
            initNoticData(pageIndex);
        }
        // Updated after the check, so the RESET that follows a RELEASE_TO_REFRESH is compared
        // against that earlier state.
        lastState = state;
    }
}
