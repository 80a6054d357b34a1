/*
 * Runs the roll call for one timetable entry: it loads the class's students, then the attendance
 * options, then today's attendance status, and shows them in a list. Each step starts only after
 * the one before it succeeds, because statuses are turned into option names, which needs the
 * options to be loaded first. Tapping a student records that student in currSid and currCid and
 * opens the option dialog. A broadcast carrying an option ID then makes postAtten submit that
 * option for the stored student and reload all statuses. attenOptions, attenceStatus and students
 * are shared with the adapter and are changed in place.
 */
package com.selberix.xdet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selberix.common.dialog.AttenceDialogFragment;
import com.selberix.common.utils.BroadCastUtils;
import com.selberix.common.utils.ListviewUtils;
import com.selberix.common.utils.XDDateUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.R;
import com.selberix.xdet.adapter.CallNameAdapter;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.customui.ProgressWheel;
import com.selberix.xdet.entity.AttenceOption;
import com.selberix.xdet.entity.AttenceTimetable;
import com.selberix.xdet.entity.ClassStudent;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.entity.TermYear;
import com.selberix.xdet.entity.Teacher;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 点名页面
 */
public class CallNameActivity extends BaseActivity implements OnItemClickListener{
	
	private static final String TAG = "CallNameActivity";
	
	/**
	 * Registered in onCreate for "com.selberix.common.post.atten" and unregistered in onDestroy.
	 * Each broadcast submits one attendance option for the student tapped last.
	 */
	BroadcastReceiver myPostOptionReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			//更新考勤状态
			progressLayout.setVisibility(View.VISIBLE);
			psWheel.spin();
			ZBLog.e( TAG, "接收到了广播啊");
			// The extra "oid" carries only the option ID. The student it applies to is whichever
			// one onItemClick stored last.
			String aid = intent.getStringExtra("oid"); //AttenceOption 的ID
			postAtten(aid);
		}
		
	};
	
	/* options */
	ArrayList attenOptions;	//考勤选项	
	/**
	 * Maps a student ID to the name of that student's option, not to its ID. The value is an empty
	 * string when the server's option ID matches no loaded option.
	 */
	HashMap attenceStatus;	//考勤状态
	
	private AttenceTimetable aTimetable;
	
	LinearLayout loadLayout; //数据请求进度条
	CallNameAdapter adapter;
	ListView studentListview; //学生列表
	RelativeLayout progressLayout;
    ProgressWheel  psWheel;
	
	List students; //班级学生
	/**
	 * Written by onItemClick and read later by postAtten, so a submission always targets the
	 * student tapped most recently.
	 */
	private String currSid, currCid;
	/**
	 * Null until initYIdData succeeds, and it stays null if no term year has type 1 and active 1.
	 */
	String yid;		//当前学年ID
			
	/**
	 * Appends the server's options to attenOptions and only then loads the statuses. If this
	 * request fails, the statuses are never requested and the list shows students without a
	 * status.
	 */
	final void initAttenceOption(){

		Teacher teacher =  (Teacher) app.getRole();
		teacher.getAttenceOptions(new DataParserComplete() {
			
			@Override
			public void parserCompleteSuccess(Object object) {
				ArrayList r = (ArrayList) object;
				attenOptions.addAll(r);
				inntAttenStatus();
				
			}
			
			@Override
			public void parserCompleteFail(Response response) {
				psWheel.stopSpinning();
				loadLayout.setVisibility(View.GONE);
			}
		});
	}

	private void initActionBar() {
		getSupportActionBar().setTitle("点名");
	}

	private void initClassStudentData() {
		loadLayout.setVisibility(View.VISIBLE);
		psWheel.spin();
		Teacher teacher =  (Teacher) app.getRole();
		// Students are requested by the timetable's teaching ID. The options request in the
		// success callback is chained from here.
		teacher.getClassStudents(aTimetable.getTeachID(), new DataParserComplete() {
			
			@Override
			public void parserCompleteSuccess(Object object) {
				//获取所有选项
				initAttenceOption();
				
				ArrayList r = (ArrayList) object;
				
				students.addAll(r);
				adapter.notifyDataSetChanged();
				
			}
			
			@Override
			public void parserCompleteFail(Response response) {
				loadLayout.setVisibility(View.GONE);
				psWheel.stopSpinning();
				// exce_error puts an empty-list message into the list view. Any other error only
				// shows a toast and leaves the list empty.
				if(response.getError()!=ResponseError.exce_error) {
					AppMsg.makeText(CallNameActivity.this, response.alertString(),AppMsg.STYLE_INFO).show();
				}else{
					ListviewUtils.setEmptyListView(CallNameActivity.this, studentListview, "没有查询到班级学生！");

				}
				
			}
		});
	}

	private void initWidget() {
		loadLayout = (LinearLayout) findViewById(R.id.loadLayout);
		progressLayout = ( RelativeLayout )findViewById(R.id.progressLayout);
        psWheel = (ProgressWheel )findViewById(R.id.psWhee);
		studentListview = (ListView) findViewById(R.id.studentListview);
		// These collections must exist before the adapter is built. The adapter is given these
		// same objects, and later loads fill them in place before calling notifyDataSetChanged.
		students = new ArrayList();
		//init options
		attenOptions = new ArrayList();
		attenceStatus = new HashMap();
		
		adapter = new CallNameAdapter(this, students, attenceStatus, imageLoader, options, animateFirstListener);
		studentListview.setAdapter(adapter);
		studentListview.setOnItemClickListener(this);
	}
	
	private void initYIdData() {
		
		app.getRole().termYears(new DataParserComplete() {
			
			@Override
			public void parserCompleteSuccess(Object object) {
				ArrayList r = (ArrayList) object;
				for (int i = 0 ;i<  r.size(); i++) {
					TermYear y = (TermYear) r.get(i);
					int type = y.getType();
					int active = y.getActive();
					
					// Takes the first term year with type 1 and active 1. The break ignores any
					// later match.
					if(type == 1 && active ==1) {
						yid = y.getTermID();
						break;
					}
				}
			}
			
			@Override
			public void parserCompleteFail(Response response) {
				AppMsg.makeText(CallNameActivity.this, response.alertString(),AppMsg.STYLE_INFO).show();
			}
		});
	}
	/**
	 * Clears the map first, so the list shows no statuses until the response arrives. It then asks
	 * for statuses by teaching ID, period ID and today's date string.
	 */
	final void inntAttenStatus() {
		//获取考勤状态
		attenceStatus.clear();
		Teacher teacher =  (Teacher) app.getRole();
		teacher.getAttenceStatus(
								aTimetable.getTeachID(), 
								aTimetable.getPeriodID(), 
								XDDateUtils.dateToString(new Date()), 
								new DataParserComplete() {

					@Override
					public void parserCompleteSuccess(Object object) {
						loadLayout.setVisibility(View.GONE);
						HashMap map = (HashMap) object;
						Set set = map.entrySet();
						
						for (Iterator iterator = set.iterator(); iterator.hasNext();) {
							Map.Entry me = (Map.Entry) iterator.next();
							String value =(String) me.getValue();
							String key = (String) me.getKey();
							
							String tmp = "";
							// Turns the option ID into a name by linear search. For example, value
							// "3" matching an option whose ID is "3" stores that option's name. No
							// match stores "".
							for (int i =0; i< attenOptions.size(); i++) {
								if(((AttenceOption)(attenOptions.get(i))).getOptionID().equals(value )) {
									tmp = ( (AttenceOption)(attenOptions.get(i))).getOptionName();
									break;
								}
							}
							//将最新的考勤状态保存
							attenceStatus.put(key, tmp);
						}
						adapter.notifyDataSetChanged();	
					}

					@Override
					public void parserCompleteFail(Response response) {
						loadLayout.setVisibility(View.GONE);
						if(response.getError()!=ResponseError.exce_error) {
							AppMsg.makeText(CallNameActivity.this, response.alertString(),AppMsg.STYLE_INFO).show();
						}
					}
				});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_name);

		// Registered before any data loads so a selection broadcast can reach this activity.
		// onDestroy unregisters it.
		BroadCastUtils.registerMyReceiver(CallNameActivity.this, "com.selberix.common.post.atten", myPostOptionReceiver);			
		
		//初始化上个Activity 传过来的值
		aTimetable = (AttenceTimetable) this.getIntent().getExtras().get("AttenceTB");
		//init title
		initActionBar();
		//init widget
		initWidget();

		// The term-year request runs at the same time as the student load. The two are not ordered
		// against each other.
		initYIdData();
		//load student data
		initClassStudentData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myPostOptionReceiver);
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if(attenOptions == null) attenOptions = new ArrayList();
		
		currSid = ((ClassStudent)students.get(position)).getStudentID();
		currCid = ((ClassStudent)students.get(position)).getcID();
		int currIndex = -1;
		
		// The stored option name is matched back to an option, and the index becomes its sortNo
		// minus one, not its position in attenOptions. For example, sortNo 2 gives 1. A student
		// with no status, or a name with no match, gives -1.
		if(attenceStatus.containsKey( currSid)) {
			String value  = (String) attenceStatus.get(currSid);
			for(int i =0; i< attenOptions.size(); i++) {
				String tmp = ( (AttenceOption)(attenOptions.get(i))).getOptionName();
				if(value.equals(tmp) ){
					currIndex= ( (AttenceOption)(attenOptions.get(i))).getSortNo() - 1;
					break;
				}
			}
		}else {
			currIndex = -1;
		}
		
		String studentName = ((ClassStudent)students.get(position)).getStudentName();
		
		// The dialog receives the shared options list and the derived index, and takes the
		// student's name as its title.
		AttenceDialogFragment.createBuilder(this, getSupportFragmentManager(),attenOptions,currIndex)
		             .setTitle(studentName)
		             .setNegativeButtonText("取消")
		             .show();
		
	}	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * 向服务器提交考勤结果
	 */
	public void postAtten(String newAO) {
		
		Teacher t = (Teacher) app.getRole();
		progressLayout.setVisibility(View.VISIBLE);
		psWheel.spin();
		t.postAttenceStatus(yid, newAO, aTimetable.getPeriodID(), aTimetable.getTeachID(),
				currSid,currCid,  XDDateUtils.dateToString(new Date()), new DataParserComplete() {
					
					@Override
					public void parserCompleteSuccess(Object object) {
						progressLayout.setVisibility(View.GONE);
						psWheel.stopSpinning();
						inntAttenStatus();
					}
					
					@Override
					public void parserCompleteFail(Response response) {
						progressLayout.setVisibility(View.GONE);
						psWheel.stopSpinning();
						AppMsg.makeText(CallNameActivity.this, response.alertString(),AppMsg.STYLE_INFO).show();
					}
				});
		
	}
	

}
