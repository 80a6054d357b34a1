/*
 * Builds the "more" tab. It is a list with a header showing the user's avatar, name and role
 * label, three menu rows, and a footer with a logout button. Setup happens in onActivityCreated,
 * which also starts the avatar request; because the fragment is its own callback, the image path
 * arrives in parserCompleteSuccess. Row taps open the memo, account security and settings screens,
 * the header opens user info, and logout asks for confirmation before calling the server and
 * returning to the login screen. A head-image broadcast only sets a flag, and the new file is
 * loaded into the header on the next onResume.
 */
package com.selberix.xdet.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selberix.common.utils.BroadCastUtils;
import com.selberix.common.utils.FileExploer;
import com.selberix.common.utils.PerferencesUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.AcountSecureActivity;
import com.selberix.xdet.activity.ExcessiveActivity;
import com.selberix.xdet.activity.LoginActivity;
import com.selberix.xdet.activity.MemoActivity;
import com.selberix.xdet.activity.SettingActivity;
import com.selberix.xdet.activity.UserInfoActivity;
import com.selberix.xdet.adapter.MoreListViewAdapter;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.customui.CircleImageView;
import com.selberix.xdet.customui.ProgressWheel;
import com.selberix.xdet.customui.SelectPicPopupWindow;
import com.selberix.xdet.entity.ClassTeacher;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Student;
import com.selberix.xdet.entity.Teacher;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoreFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, DataParserComplete {
    private ListView morelist;
    private View rootView;
    /**
     * Each entry is a map with a "title" string and an "image" drawable id, handed to
     * MoreListViewAdapter.
     */
    private List data;
    private MoreListViewAdapter adapter;
    private Button logoutButton;
    private View headerView;
    private CircleImageView headImage;
    private View footerView;
    private RelativeLayout userinfo_lin;
    private  TextView usernameText;
    private TextView userAttributeText;

    public MoreFragment() {
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Insertion order fixes the row order: memo, account security, settings, which onItemClick
        // maps to positions 1, 2 and 3.
        HashMap map = new HashMap();
        map.put("title", "我的备忘");
        map.put("image", R.drawable.more_memo);
        HashMap map1 = new HashMap();
        map1.put("title", "账户安全");
        map1.put("image", R.drawable.more_icon_safe);
        HashMap map2 = new HashMap();
        map2.put("title", "设置");
        map2.put("image", R.drawable.more_icon_sets);
        data.add(map);
        data.add(map1);
        data.add(map2);
    }

    /**
     * 初始化头像数据
     */
    private void initHeadImage(){
        // 0 is sent for a Teacher and 1 for every other role.
        int type = 1;
        if(app.getRole() instanceof Teacher){
            type = 0;
        }
        app.getRole().userAvatar(type,this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ActionBarActivity parent = (ActionBarActivity) getActivity();
        parent.getSupportActionBar().setTitle(getString(R.string.fragment_more_title));

        // Registered here and unregistered in onDestroy; the action string must match the one the
        // sender broadcasts.
        BroadCastUtils.registerMyReceiver(getActivity(), "com.selberix.common.uploadheadimage", imageBroad);

        data = new ArrayList();
        initData();
        headerView = LayoutInflater.from(parent).inflate(R.layout.fragment_more_header, null);
        footerView = LayoutInflater.from(parent).inflate(R.layout.fragment_more_footer, null);
        usernameText = (TextView)headerView.findViewById(R.id.username);
        userAttributeText = (TextView)headerView.findViewById(R.id.userAttribute);
        headImage = (CircleImageView)headerView.findViewById(R.id.headimage);
        usernameText.setText(app.getRole().getUserName());
        // Role label: a student gets the class name, but only once the student's basic data has
        // loaded. A ClassTeacher gets "班主任" (head teacher), and any other role gets "任课老师"
        // (subject teacher).
        if(app.getRole() instanceof Student){
           Student student = (Student)app.getRole();
           if(student.getStudentBasic() != null){
               userAttributeText.setText(student.getStudentBasic().getStudentClass());
           }
        }else if(app.getRole() instanceof ClassTeacher){
           userAttributeText.setText("班主任");
        }else{
           userAttributeText.setText("任课老师");
        }
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.loading_progress);
        psWheel = (ProgressWheel) rootView.findViewById(R.id.pw_spinner);
        logoutButton = (Button) footerView.findViewById(R.id.logoutbutton);
        morelist = (ListView) rootView.findViewById(R.id.morelist);
        // Header and footer are added before setAdapter, which older ListView versions require.
        // They are added with isSelectable false, so taps on them never reach onItemClick, though
        // the header still shifts data positions up by one.
        morelist.addHeaderView(headerView, null, false);
        morelist.addFooterView(footerView, null, false);
        userinfo_lin = (RelativeLayout)headerView.findViewById(R.id.userinfo_lin);
        userinfo_lin.setOnClickListener(this);
        adapter = new MoreListViewAdapter(getActivity(), data);
        morelist.setAdapter(adapter);
        morelist.setOnItemClickListener(this);
        logoutButton.setOnClickListener(this);
        initHeadImage();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logoutbutton:
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_popupwindows_exit, null);
                // The popup is stored in exit_pop so its own confirm listener can dismiss it when
                // tapped.
                exit_pop = new SelectPicPopupWindow(getActivity(), view, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        exit_pop.dismiss();
                        progressLayout.setVisibility(View.VISIBLE);
                        psWheel.incrementProgress();
                        psWheel.spin();
                        // The server logout runs first; local state changes only in the success
                        // callback.
                        app.getRole().logout(new DataParserComplete() {
                            @Override
                            public void parserCompleteFail(Response response) {
                                // On failure the spinner stops and the user stays on this screen,
                                // with no message shown.
                                psWheel.stopSpinning();
                                progressLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void parserCompleteSuccess(Object object) {
                                progressLayout.setVisibility(View.GONE);
                                psWheel.stopSpinning();
                                // Saves outLogin as the string "true" in the CommonConfigFileName
                                // preferences, then ends the chat session before switching to the
                                // login screen.
                                PerferencesUtils.save(getActivity(), "CommonConfigFileName", "outLogin", String.valueOf(true));
                                app.xmppapiManager().logout();
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                getActivity().startActivity(intent);
                                // Finishing the host activity removes it from the back stack, so
                                // Back does not return here after logout.
                                getActivity().finish();
                            }
                        });
                    }

                });
                exit_pop.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.userinfo_lin:
                // A student whose basic data has not loaded yet gets a "data loading, please try
                // later" message instead of opening user info.
                if(app.getRole() instanceof Student && ((Student)app.getRole()).getStudentBasic() == null){
                    AppMsg.makeText(getActivity(), "数据加载中 请稍后再进行操作!", AppMsg.STYLE_INFO).show();
                }else {
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
        }
    }


    @Override
    public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_more, container, false);

        return rootView;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(imageBroad);
    }

    SelectPicPopupWindow exit_pop;
    RelativeLayout progressLayout;
    ProgressWheel psWheel;

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        // Position 0 is the header view, so data rows start at 1: position 1 is memo, 2 is account
        // security and 3 is settings.
        if (position == 1) {
            Intent intent = new Intent(getActivity(), MemoActivity.class);
            getActivity().startActivity(intent);
        }
        if (position == 2) {
            Intent intent = new Intent(getActivity(), AcountSecureActivity.class);
            getActivity().startActivity(intent);
        } else if (position == 3) {
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            getActivity().startActivity(intent);
        }

    }

    /**
     * Set by imageBroad and consumed in onResume, so the avatar reloads once per broadcast when
     * the screen is next shown.
     */
    boolean imageUpdateTag = false;


    /**
     * 更新头像的广播
     */
    BroadcastReceiver imageBroad = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The logged path omits the ".jpg" suffix that onResume appends.
            ZBLog.e("UPLOADPATH", ExcessiveActivity.headImagePath + app.getRole().getUserID() + "");
            imageUpdateTag = true;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if(imageUpdateTag){
            imageUpdateTag = false;
            // Reads headImagePath plus the user id plus ".jpg". BitmapFactory.decodeFile returns
            // null for a missing or undecodable file, and that null clears the image view.
            Bitmap bitmap = BitmapFactory.decodeFile(ExcessiveActivity.headImagePath + app.getRole().getUserID() + ".jpg");
            headImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void parserCompleteFail(Response response) {

    }

    @Override
    public void parserCompleteSuccess(Object object) {
        // The avatar callback delivers a local file path as a String.
        String imagePath = (String)object;
        File file = new File(imagePath);
        long size = 0;
        try {
            // Any exception while reading the size leaves size at 0 and takes the delete branch.
            size = FileExploer.getFileSize(file);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Only a file with a positive size is shown. An empty or unreadable file is deleted, and
        // the default student avatar is set instead.
        if(size > 0) {
            headImage.setImageURI(Uri.parse("file://" + imagePath));
        }else{
            file.delete();
            headImage.setImageResource(R.drawable.list_avatar_student_default);
        }
    }
}
