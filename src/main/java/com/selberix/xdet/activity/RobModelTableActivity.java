/*
 * Lets the user review and resubmit the set of chosen required courses for the id in the "eid"
 * extra. On create, the originally chosen ids from the "idStr" extra are split into two lists. All
 * choosable courses are then loaded through app.getRole(), with this activity as the
 * DataParserComplete callback, and the rows are added to the adapter when the load succeeds.
 * Submit, the home button and the back key all compare the adapter's selection with the original
 * ids: an unchanged selection just closes the screen, while a changed one is posted (submit) or
 * confirmed through a dialog (home and back). The nested SubmitModel receives the post reply, adds
 * max or min to limit errors, and on success broadcasts and closes.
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

import com.selberix.common.dialog.IXDSimpleDialogListener;
import com.selberix.common.dialog.XDSimpleDialogFragment;
import com.selberix.common.utils.BroadCastUtils;
import com.selberix.common.utils.ListviewUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.R;
import com.selberix.xdet.adapter.AllModelCourseAdapter;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.customui.ProgressWheel;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

public class RobModelTableActivity extends BaseActivity implements
		DataParserComplete{
	private ListView listView;
	private LinearLayout loadLayout;
	private String eid;
	/**
	 * Ids chosen when the screen opened; only initOldId fills it, and isChange compares the
	 * adapter's selection against it.
	 */
	private List oldId;
	int max,min;//最大选课数和最小选课数
	ProgressWheel pw;
    RelativeLayout progressLayout;
    private List entities;
	private AllModelCourseAdapter adapter;
	/**
	 * Starts with the same ids as oldId but is a separate list object, and it is the one handed to
	 * the adapter, so oldId stays the untouched baseline.
	 */
	private List tempId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_robtable);
		inntActionBar();
		eid=getIntent().getStringExtra("eid");
		max=getIntent().getIntExtra("max", 0);
		min=getIntent().getIntExtra("min", 0);
		oldId=new ArrayList();
		tempId=new ArrayList();
		initOldId();
		entities=new ArrayList();
		adapter=new AllModelCourseAdapter(this, entities,tempId);
		listView=(ListView)findViewById(R.id.listView);
		loadLayout=(LinearLayout)findViewById(R.id.layout_load);
		progressLayout=(RelativeLayout)findViewById(R.id.progressLayout);
		pw=(ProgressWheel)findViewById(R.id.progressWheel);
		listView.setAdapter(adapter);
		// List-level item clicks are disabled; the selection read back later comes from
		// adapter.getSelectId().
		listView.setEnabled(false);
		initAllModelCourse();
	}
	private void initOldId() {
		String idStr=getIntent().getStringExtra("idStr");
		ZBLog.e("RobModelTableActivity", "idStr = "+idStr);
		// A comma-separated value such as "a,b,c" becomes three entries in both lists; a value
		// with no comma is added whole as a single entry.
		if(idStr.contains(",")){
			String[] arr=idStr.split(",");
			for (int i = 0; i < arr.length; i++) {
				oldId.add(arr[i]);
				tempId.add(arr[i]);
			}
		}else{
			oldId.add(idStr);
    		tempId.add(idStr);
		}
	}
	
	private void inntActionBar(){
		getSupportActionBar().setTitle("提交选课");
	}

	private void initAllModelCourse(){
		loadLayout.setVisibility(View.VISIBLE);
		// The load is asynchronous; parserCompleteSuccess or parserCompleteFail hides loadLayout
		// again.
		app.getRole().getAllModelChoose(eid, this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_all_course, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_submit:
			// Submit posts only when the selection differs from the original; otherwise it closes
			// with the same slide animation used everywhere else.
			if (isChange()) {
				submitModelChoose();
			}else{
				finish();
				overridePendingTransition(R.anim.animal_slide_right_in,
						R.anim.animal_slide_right_out);
			}
			return true;
		case android.R.id.home:
			if (isChange()) {
				showChangeDialog();
			}else{
				finish();
				overridePendingTransition(R.anim.animal_slide_right_in,
						R.anim.animal_slide_right_out);
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * 提交规定课程选课
	 */
	private void submitModelChoose(){
		List list=adapter.getSelectId();
		String listId = "";
		// Joins the ids with commas: for [3, 7] the loop builds "3,7," and the trim below cuts it
		// to "3,7"; an empty selection leaves "" and nothing is trimmed.
		for (int i = 0; i < list.size(); i++) {
			listId+=list.get(i)+",";
		}
		if (listId.contains(",")) {
			listId=listId.substring(0, listId.length()-1);
		}
		ZBLog.e("RobModelTableActivity", "listId = "+listId);
		progressLayout.setVisibility(View.VISIBLE);
		pw.spin();
		// SubmitModel hides the wheel shown just above on both outcomes.
		app.getRole().postModelChoose(eid, listId, new SubmitModel(this));
	}
	
	/**
	 * 判断数据是否有修改
	 */
	public boolean isChange(){
		List result=adapter.getSelectId();
		// Equal size plus every current id found in oldId counts as unchanged, so order is
		// ignored: old [1,2] against current [2,1] gives false, while [1,2] against [1,3] returns
		// true at id 3.
		if (result.size()==oldId.size()) {
			for (int i = 0; i < result.size(); i++) {
				if (!oldId.contains(result.get(i))) {
					return true;
				}
			}
		}else{
			return true;
		}
		return false;
	}
	/**
     * 显示用户修改提示对话框
     */
    private void showChangeDialog() {
        XDSimpleDialogFragment.createBuilder(this,
                getSupportFragmentManager()).setTitle("温馨提示").setMessage("退出后本次数据修改将无效，确定要退出吗？").setPositiveButtonText("确定").setNegativeButtonText("取消").setListener(new IXDSimpleDialogListener() {
            @Override
            public void onSimpleDialogListener(boolean cancelled) {
                // Only the positive button closes the screen; cancelling keeps it open with the
                // edits.
                if (!cancelled) {
                    finish();
                    overridePendingTransition(R.anim.animal_slide_right_in, R.anim.animal_slide_right_out);
                }
            }
        }).show();
    }
    
    @Override
 	public boolean onKeyDown(int keyCode, KeyEvent event) {
 		switch (keyCode) {
 		// Back is consumed in both branches, so the default back handling never runs alongside the
 		// dialog or finish.
 		case KeyEvent.KEYCODE_BACK:
 			if (isChange()) {
 				showChangeDialog();
 			}else{
 				finish();
 				overridePendingTransition(R.anim.animal_slide_right_in,
 						R.anim.animal_slide_right_out);
 			}
 			return true;
 		}
 		return super.onKeyDown(keyCode, event);
 	}

	@Override
	public void parserCompleteFail(Response response) {
		loadLayout.setVisibility(View.GONE);
		// An exce_error is shown as an empty-list placeholder in the list; every other error shows
		// the response's alert text as a message.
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
		// Appends to the same list object the adapter was built with, so notifyDataSetChanged is
		// enough to show the new rows.
		entities.addAll(list);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Static nested callback with an explicit activity reference; it uses that reference to hide
	 * the progress views and to read max and min for the limit messages.
	 */
	public static class SubmitModel implements DataParserComplete{

	    final RobModelTableActivity activity;

	    public SubmitModel(RobModelTableActivity activity)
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
	        BroadCastUtils.sendMyBroadCast(activity, "com.selberix.common.modelchoosetable");
	        activity.finish();
	        activity.overridePendingTransition(R.anim.animal_slide_right_in, R.anim.animal_slide_right_out);
	    }
	}
}
