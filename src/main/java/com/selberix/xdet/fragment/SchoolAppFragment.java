/*
 * Shows the school function menu as a three-column grid and opens the matching screen when a cell
 * is tapped. onActivityCreated finds the views, attaches the adapter and starts an asynchronous
 * load of the function list for the user's school and role. The DataParserComplete callbacks stop
 * the spinner and, on a non-empty success, rebuild the shared models and gridviewData lists
 * through initGridview. A broadcast receiver and the options-menu popup also toggle overlay views
 * on the same root view. That root view is inflated in onCreateView, which runs before
 * onActivityCreated.
 */
package com.selberix.xdet.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selberix.common.utils.BroadCastUtils;
import com.selberix.common.utils.NetworkUtils;
import com.selberix.common.utils.ShowUnImplementDialogUtils;
import com.selberix.common.utils.VersionUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.CallNameMainActivity;
import com.selberix.xdet.activity.ChooseTableActivity;
import com.selberix.xdet.activity.ClassManageActivity;
import com.selberix.xdet.activity.CommentActivity;
import com.selberix.xdet.activity.EvalStudentActivity;
import com.selberix.xdet.activity.EvalTeacherStudentActivity;
import com.selberix.xdet.activity.EvalTeacherTheachActivity;
import com.selberix.xdet.activity.MyEvalActivity;
import com.selberix.xdet.activity.NoticActivity;
import com.selberix.xdet.activity.ScanActivity;
import com.selberix.xdet.activity.SendWorkActivity;
import com.selberix.xdet.activity.StudentAttenceActivity;
import com.selberix.xdet.activity.TeachPerfActivity;
import com.selberix.xdet.activity.TimeTableActivity;
import com.selberix.xdet.adapter.SchoolAppGridviewAdapter;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.customui.ProgressWheel;
import com.selberix.xdet.datamanager.CommonManager;
import com.selberix.xdet.entity.ClassTeacher;
import com.selberix.xdet.entity.FunctionModel;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Teacher;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SchoolAppFragment extends BaseFragment implements OnClickListener, OnItemClickListener, DataParserComplete {

    private static final String TAG = "SchoolAppFragment";
    private GridView gridView;
    /**
     * Holds one HashMap per grid cell and is passed to the adapter at construction; each change is
     * followed by notifyDataSetChanged.
     */
    private List gridviewData;
    private SchoolAppGridviewAdapter schoolAppGridviewAdapter;
    private FrameLayout popupLayout;
    private ImageView popBgView;
    private ImageView sendNotic;
    private ImageView sendWork;
    private ImageView sendAtten;
    private ImageView deyu;
    /**
     * FunctionModel entries from the latest non-empty load; initGridview reads them to build the
     * cells.
     */
    private List models;
    private View rootview;
    private RelativeLayout progressLayout;
    private ProgressWheel pw;

    LinearLayout network_layout;
    /**
     * Reads the boolean "network" extra: true shows the no-network bar and false hides it; a
     * missing extra counts as false. It is registered in onActivityCreated and unregistered in
     * onDestroy.
     */
    BroadcastReceiver networkbroad = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean noNetwork = intent.getBooleanExtra("network", false);
            ZBLog.e(TAG, "networkbroad" + noNetwork);
            if (noNetwork) {
                network_layout.setVisibility(View.VISIBLE);
            } else {
                network_layout.setVisibility(View.GONE);
            }
        }
    };

    // Pads the grid with empty cells until every row of three is full
    @SuppressWarnings("unchecked")
    private void fillWithGridview() {
        // Each call adds one cell and recurses until the count divides by three; with 7 cells it
        // adds one to make 8, then another to make 9, and stops.
        if (gridviewData.size()%3 != 0){
            // Padding cells carry an empty code and an empty title.
            gridviewData.add(menuHashMap(R.drawable.menu_school_empty, "", "", "1"));
            fillWithGridview();
        }
    }

    @SuppressWarnings("unchecked")
    private void initGridview(){
        // Cells follow the order the server returned; a code that initMenuForCode does not
        // recognise still adds a cell, but it is an empty map with no "code" key.
        for (int i = 0; i < models.size(); i++) {
            HashMap menu= initMenuForCode(((FunctionModel)models.get(i)).getCode(), ((FunctionModel)models.get(i)).getName());
            gridviewData.add(menu);
        }
        // The class-teacher cell goes after the server functions and before the padding, so it
        // counts toward filling the last row. Its code slot holds the user_manage string, which
        // onItemClick matches, and its title comes from updateframe.
        if (app.getRole() instanceof ClassTeacher){
            HashMap hash = menuHashMap(R.drawable.menu_school_stulist, getString(R.string.user_manage),getString(R.string.updateframe), "1");
            gridviewData.add(hash);
        }
        // Padding has to run after every real cell has been added, or the last row could be left
        // short.
        fillWithGridview();
        schoolAppGridviewAdapter.notifyDataSetChanged();
    }

    private void initModelData() {
        // The spinner stays on until parserCompleteSuccess or parserCompleteFail stops it.
        progressLayout.setVisibility(View.VISIBLE);
        pw.spin();
        // Teacher roles send "0" and every other role sends "1".
        String roleType = "1";
        if (app.getRole() instanceof Teacher){
            roleType = "0";
        }
        // The request is asynchronous: results come back to this fragment's parserCompleteSuccess
        // or parserCompleteFail. It passes the school id, the role type and the app's version
        // code.
        CommonManager.loadFunctionModelList(app.getRole().getSchoolId(),roleType,VersionUtils.getVersionCode(getActivity()), this);
    }

    @SuppressWarnings("unchecked")
    private HashMap menuHashMap(int resid,String code,String title,String badgecount) {
        HashMap menu = new HashMap();
        menu.put("resid", resid);
        menu.put("title", title);
        menu.put("badgeCount", badgecount);
        menu.put("code", code);
        return menu;
    }

    @SuppressWarnings("unchecked")
    public HashMap initMenuForCode(String code, String name){
        HashMap menu = new HashMap();
        if (code.equals(getString(R.string.code_school_notic))) {
            menu = menuHashMap(R.drawable.menu_school_notic,code,name, "1");
        }else if (code.equals(getString(R.string.code_school_course))) {
            menu = menuHashMap(R.drawable.menu_school_courseschedule,code,name, "1");
        }else if (code.equals(getString(R.string.code_school_dejutoclass))) {
            menu = menuHashMap(R.drawable.menu_school_sign,code,name, "1");
        }else if (code.equals(getString(R.string.code_school_callname))) {
            menu = menuHashMap(R.drawable.menu_school_addressbook,code,name, "1");
        }else if (code.equals(getString(R.string.code_school_studentattendance))) {
            menu = menuHashMap(R.drawable.menu_school_addressbook,code,name, "1");
        }else if (code.equals(getString(R.string.code_school_teachperf))) {
            menu = menuHashMap(R.drawable.menu_school_teachperf,code,name, "1");
        }else if (code.equals(getString(R.string.code_school_teachperfclass))) {
            menu = menuHashMap(R.drawable.menu_school_teachperf,code,name, "1");
        }else if (code.equals(getString(R.string.code_school_chooselesson))) {
            menu = menuHashMap(R.drawable.menu_school_chooselesson,code,name, "1");
        }else if (code.equals(getString(R.string.code_school_dejutostudent))) {
            menu = menuHashMap(R.drawable.menu_school_moralityexam,code,name, "1");
        }else if (code.equals(getString(R.string.code_school_mydejudge))) {
            menu = menuHashMap(R.drawable.menu_school_moralityexam,code,name, "1");
        }else if (code.equals(getString(R.string.code_school_performance))) {
            menu = menuHashMap(R.drawable.menu_school_evaluate,code,name, "1");
        }else if (code.equals(getString(R.string.code_school_performancestudent))) {
            menu = menuHashMap(R.drawable.menu_school_evaluate,code,name, "1");
        }else if (code.equals(getString(R.string.code_school_keluquery))) {
            menu = menuHashMap(R.drawable.menu_school_comment,code,name, "1");
        }else if (code.equals(getString(R.string.code_school_scan))) {
            menu = menuHashMap(R.drawable.menu_school_scan,code,name, "1");
        }
        return menu;
    }

    /**
     * Starts the target activity with no extras.
     */
    public void jumpToNextActivity(Class activity){
        Intent intent = new Intent(getActivity(), activity);
        getActivity().startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listens for the network-judge broadcast; the registration must be matched by the
        // unregister in onDestroy.
        BroadCastUtils.registerMyReceiver(getActivity(), "com.selberix.xdet.NETWORKJUDGEBROADCAST", networkbroad);
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.tab_label_school));
        setHasOptionsMenu(true);
        models = new ArrayList();
        popupLayout = (FrameLayout) rootview.findViewById(R.id.popupLayout);
        network_layout = (LinearLayout) rootview.findViewById(R.id.network_layout);
        progressLayout = (RelativeLayout) rootview.findViewById(R.id.list_progress);
        pw = (ProgressWheel) rootview.findViewById(R.id.pw_spinner);
        network_layout.setOnClickListener(this);
        // Sets the starting state of the bar, because the receiver reacts only to broadcasts that
        // arrive after registration.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            network_layout.setVisibility(View.VISIBLE);
        }
        popBgView = (ImageView) popupLayout.findViewById(R.id.bg);
        sendNotic = (ImageView) popupLayout.findViewById(R.id.send_notic);
        sendWork = (ImageView) popupLayout.findViewById(R.id.send_work);
        sendAtten = (ImageView) popupLayout.findViewById(R.id.send_attendance);
        deyu = (ImageView) popupLayout.findViewById(R.id.atten_deyu);
        gridView = (GridView) rootview.findViewById(R.id.gridview);
        gridviewData = new ArrayList();

        // The adapter gets the display width minus 120 pixels; on a 720-pixel-wide display that is
        // 600.
        int gridviewWidthButhand = getActivity().getWindowManager().getDefaultDisplay().getWidth() - 120;
        schoolAppGridviewAdapter = new SchoolAppGridviewAdapter(getActivity(), gridviewData, gridviewWidthButhand);
        gridView.setAdapter(schoolAppGridviewAdapter);
        gridView.setOnItemClickListener(this);
        popBgView.setOnClickListener(this);
        sendNotic.setOnClickListener(this);
        sendWork.setOnClickListener(this);
        sendAtten.setOnClickListener(this);
        if (app.getRole() instanceof Teacher ){
        }
        // The load starts only after the adapter is attached, so initGridview's
        // notifyDataSetChanged reaches a grid that is showing it.
        initModelData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.network_layout:
                // Tapping the no-network bar opens the system Settings screen.
                startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                break;
            // Tapping the popup backdrop closes the popup without starting anything.
            case R.id.bg:
                popupLayout.setVisibility(View.GONE);
                break;
            case R.id.send_notic:
                popupLayout.setVisibility(View.GONE);
                startActivity(new Intent(getActivity(), SendWorkActivity.class));
                break;
            case R.id.send_work:
                popupLayout.setVisibility(View.GONE);
                startActivity(new Intent(getActivity(), SendWorkActivity.class));
                break;
            case  R.id.send_attendance:
                popupLayout.setVisibility(View.GONE);
                Intent intent = new Intent(getActivity(), CallNameMainActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_schoolapp, container, false);
        return rootview;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(networkbroad);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Cells built from unrecognised codes have no "code" key, so code is null and the tap is
        // ignored.
        @SuppressWarnings("unchecked")
        HashMap hash = (HashMap) gridviewData.get(position);
        String code = (String) hash.get("code");
        if (code == null) {
            return;
        }
        // Matches the class-teacher cell, whose code slot holds the user_manage string.
        if (code.equals(getString(R.string.user_manage))){
            jumpToNextActivity(ClassManageActivity.class);
        }else if (code.equals(getString(R.string.code_school_performancestudent))){
            jumpToNextActivity(EvalTeacherStudentActivity.class);
        }else if (code.equals(getString(R.string.code_school_performance))){
            jumpToNextActivity(EvalTeacherTheachActivity.class);
        }else if (code.equals(getString(R.string.code_school_mydejudge))){
            jumpToNextActivity(MyEvalActivity.class);
        }else if (code.equals(getString(R.string.code_school_dejutostudent))){
            jumpToNextActivity(EvalStudentActivity.class);
        }else if (code.equals(getString(R.string.code_school_chooselesson))){
            jumpToNextActivity(ChooseTableActivity.class);
        }else if (code.equals(getString(R.string.code_school_keluquery))){
            jumpToNextActivity(CommentActivity.class);
        }else if (code.equals(getString(R.string.code_school_teachperfclass)) || code.equals(getString(R.string.code_school_teachperf))){
            jumpToNextActivity(TeachPerfActivity.class);
        }else if (code.equals(getString(R.string.code_school_studentattendance))){
            jumpToNextActivity(StudentAttenceActivity.class);
        }else if(code.equals(getString(R.string.code_school_callname))){
            jumpToNextActivity(CallNameMainActivity.class);
        }else if(code.equals(getString(R.string.code_school_course))){
            jumpToNextActivity(TimeTableActivity.class);
        }else if(code.equals(getString(R.string.code_school_notic))){
            jumpToNextActivity(NoticActivity.class);
        }else if(code.equals(getString(R.string.code_school_scan))){
            jumpToNextActivity(ScanActivity.class);
        }else if (code.equals(getString(R.string.code_school_dejutoclass))){
            // This code opens no activity; it shows the not-implemented dialog instead.
            ShowUnImplementDialogUtils.showDialog(getActivity(), getFragmentManager());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The add menu item toggles the popup between shown and hidden, and the event is still
        // passed to super.
        if (id == R.id.menu_add) {
            if (popupLayout.getVisibility() == View.GONE) {
                popupLayout.setVisibility(View.VISIBLE);
            } else {
                popupLayout.setVisibility(View.GONE);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void parserCompleteFail(Response row) {
        progressLayout.setVisibility(View.GONE);
        pw.stopSpinning();
        // Only exce_error produces a message; any other error just stops the spinner.
        if (row.getError() == Response.ResponseError.exce_error)
            AppMsg.makeText(getActivity(), "没有数据！", AppMsg.STYLE_INFO).show();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void parserCompleteSuccess(Object results) {
        List lists = (List)results;
        // The spinner always stops; an empty result leaves the existing grid as it is.
        progressLayout.setVisibility(View.GONE);
        pw.stopSpinning();
        if (lists.size() > 0) {
            // Both lists are cleared before the rebuild so that a repeated load does not duplicate
            // cells.
            models.clear();
            gridviewData.clear();
            models.addAll(lists);
            initGridview();
        }
    }
}
