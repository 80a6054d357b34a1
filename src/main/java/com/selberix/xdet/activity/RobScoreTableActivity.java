/*
 * Lets the user spread a 100-point budget over score-based courses for the id in the "eid" extra
 * and submit that allocation. The current allocation arrives as a serialized HashMap extra and is
 * passed to the adapter. The adapter reports edits through isChangeTag and returns the map used
 * for the totals and for submission. All courses are loaded through app.getRole() with this
 * activity as callback; on success the rows are appended and refreshView recomputes the used and
 * remaining points. Submit, home and back act on whether anything changed: unchanged data just
 * closes, submit posts changes as JSON, and home or back ask for confirmation. The nested
 * SubmitScore handles the post reply.
 */
package com.selberix.xdet.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selberix.common.dialog.IXDSimpleDialogListener;
import com.selberix.common.dialog.XDSimpleDialogFragment;
import com.selberix.common.utils.BroadCastUtils;
import com.selberix.common.utils.HashMapToJsonUtils;
import com.selberix.common.utils.ListviewUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.adapter.AllScoreCourseAdapter;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.customui.ProgressWheel;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RobScoreTableActivity extends BaseActivity implements DataParserComplete{

	private LinearLayout loadLayout;
	private List scoreCourses;
	int max,min;//最大选课数和最小选课数
	private String eid;
    /**
     * Allocation map from the "hashMap" extra; refreshView expects each value to be a HashMap
     * whose "score" entry is an integer string.
     */
    private HashMap hashMap;
    private ListView listView;
    private AllScoreCourseAdapter adapter;
    private TextView score_text;
    ProgressWheel pw;
    RelativeLayout progressLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allscorecourse);
		inntActionBar();
		eid=getIntent().getStringExtra("eid");
		max=getIntent().getIntExtra("max", 0);
		min=getIntent().getIntExtra("min", 0);
		// The caller must put a serializable HashMap under "hashMap"; the cast assumes that type.
		hashMap=(HashMap) getIntent().getExtras().getSerializable("hashMap");
		scoreCourses=new ArrayList();
		adapter=new AllScoreCourseAdapter(this, scoreCourses,hashMap);
		listView=(ListView)findViewById(R.id.listView);
		loadLayout=(LinearLayout)findViewById(R.id.layout_load);
		progressLayout=(RelativeLayout)findViewById(R.id.progressLayout);
		pw=(ProgressWheel)findViewById(R.id.progressWheel);
		score_text=(TextView)findViewById(R.id.textview_score);
		listView.setAdapter(adapter);
		// List-level item clicks are disabled; any editing goes through the adapter's own views.
		listView.setEnabled(false);
		initAllScoreCourse();
	}
	private void  inntActionBar(){
		getSupportActionBar().setTitle("提交选课");
	}
	private void initAllScoreCourse(){
		loadLayout.setVisibility(View.VISIBLE);
		app.getRole().getAllScoreChoose(eid, this);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_all_course, menu);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_submit:
			// Only an edited allocation is posted; the adapter's map is turned into JSON by
			// HashMapToJsonUtils before the request.
			if (adapter.isChangeTag()) {
				progressLayout.setVisibility(View.VISIBLE);
                pw.spin();
				String json=HashMapToJsonUtils.submitScoreChooseHashMapToJson(adapter.getHashMap());
				// SubmitScore hides the wheel shown above on either outcome.
				app.getRole().postScoreChoose(eid,json,new SubmitScore(this));
			}else{
				finish();
				overridePendingTransition(R.anim.animal_slide_right_in, R.anim.animal_slide_right_out);
			}
			return true;
		case android.R.id.home:
			if (adapter.isChangeTag()) {
				showChangeDialog();
			}else{
				finish();
				overridePendingTransition(R.anim.animal_slide_right_in, R.anim.animal_slide_right_out);
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed in both branches, so the default back handling never runs alongside the
		// dialog or finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (adapter.isChangeTag()) {
				showChangeDialog();
			}else{
				finish();
				overridePendingTransition(R.anim.animal_slide_right_in, R.anim.animal_slide_right_out);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
     * 显示用户修改提示对话框
     */
    private void showChangeDialog() {
        XDSimpleDialogFragment.createBuilder(this,
                getSupportFragmentManager()).setTitle("温馨提示").setMessage("退出后本次数据修改将无效，确定要退出吗？").setPositiveButtonText("确定").setNegativeButtonText("取消").setListener(new IXDSimpleDialogListener() {
            @Override
            public void onSimpleDialogListener(boolean cancelled) {
                if (!cancelled) {
                    finish();
                    overridePendingTransition(R.anim.animal_slide_right_in, R.anim.animal_slide_right_out);
                }
            }
        }).show();
    }
    @Override
	public void parserCompleteFail(Response response) {
		loadLayout.setVisibility(View.GONE);
		// An exce_error is shown as an empty-list placeholder; any other error shows the
		// response's alert text.
		if (response.getError()==ResponseError.exce_error) {
			ListviewUtils.setEmptyListView(this,listView,"暂时没有选课内容");
		}else {
			AppMsg.makeText(this,response.alertString(),AppMsg.STYLE_INFO).show();
		}
	}
	@Override
	public void parserCompleteSuccess(Object data) {
		List list=(List)data;
		loadLayout.setVisibility(View.GONE);
		// Rows are appended to the list the adapter already holds; refreshView then updates the
		// totals and notifies the adapter.
		scoreCourses.addAll(list);
		refreshView();
	}
	public void refreshView(){
		int index=0;
		// Sums the "score" strings of every entry, e.g. entries of "30" and "45" give 75 used.
		for (Map.Entry entry : (Set<Map.Entry>) adapter.getHashMap().entrySet()) {
			index+=Integer.parseInt((String) ((HashMap) entry.getValue()).get("score"));
		}
		// Available is 100 minus the sum, so the example above shows 25 left.
		score_text.setText("满分100分"+" 已用："+index+" 可用："+(100-index));
		adapter.notifyDataSetChanged();
	}

	/**
	 * Static nested callback for the submit request; it uses the activity reference to hide the
	 * progress views and to read max and min.
	 */
	public static class SubmitScore implements DataParserComplete{

	    final RobScoreTableActivity activity;

	    public SubmitScore(RobScoreTableActivity activity)
	    {
	        this.activity = activity;
	    }

	    public void parserCompleteFail(Response response)
	    {
	        activity.progressLayout.setVisibility(View.GONE);
	        activity.pw.stopSpinning();
			// up_limit and down_limit append the maximum or minimum count from the intent to the
			// server's message; other errors show the message alone.
			if (response.getError()==ResponseError.up_limit) {
				AppMsg.makeText(activity,response.alertString()+";最多为"+activity.max+"项",AppMsg.STYLE_INFO).show();
			}else if (response.getError()==ResponseError.down_limit) {
				AppMsg.makeText(activity,response.alertString()+";最少为"+activity.min+"项",AppMsg.STYLE_INFO).show();
			}else {
				AppMsg.makeText(activity,response.alertString(),AppMsg.STYLE_INFO).show();
			}
	    }

	    public void parserCompleteSuccess(Object data)
	    {
	        activity.progressLayout.setVisibility(View.GONE);
	        activity.pw.stopSpinning();
	        //发送选课完成广播
	        BroadCastUtils.sendMyBroadCast(activity, "com.selberix.common.scorechoosetable");
	        activity.finish();
	        activity.overridePendingTransition(R.anim.animal_slide_right_in, R.anim.animal_slide_right_out);
	    }
	}
}
