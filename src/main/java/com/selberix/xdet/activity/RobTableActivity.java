/*
 * Shows the classes that can fill one timetable seat of a selective course group, and offers
 * public methods to submit or withdraw a choice for that seat. The course, the seat, the chosen-id
 * list and the score map come from intent extras and are also passed to the RobTableListAdapter.
 * initCourseData requests the class list using the course's selective and group ids and the seat's
 * day and period. parserCompleteSuccess replaces the rows and passes the course status to the
 * adapter. postSelectiveCourse and postDeleteChooseTable post a choice or a withdrawal, and only
 * on success update the list, the map and the seat, reload the classes and broadcast the change.
 */
package com.selberix.xdet.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selberix.common.utils.BroadCastUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.R;
import com.selberix.xdet.adapter.RobTableListAdapter;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.customui.ProgressWheel;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.SelectiveCourse;
import com.selberix.xdet.entity.SelectiveCourseSeat;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class RobTableActivity extends BaseActivity implements
        AdapterView.OnItemClickListener,DataParserComplete{


    /**
     * Course from the "Selective" extra; it supplies the selective id, group id and status.
     */
    private SelectiveCourse sCourse;
    /**
     * Seat from the "Seat" extra; it supplies the day and period for loading and is rewritten
     * after a successful submit or withdrawal.
     */
    SelectiveCourseSeat sSeat;
    private List courseInfos;
    /**
     * Holds the course ids already chosen, taken from the "List" extra. A submit adds its course
     * id here and a withdrawal removes it.
     */
    ArrayList selectedLists;
    private RobTableListAdapter adapter;
    private ListView listview;
    private TextView give_score;
    private LinearLayout loadLayout;
    /**
     * Maps class id to the given score; a submit puts classID to giveScore and a withdrawal
     * removes classID.
     */
    HashMap scoreHashMap;
    RelativeLayout progressLayout;
    ProgressWheel pw;

    /**
     * 初始化标题栏
     */
    private void initActionBar() {
        getSupportActionBar().setTitle("课程选择");
    }

    final void initCourseData() {
        // Looked up on each call so it is set before the async callbacks hide it; onCreate reaches
        // this before its other view lookups.
        loadLayout = (LinearLayout) findViewById(R.id.layout_load);
        // The request is asynchronous and reports back to this activity's parserCompleteSuccess or
        // parserCompleteFail.
        app.getRole().getSelectableCourseInfo(sCourse.getSelectiveID(), sCourse.getGroupID(), sSeat.getDayID(), sSeat.getPreiod(), this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.animal_slide_right_in, R.anim.animal_slide_right_out);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //显示本界面
        setContentView(R.layout.activity_roboption);
        sCourse = (SelectiveCourse) getIntent().getExtras().get("Selective");
        sSeat = (SelectiveCourseSeat) getIntent().getExtras().get("Seat");
        // getStringArrayList gives an ArrayList, which the callbacks below add course ids to and
        // remove them from.
        selectedLists = getIntent().getExtras().getStringArrayList("List");
        scoreHashMap= (HashMap) getIntent().getExtras().get("Map");
        ZBLog.e("RobTableActivity Selected Lists:", selectedLists.toString());
        give_score=(TextView)findViewById(R.id.give_score);
        courseInfos = new ArrayList();
        // 顶部ActionBar 配置
        initActionBar();

        // 初始化课程数据
        initCourseData();

        progressLayout = (RelativeLayout) findViewById(R.id.progressLayout);
        pw = (ProgressWheel) findViewById(R.id.progressWheel);

        listview = (ListView) findViewById(R.id.listView);
        adapter = new RobTableListAdapter(this, courseInfos, sCourse, sSeat,app.getWeekAndPeriod(),selectedLists,scoreHashMap);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

    @Override
    public void parserCompleteFail(Response response) {
        loadLayout.setVisibility(View.GONE);
        AppMsg.makeText(this,response.alertString(),AppMsg.STYLE_INFO).show();
    }

    @Override
    public void parserCompleteSuccess(Object data) {
        List list = (List) data;
        loadLayout.setVisibility(View.GONE);
        // Clearing first makes each reload after a submit or withdrawal replace the rows rather
        // than append to them.
        courseInfos.clear();
        courseInfos.addAll(list);
        // The adapter gets the course status again on every reload.
        adapter.setStatus(sCourse.getStatus());
        adapter.notifyDataSetChanged();
    }

    /**
     * 发送删除选课列表请求
     * @param selectID
     * @param groupID
     * @param courseID
     */
    public void postDeleteChooseTable(final String selectID, final String groupID, final String courseID, final String classID) {
        pw.incrementProgress();
        pw.setText("退选中...");
        progressLayout.setVisibility(View.VISIBLE);
        pw.spin();
        // The request uses the selectID and groupID arguments; courseID and classID only drive the
        // local updates on success.
        app.getRole().postSelectiveOptionDelete(selectID, groupID, new DataParserComplete() {
            @Override
            public void parserCompleteFail(Response response) {
                // A failed withdrawal hides the wheel and shows the message, and the lists and
                // seat stay as they were.
                progressLayout.setVisibility(View.GONE);
                pw.stopSpinning();
                AppMsg.makeText(RobTableActivity.this,response.alertString(),AppMsg.STYLE_INFO).show();
            }

            @Override
            public void parserCompleteSuccess(Object o) {
                progressLayout.setVisibility(View.GONE);
                pw.stopSpinning();
                // Removes only the first entry equal to courseID, then stops.
                for (Iterator i = selectedLists.iterator(); i.hasNext(); ) {
                    String str = (String) i.next();
                    if (str.equals(courseID)) {
                        i.remove();
                        break;
                    }
                }
                //移除已经选择的课程id
                scoreHashMap.remove(classID);
                // Puts the seat back to its empty state, with "0" ids and a blank name, undoing
                // what a submit sets.
                sSeat.setClassid("0");
                sSeat.setSelectedName((String) "");
                sSeat.setSelectID("0");
                //重新加载数据
                initCourseData();
                // Broadcasts the same action as a submit, so listeners get one signal for either
                // kind of change.
                BroadCastUtils.sendMyBroadCast(RobTableActivity.this, "com.selberix.common.choosetable.change");
            }
        });
    }


    public void postSelectiveCourse(final String classID, final String giveScore, final String courseID, final String claasName) {
        progressLayout.setVisibility(View.VISIBLE);
        pw.spin();
        pw.incrementProgress();
        pw.setText("提交选课中...");
        // Posts with the course's selective and group ids plus the chosen class id and score.
        app.getRole().postSelectiveOption(sCourse.getSelectiveID(), sCourse.getGroupID(), classID, giveScore,new DataParserComplete() {
            @Override
            public void parserCompleteFail(Response response) {
                progressLayout.setVisibility(View.GONE);
                pw.stopSpinning();
                ZBLog.e("postSelectiveCourse", "提交失败："+response.alertString());
                AppMsg.makeText(RobTableActivity.this,response.alertString(),AppMsg.STYLE_INFO).show();
            }

            @Override
            public void parserCompleteSuccess(Object o) {
                progressLayout.setVisibility(View.GONE);
                pw.stopSpinning();
                // Local state changes only after the server accepts; the failure branch above
                // leaves the list, map and seat as they were.
                scoreHashMap.put(classID,giveScore);
                selectedLists.add(courseID);
                //获取服务器返回的selectedid
                String selectedID = (String) o;
                sSeat.setCourseid(courseID);
                sSeat.setClassid(classID);
                sSeat.setSelectedName((String) claasName);
                sSeat.setSelectID(selectedID);
                initCourseData();
                BroadCastUtils.sendMyBroadCast(RobTableActivity.this, "com.selberix.common.choosetable.change");
            }
        });
    }
}
