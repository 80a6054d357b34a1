/*
 * Screen that walks a student through an evaluation one option at a time, keeps the chosen item
 * per option in a map, and posts the map as JSON when the last option is passed. onCreate reads
 * the intent extras and asks the role object for the option list. parserCompleteSuccess stores
 * that list and draws the first option through invariantEvalData. For an already-evaluated run it
 * then fetches the earlier answers and redraws. The previous and next buttons move optionIndex,
 * and each move calls invariantEvalData again. The evalTag and isGoing flags decide whether
 * choices can change, whether the last button submits or only closes, and whether leaving asks for
 * confirmation.
 */
package com.selberix.xdet.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selberix.common.dialog.IXDSimpleDialogListener;
import com.selberix.common.dialog.XDSimpleDialogFragment;
import com.selberix.common.utils.BroadCastUtils;
import com.selberix.common.utils.HashMapToJsonUtils;
import com.selberix.common.utils.JudgeConstancUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.R;
import com.selberix.xdet.adapter.EvalStudentOptionListAdapter;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.customui.ProgressWheel;
import com.selberix.xdet.entity.EvaluationOption;
import com.selberix.xdet.entity.EvaluationOptionsItem;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 学生评价主体 (选项时的主页面)
 */
public class EvalStudentOptionActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,DataParserComplete{
	private final static String TAG = "EvalStudentOptionActivity";
	private ListView manageListview;
	private Button nextBto,upBto;
	/**
	 * Index into evaluationOptions of the option on screen. invariantEvalData reads it unchecked,
	 * so it must stay between 0 and size - 1.
	 */
	private int optionIndex = 0;//当前为第几项选项
	private String name;
	String eid, tid, uid, gid;
	private boolean evalTag = false;
	private Boolean isGoing;//是否在评价期内
	private EvalStudentOptionListAdapter adapter;
	private ArrayList evaluationOptions;//得到的评价内容
	private List adapterData;//adapter中的数据
	HashMap evaluationDetail;//已评价的内容
	private View headerView;
	private TextView sum_option,curr_option,pro_tetx,option_title;
	private String currPid = "";// 当前optionID
	/**
	 * Item ID the adapter highlights for the current option. An empty string means nothing is
	 * chosen yet.
	 */
	private String cheackItemId = "";
	private ProgressBar eval_pro;
	private Boolean isChange = false;// 评价是否有改动
	/**
	 * Keys are option IDs (currPid) and values are chosen item IDs. For an already-evaluated run
	 * this reference is replaced by the map fetched from the server.
	 */
	HashMap submitOption;//提交的选择的选项
	private LinearLayout loadLayout;
	RelativeLayout progressLayout;
	ProgressWheel pw;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evalstudent_option);
		name = getIntent().getStringExtra("name");
		initActionbar();// init顶部导航栏
		initWidget();// 初始话控件
		initOptionData();// (选项评价)
	}

	/**
	 * 初始话顶部导航栏
	 */
	private void initActionbar() {
		getSupportActionBar().setTitle(name);
	}

	/**
	 * 初始话控件
	 */
	private void initWidget() {
		headerView = LayoutInflater.from(this).inflate(
				R.layout.activity_manage_option_headerview, null);
		evaluationOptions = new ArrayList();
		manageListview = (ListView) findViewById(R.id.manage_listview_evaluation_option);
		// The header is added as not selectable, so taps on it do not reach onItemClick as an
		// option item.
		manageListview.addHeaderView(headerView, null, false);
		nextBto = (Button) findViewById(R.id.manage_nextQuestion);
		upBto  = (Button) findViewById(R.id.manage_upQuestion);
		option_title = (TextView) headerView.findViewById(R.id.option_title);
		sum_option = (TextView) headerView.findViewById(R.id.sum_option);
		curr_option = (TextView) headerView.findViewById(R.id.curr_option);
		pro_tetx = (TextView) headerView.findViewById(R.id.pro_text);
		eval_pro = (ProgressBar) headerView.findViewById(R.id.eval_pro);
		progressLayout = (RelativeLayout)findViewById(R.id.progressLayout);
		pw = (ProgressWheel) findViewById(R.id.pw_spinner);

		adapterData = new ArrayList();
		evaluationDetail = new HashMap();
		adapter = new EvalStudentOptionListAdapter(this, adapterData,
				cheackItemId);
		manageListview.setAdapter(adapter);
		manageListview.setOnItemClickListener(this);
		nextBto.setOnClickListener(this);
		upBto.setOnClickListener(this);
		// Both buttons start disabled until the option list arrives. parserCompleteSuccess enables
		// the next button.
		upBto.setEnabled(false);
		nextBto.setEnabled(false);
	}

	/**
	 * 进页面数据的初始化(选项评价)
	 */
	private void initOptionData() {
		eid = getIntent().getStringExtra("eid");
		tid = getIntent().getStringExtra("tid");
		gid = getIntent().getStringExtra("gid");
		uid = getIntent().getStringExtra("uid");
		evalTag = getIntent().getBooleanExtra("evalTag", false);
		isGoing = getIntent().getBooleanExtra("isGoing",false);
		ZBLog.e(TAG, "evalTag = "+evalTag);
		ZBLog.e(TAG, "isGoing = "+isGoing);
		submitOption = new HashMap();
		loadLayout = (LinearLayout) findViewById(R.id.loadLayout);
		// Asynchronous request. The result comes back in parserCompleteSuccess or
		// parserCompleteFail on this activity.
		app.getRole().getStudentEvaluationOptions(eid,gid, tid,this);
	}
	/*
	 * 选项转换成百分比
	 */
	private String getPreStr(int motherNum, int sonNum) {
		// Despite the names, motherNum is the numerator. For 3 of 4 this gives 0.75, which rounds
		// to 0.75 and becomes "75". For 1 of 3, 0.333… becomes 0.33 and then "33".
		double preStr = (double) motherNum / sonNum;
		BigDecimal bd = new BigDecimal(preStr);
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
		// Shifting the point two places after the two-digit rounding leaves scale 0, so the string
		// holds no decimal point. For 1 of 1, 1.00 becomes "100". That is why Integer.parseInt
		// below can read it.
		bd = bd.movePointRight(2);
		return String.valueOf(bd);

	}

	/**
	 * 填充界面评价内容
	 */
	final void invariantEvalData() {
		// The adapter holds this same list, so clearing and refilling it here changes what the
		// ListView shows once notifyDataSetChanged runs at the end.
		adapterData.clear();// 清空相关参数值

		sum_option.setText("本次评价总共" + evaluationOptions.size() + "项");
		int sortNo =((EvaluationOption)evaluationOptions.get(optionIndex)).getSortNo();
		option_title.setText(sortNo + "、"+ ((EvaluationOption)evaluationOptions.get(optionIndex)).getOptionName());// 当前选项

		curr_option.setText("当前为第 " + (optionIndex + 1) + "项");
		pro_tetx.setText(getPreStr((optionIndex+1), evaluationOptions.size()) + "%");
		// Progress is position-based, not answer-based. The second of five options shows 40
		// whether or not earlier ones were answered.
		eval_pro.setProgress(Integer.parseInt(getPreStr((optionIndex+1), evaluationOptions.size())));

		currPid = ((EvaluationOption)evaluationOptions.get(optionIndex)).getOptionID();
		adapterData.addAll(((EvaluationOption) evaluationOptions.get(optionIndex)).getEoItems());
		if(isGoing){
			if (evalTag) {//已评价
				pro_tetx.setText("100" + "%");
				eval_pro.setProgress(100);
				// Once submitOption holds the server's earlier answers, this restores the saved
				// choice. It is null before that fetch returns.
				cheackItemId = (String) submitOption.get(currPid);
				adapter.setCheckItemId(cheackItemId);
			} else {//未评价
				// An empty-string placeholder marks the option as visited without an answer, so
				// the next button stays disabled until an item is tapped.
				if (!submitOption.containsKey(currPid))//选项没评价
					submitOption.put(currPid, "");
				cheackItemId = (String) submitOption.get(currPid);
				adapter.setCheckItemId(cheackItemId);
				// Blocks moving forward from an unanswered option. onItemClick re-enables the
				// button.
				if (JudgeConstancUtils.isEmpty(cheackItemId))
					nextBto.setEnabled(false);
			}
		}else{//过期
			if (evalTag) {//已评价
				pro_tetx.setText("100" + "%");
				eval_pro.setProgress(100);
				cheackItemId = (String) submitOption.get(currPid);
				adapter.setCheckItemId(cheackItemId);
			} 
		}
		
		adapter.notifyDataSetChanged();
	}

	/**
	 * 返回dialog
	 */
	private void showHintDialog() {
		XDSimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
				.setTitle("温馨提示")
				.setMessage("退出后需要重新评价，你确定要退出吗？").setPositiveButtonText("确定")
				.setNegativeButtonText("取消")
				.setListener(new IXDSimpleDialogListener() {

					@Override
					public void onSimpleDialogListener(boolean cancelled) {
						// Only the positive button leaves the screen. Choices already made are
						// kept in submitOption, so nothing is posted when leaving here.
						if (!cancelled) {
							EvalStudentOptionActivity.this.finish();
							EvalStudentOptionActivity.this
									.overridePendingTransition(
											R.anim.activity_left_in,
											R.anim.activity_right_out);
						}
					}

				}).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.manage_upQuestion:
			nextBto.setText("下一题");
			nextBto.setEnabled(true);
			if(isGoing){
				if (!evalTag) {//未评价
					// Every branch does the same step back. After going back the next button reads
					// "下一题" again, even if it read "提交" or "完成".
					optionIndex--;
					invariantEvalData();
				} else {//已评价
					optionIndex--;
					invariantEvalData();
				}
			}else{
				if (!evalTag) {
					optionIndex--;
					invariantEvalData();
				} else {//已评价
					optionIndex--;
					invariantEvalData();
				}
			}
			// Going back from index 1 lands on 0, so the previous button is disabled to keep
			// optionIndex from going negative.
			if(optionIndex == 0)
				upBto.setEnabled(false);
			break;
		case R.id.manage_nextQuestion:
			upBto.setEnabled(optionIndex > 0 || optionIndex < evaluationOptions.size() - 1);
			if(isGoing){
				if (!evalTag) {// 未评价
					// Uses the map key, not the value. Because invariantEvalData inserts a
					// placeholder for each shown option, the disabled button is what keeps an
					// empty answer from advancing.
					if (!submitOption.containsKey(currPid)) {
						Toast.makeText(this, "请选择其中一项评价", Toast.LENGTH_SHORT)
								.show();
						if(optionIndex == 0)
							upBto.setEnabled(false);
					} else {
						if (optionIndex < evaluationOptions.size() - 1) {
							optionIndex++;
							invariantEvalData();
							// On the last option the label switches to submit, so the next tap
							// takes the posting branch below.
							if (optionIndex == evaluationOptions.size() - 1) {//最后一项
								nextBto.setText("提交");
							}
						} else {//提交评价
							progressLayout.setVisibility(View.VISIBLE);
							pw.spin();
							// The whole map, one entry per visited option, is turned into JSON and
							// posted. PostOptionParserImp handles the reply.
							String gson = HashMapToJsonUtils.hashMapToJson(submitOption);
							app.getRole().postEvaluationOptions(eid, gid, tid, uid, gson,new PostOptionParserImp());
						}
					}
				} else {// 已评价
					if (optionIndex < evaluationOptions.size() - 1) {
						optionIndex++;
						invariantEvalData();
						if (optionIndex == evaluationOptions.size() - 1) {
							nextBto.setText("完成");
						}
					} else {// 完成提交数据
						// An already-evaluated run posts again only after confirmation, and only
						// if a tap changed an answer. Otherwise it just closes.
						if(isChange)
							showChangeDialog();
						else{
							EvalStudentOptionActivity.this.finish();
							EvalStudentOptionActivity.this
									.overridePendingTransition(
											R.anim.activity_left_in,
											R.anim.activity_right_out);
						}

					}
				}
			}else{
				if (!evalTag) {// 未评价
					if (optionIndex < evaluationOptions.size() - 1) {
						optionIndex++;
						invariantEvalData();
						if (optionIndex == evaluationOptions.size() - 1) {//最后一项
							nextBto.setText("完成");
						}
					} else {
						EvalStudentOptionActivity.this.finish();
						EvalStudentOptionActivity.this
								.overridePendingTransition(
										R.anim.activity_left_in,
										R.anim.activity_right_out);

					}
				} else {// 已评价
					if (optionIndex < evaluationOptions.size() - 1) {
						optionIndex++;
						invariantEvalData();
						if (optionIndex == evaluationOptions.size() - 1) {
							nextBto.setText("完成");
						}
					} else {
						EvalStudentOptionActivity.this.finish();
						EvalStudentOptionActivity.this
								.overridePendingTransition(
										R.anim.activity_left_in,
										R.anim.activity_right_out);

					}
				}
			}
			
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Goes through the ListView's adapter rather than adapterData, so the header row's offset
		// in position is accounted for.
		String itemID = ((EvaluationOptionsItem) parent.getAdapter().getItem(
				position)).getItemID();
		if(isGoing){
			if (evalTag) {//已评价
				String oldItemId = (String) submitOption.get(currPid);
				// Tapping the item already saved for this option is not counted as a change, so
				// finishing later does not ask to resubmit.
				if(oldItemId == null || !oldItemId.equals(itemID)){//有改动
					isChange = true;
					submitOption.put(currPid, itemID);
				}
			} else {//未评价
				if(submitOption == null)
					submitOption = new HashMap();
				isChange = true;
				// In a first-time run any tap counts as a change, so back or home then asks before
				// leaving.
				submitOption.put(currPid, itemID);
			}
			nextBto.setEnabled(true);
			adapter.setCheckItemId(itemID);
			adapter.notifyDataSetChanged();
		}else{
			AppMsg.makeText(EvalStudentOptionActivity.this, "评价已结束！", AppMsg.STYLE_INFO).show();
		}
		

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {// 点击返回按钮事件
			if (!isChange) {
				finish();
				this.overridePendingTransition(R.anim.activity_left_in,
						R.anim.activity_right_out);
			} else {
				showHintDialog();
			}
			// Returning true consumes the back press, so the default finish does not also run.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			if (!isChange) {
				finish();
				this.overridePendingTransition(R.anim.activity_left_in,
						R.anim.activity_right_out);
			} else {
				showHintDialog();
			}
			break;

		default:
			returnValue = super.onOptionsItemSelected(item);
			break;
		}
		return returnValue;
	}

	/**
	 * 网络请求完成时回调
	 */
	@Override
	public void parserCompleteSuccess(Object data) {
		loadLayout.setVisibility(View.GONE);
		// invariantEvalData may disable the button again if the first option has no stored choice.
		nextBto.setEnabled(true);
		ArrayList ops = (ArrayList) data;
		evaluationOptions.addAll(ops);
		// An empty list leaves the screen with only its header and no drawn option, since
		// invariantEvalData would index past the end.
		if(evaluationOptions.size() >0){
			invariantEvalData();
			if(evalTag){//已评价
				// For an already-evaluated run the first draw has no saved answers. This second
				// request fills submitOption and redraws the current option with its earlier
				// choice. A failed fetch leaves the choices empty.
				app.getRole().getEvaluatedStudensDetail(eid, gid, tid, uid,new DataParserComplete(){
					@Override
					public void parserCompleteFail(Response response) {
					}
					@Override
					public void parserCompleteSuccess(Object data) {
						evaluationDetail = (HashMap) data;//已评价数据
						// From here on, edits in onItemClick write into the same map object as
						// evaluationDetail.
						submitOption = evaluationDetail;
						invariantEvalData();
					}
				});
			}
		}
	}
	@Override
	public void parserCompleteFail(Response response) {
		
	}
	
	public void showChangeDialog(){
		XDSimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
				.setTitle("提交评价")
				.setMessage("本次数据有改动，确定修改提交数据吗?")
				.setPositiveButtonText("确定")
				.setNegativeButtonText("取消")
				.setListener(new IXDSimpleDialogListener() {

					@Override
					public void onSimpleDialogListener(boolean cancelled) {
						// Posts the edited answers the same way as a first submission, with the
						// same completion handler.
						if (!cancelled) {
							progressLayout.setVisibility(View.VISIBLE);
							pw.spin();
							String gson = HashMapToJsonUtils.hashMapToJson(submitOption);
							app.getRole().postEvaluationOptions(eid, gid, tid, uid, gson,new PostOptionParserImp());

						}
					}

				}).show();
	}
	
	/**
	 * 提交评价数据完成解析接口
	 */
	public class PostOptionParserImp implements DataParserComplete{

		@Override
		public void parserCompleteSuccess(Object data) {
			// The broadcast goes out before the screen closes, so receivers registered for this
			// action can react to the new evaluation.
			BroadCastUtils.sendMyBroadCast(EvalStudentOptionActivity.this, "com.selberix.common.eval.student.change");
			progressLayout.setVisibility(View.GONE);
			pw.stopSpinning();
			finish();
			overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
		}

		@Override
		public void parserCompleteFail(Response response) {
			// On failure the screen stays open with the answers in submitOption, so the user can
			// press the button again to retry.
			progressLayout.setVisibility(View.GONE);
			pw.stopSpinning();
		}
		
	}

}
