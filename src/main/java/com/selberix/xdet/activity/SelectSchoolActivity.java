/*
 * Lets the user pick a school by typing or by tapping a filtered list loaded from the server, then
 * saves the choice and moves on to login. onCreate creates schoolData before initView so the
 * adapter holds that list, then starts the load whose results parserCompleteSuccess appends. The
 * list and network_text are shown and hidden together by each handler, and appIcon appears
 * whenever they are hidden. The enter button accepts only text equal to a loaded school name.
 */
package com.selberix.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selberix.common.utils.KeyboardUtils;
import com.selberix.common.utils.PerferencesUtils;
import com.selberix.common.utils.VersionUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.R;
import com.selberix.xdet.adapter.SearchAutoAdapter;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.customui.ClearEditText;
import com.selberix.xdet.datamanager.CommonManager;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.entity.Schools;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

public class SelectSchoolActivity extends BaseActivity implements
        android.view.View.OnClickListener,DataParserComplete {

    private static final String TAG = "SelectSchoolActivity";

    ClearEditText mAutoEdit;
    ListView school_listview;
    List schoolData;
    SearchAutoAdapter mSearchAutoAdapter;

    private Button enterButton;
    ImageView appIcon;
    private PopupWindow pop;
    TextView network_text;
    
    private void initSchoolDate(String lastCheckDate){
    	
    	// The reply comes back to this activity through parserCompleteSuccess or
    	// parserCompleteFail.
    	CommonManager.loadSchoolList(lastCheckDate, VersionUtils.getVersionCode(SelectSchoolActivity.this), this);
    
    }

    public void initView() {

        enterButton = (Button) findViewById(R.id.selectSchool_enterbtn);
        LinearLayout firstLayout = (LinearLayout) findViewById(R.id.firstLayout);
        mAutoEdit = (ClearEditText) findViewById(R.id.autoCompView);
        school_listview = (ListView) findViewById(R.id.sch_list);
        network_text = (TextView) findViewById(R.id.network_text);
        appIcon = (ImageView) findViewById(R.id.appIcon);
        // The adapter is built on schoolData itself, so schoolData must exist before this runs,
        // and later additions only need notifyDataSetChanged.
        mSearchAutoAdapter = new SearchAutoAdapter(SelectSchoolActivity.this, -1, schoolData);
        school_listview.setAdapter(mSearchAutoAdapter);

        school_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Schools mSchool = (Schools) mSearchAutoAdapter.getItem(position);
                // Setting the name fires the text watcher, which also collapses the list because
                // the text now matches a school exactly.
                mAutoEdit.setText(mSchool.getName());
                KeyboardUtils.setCursorSeat(mAutoEdit.getText());
                school_listview.setVisibility(View.GONE);
                network_text.setVisibility(View.GONE);
                appIcon.setVisibility(View.VISIBLE);
            }
        });
        mAutoEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                school_listview.setVisibility(View.VISIBLE);
                network_text.setVisibility(View.VISIBLE);
                appIcon.setVisibility(View.GONE);
                // Returning false lets the edit text still handle the touch, so focus and the
                // cursor behave as usual.
                return false;
            }
        });
        mAutoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                mSearchAutoAdapter.performFiltering(s);
                // Typing reopens a list that was collapsed by a pick, the back key or an exact
                // match.
                if (school_listview.getVisibility() == View.GONE) {
                    school_listview.setVisibility(View.VISIBLE);
                    network_text.setVisibility(View.VISIBLE);
                }
                // 输入内容与某个学校名完全一致时收起列表
                String etStr = mAutoEdit.getText().toString();
                // Checks every loaded school, not only the filtered ones; the match is exact and
                // case-sensitive, so text differing only by a space keeps the list open.
                for (int i = 0; i < schoolData.size(); i++) {
                    String schoolName = ((Schools) schoolData.get(i)).getName();
                    ZBLog.e(TAG, "schoolName = " + schoolName);
                    if (schoolName.equals(etStr)) {
                        school_listview.setVisibility(View.GONE);
                        network_text.setVisibility(View.GONE);
                        appIcon.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        firstLayout.setOnClickListener(this);
        enterButton.setOnClickListener(this);

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.firstLayout:
                break;
            case R.id.selectSchool_enterbtn:
                KeyboardUtils.dissJianPan(SelectSchoolActivity.this);
                String etstr = mAutoEdit.getText().toString();
                int index = -1;
                // The first school whose name equals the text wins; with no match, index stays -1
                // and only an error message is shown.
                for (int i = 0; i < schoolData.size(); i++) {
                    if (etstr.equals(((Schools) schoolData.get(i)).getName())) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    Schools s = (Schools) schoolData.get(index);
                    Intent ii = new Intent(SelectSchoolActivity.this, LoginActivity.class);
                    PerferencesUtils.saveSecure(SelectSchoolActivity.this, "SCHOOLID", s.getId());
                    PerferencesUtils.saveSecure(SelectSchoolActivity.this, "SCHOOLNAME", s.getName());
                    startActivity(ii);
                    // Finishing removes this screen, so going back from login does not return
                    // here.
                    finish();
                } else {
                	AppMsg.makeText(this, "输入学校有误", AppMsg.STYLE_INFO)
    				.show();
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_school_window);
        getSupportActionBar().hide();
        schoolData = new ArrayList();
        initView();

        // A fixed lastCheckDate string is sent, so every launch asks for the list with the same
        // value.
        initSchoolDate("19000101000000");
    }

  
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the list is open only collapses it and consumes the key; otherwise normal
        // back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && school_listview.getVisibility() == View.VISIBLE) {
            school_listview.setVisibility(View.GONE);
            network_text.setVisibility(View.GONE);
            appIcon.setVisibility(View.VISIBLE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void parserCompleteSuccess(Object data) {
		network_text.setText("");
		List schoolList=(List) data;
		// Appends rather than replaces, so each successful load adds to what schoolData already
		// holds; any earlier network error text is cleared first.
		schoolData.addAll(schoolList);
		mSearchAutoAdapter.notifyDataSetChanged();
		
	}

	@Override
	public void parserCompleteFail(Response response) {
		// An exce_error reply only shows a "no schools to choose yet" message; any other failure
		// writes the network error text into network_text.
		if (response.getError() == ResponseError.exce_error) {
			AppMsg.makeText(this, "还没有学校选择！！", AppMsg.STYLE_INFO)
			.show();
		}else{
			network_text.setText("获取学校失败！请检查你的网络！");
		}
		
	}
}
