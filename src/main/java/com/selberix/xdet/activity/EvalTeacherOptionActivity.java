/*
 * Walks a user through a teacher evaluation one option at a time, either answering it or, when the
 * intent's isGoing flag is false, only viewing it. onCreate reads the intent extras, wires the
 * views and requests the options. parserCompleteSuccess stores the options, and refreshView draws
 * the one at optionIndex. Choices and typed text are kept per option id in objectivesMap and
 * subjectivityMap, and the next and previous buttons move optionIndex after checking the current
 * answer. On the last option, edits flagged by changeTag lead to a confirm dialog that posts both
 * maps as JSON, and PostOptionParserImp closes the screen on success.
 */
package com.selberix.xdet.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.selberix.xdet.adapter.EvalTeachOptionListAdapter;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.customui.ProgressWheel;
import com.selberix.xdet.entity.EvaluationOption;
import com.selberix.xdet.entity.EvaluationOption.EVOptionTYPE;
import com.selberix.xdet.entity.EvaluationOption.ObjectiveType;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.TEvaluationOptionsItem;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 教师评教-评教
 */
public class EvalTeacherOptionActivity extends BaseActivity implements
		View.OnClickListener, TextWatcher, View.OnFocusChangeListener,
		AdapterView.OnItemClickListener, DataParserComplete {

	private static final String TAG = "EvalTeacherOptionActivity";
	private TextView option_title;
	/**
	 * Request keys read from the intent and passed unchanged to both the options fetch and the
	 * result post.
	 */
	String eid;
	String gid;
	String uid;
	String tid;
	/**
	 * When false the screen is read-only: the text box is disabled, the answer maps are never
	 * created and list taps only show a notice.
	 */
	private boolean isGoing;
	/**
	 * When true the progress bar is pinned at 100% and no change broadcast is sent after a
	 * successful post.
	 */
	boolean status;
	private TextView sum_option;
	private TextView curr_option;
	private EditText content_edit;
	private RelativeLayout rootLayout;
	private TextView pro_tetx;
	private ProgressBar eval_pro;
	private Button nextBto;
	private Button upBto;
	private String name;
	/**
	 * Option id to selected item ids; a multiple-choice value is a comma-joined list such as 3,5.
	 */
	HashMap objectivesMap;
	/**
	 * Option id to typed answer text. Both maps exist only when isGoing was set at load.
	 */
	HashMap subjectivityMap;
	private LinearLayout loadLayout;
	/**
	 * Position in evaluationOptions of the option on screen; only the two buttons change it.
	 */
	private int optionIndex = 0;
	private ArrayList evaluationOptions;
	private ListView manageListview;
	private EvalTeachOptionListAdapter adapter;
	private List adapterData;
	/**
	 * Option id of the displayed option, set by refreshView; every map read or write in the
	 * handlers uses it as the key.
	 */
	private String currPid = "";
	/**
	 * Set when a stored answer changes, or when the text box gains or loses focus on a written
	 * option; decides between a confirm dialog and closing directly.
	 */
	private boolean changeTag = false;
	RelativeLayout  progressLayout;
	ProgressWheel pw;
	/**
	 * 获取要显示的进度百分比
	 */
	private String getPreStr(int curr, int sum) {
		// The ratio is rounded to two places and shifted into a whole percent. For example, 1 of 3
		// gives 0.333… → 0.33 → 33, and 3 of 3 gives 1.00 → 100. refreshView also parses the
		// result as an int for the progress bar.
		double pre = (double) curr / sum;
		BigDecimal bd = new BigDecimal(pre);
		BigDecimal bd1 = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
		bd1 = bd1.movePointRight(2);
		String preStr = String.valueOf(bd1);
		return preStr;
	}

	/***
	 * actionbar初始化
	 */
	private void initActionbar() {
		name = getIntent().getStringExtra("name");
		getSupportActionBar().setTitle(name);

	}

	/**
	 * 初始化评教数据
	 */
	private void initOptionData() {
		// Focus and text listeners and the answer maps are set up only for an editable evaluation,
		// so map access elsewhere sits behind isGoing or behind those listeners.
		if (!isGoing) {
			content_edit.setEnabled(false);
		} else {
			content_edit.setOnFocusChangeListener(this);
			content_edit.addTextChangedListener(this);
			objectivesMap = new HashMap();
			subjectivityMap = new HashMap();
		}
		loadLayout = (LinearLayout) findViewById(R.id.main_load_layout);
		loadLayout.setVisibility(View.VISIBLE);
		// Results come back through this activity's parserCompleteSuccess or parserCompleteFail.
		app.getRole().getEvaluationOptions(eid, gid, uid, tid, this);

	}

	private void initWidget() {
		eid = getIntent().getStringExtra("eid");
		tid = getIntent().getStringExtra("tid");
		gid = getIntent().getStringExtra("gid");
		uid = getIntent().getStringExtra("uid");
		isGoing = getIntent().getBooleanExtra("isGoing", false);
		status = getIntent().getBooleanExtra("status", false);
		evaluationOptions = new ArrayList();
		rootLayout = (RelativeLayout) findViewById(R.id.main_layout);
		rootLayout.setOnClickListener(this);
		manageListview = (ListView) findViewById(R.id.manage_listview);
		nextBto = (Button) findViewById(R.id.nextBto);
		upBto = (Button) findViewById(R.id.upBto);
		option_title = (TextView) findViewById(R.id.option_title);
		sum_option = (TextView) findViewById(R.id.sum_option);
		curr_option = (TextView) findViewById(R.id.curr_option);
		content_edit = (EditText) findViewById(R.id.content_edit);
		pro_tetx = (TextView) findViewById(R.id.pro_tetx);
		eval_pro = (ProgressBar) findViewById(R.id.eval_pro);
		progressLayout=(RelativeLayout)findViewById(R.id.progress_layout);
		pw=(ProgressWheel)findViewById(R.id.pw_spinner);
		adapterData = new ArrayList();
		adapter = new EvalTeachOptionListAdapter(this, adapterData);
		manageListview.setAdapter(adapter);
		manageListview.setOnItemClickListener(this);
		nextBto.setOnClickListener(this);
		upBto.setOnClickListener(this);
		// Both buttons start disabled: next is enabled once the options arrive, and previous once
		// the user moves forward.
		upBto.setEnabled(false);
		nextBto.setEnabled(false);
	}

	/**
	 * 退出对话框
	 */
	private void showChangeDialog() {
		XDSimpleDialogFragment
				.createBuilder(this, getSupportFragmentManager())
				.setTitle("温馨提示")
				.setMessage("退出后需要重新评价，你确定要退出吗？")
				.setPositiveButtonText("确定")
				.setNegativeButtonText("取消")
				.setListener(new IXDSimpleDialogListener() {
					@Override
					public void onSimpleDialogListener(boolean cancel) {
						// Confirming closes the screen and drops all answers that were not sent.
						if (!cancel) {
							EvalTeacherOptionActivity.this.finish();
							overridePendingTransition(R.anim.bottom_in,
									R.anim.bottom_out);
						}
					}
				}).show();

	}

	/**
	 * 提交对话框
	 */
	private void showSubmitDialog() {
		XDSimpleDialogFragment
				.createBuilder(this, getSupportFragmentManager())
				.setTitle("提交评价")
				.setMessage("你确定要提交本次数据吗?")
				.setPositiveButtonText("确定")
				.setNegativeButtonText("取消")
				.setListener(new IXDSimpleDialogListener() {
					@Override
					public void onSimpleDialogListener(boolean cancel) {
						if (!cancel) {
							progressLayout.setVisibility(View.VISIBLE);
							pw.spin();
							// Both maps are converted at the moment of confirming, so they hold
							// every edit made up to the last option.
							String objectivesMapStr = HashMapToJsonUtils
									.objectivesHashMapToJson(objectivesMap);
							String subjectivityMapStr = HashMapToJsonUtils
									.subjectivityHashMapToJson(subjectivityMap);
							app.getRole()
									.postEvaluationResult(eid, gid, tid, uid,
											objectivesMapStr,
											subjectivityMapStr,
											new PostOptionParserImp());
						}
					}
				}).show();

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only ever enables next. Emptying the box does not disable it, which is why the next
		// handler checks the text again.
		String inputContent = content_edit.getText().toString();
		if (!JudgeConstancUtils.isEmpty(inputContent)) {
			nextBto.setEnabled(true);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_layout:
			// 关闭软键盘
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getWindow().getDecorView()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.upBto:
			// Going back always leaves the last option, so the label is reset from the finish text
			// and next is allowed. refreshView may disable it again if the earlier option has no
			// answer.
			nextBto.setText("下一项");
			nextBto.setEnabled(true);
			optionIndex--;
			refreshView();
			if (optionIndex == 0) {
				upBto.setEnabled(false);
			}
			break;
		case R.id.nextBto:
			// Previous is enabled first, so each early return below disables it again while still
			// on the first option.
			upBto.setEnabled(true);
			if (isGoing) {
				// 主观题
				if (((EvaluationOption) evaluationOptions.get(optionIndex))
						.getType() == EVOptionTYPE.subjective) {
					String inputContent = content_edit.getText().toString();
					if (!JudgeConstancUtils.isEmpty(inputContent)) {
						// refreshView seeds a key for every visited written option, so this holds
						// for the displayed one. The map and changeTag change only when the text
						// differs.
						if (subjectivityMap.containsKey(currPid)) {
							String str = (String) subjectivityMap.get(currPid);
							if (!str.equals(inputContent)) {
								subjectivityMap.put(currPid, inputContent);
								changeTag = true;
							}
						}
					} else {
						Toast.makeText(this, "请输入主观内容", Toast.LENGTH_LONG).show();
						if (optionIndex == 0) {
							upBto.setEnabled(false);
						}
						return;
					}
				} else {
					// A choice option needs a non-empty stored selection before moving on.
					if (JudgeConstancUtils.isEmpty((String) objectivesMap
							.get(currPid))) {
						Toast.makeText(this, "请选择评价项", Toast.LENGTH_SHORT).show();
						if (optionIndex == 0) {
							upBto.setEnabled(false);
						}
						return;
					}
				}
				// 未到最后一项时进入下一项，否则提交或退出
				if (optionIndex < evaluationOptions.size() - 1) {
					optionIndex++;
					refreshView();
					if (optionIndex == evaluationOptions.size() - 1) {
						nextBto.setText("完成");
					}
				} else {
					// Without changes nothing is posted and the screen simply closes.
					if (changeTag) {
						showSubmitDialog();

					} else {
						this.finish();
						overridePendingTransition(R.anim.bottom_in,
								R.anim.bottom_out);
					}
				}
			} else {
				// Read-only mode only steps through the options and closes after the last one.
				if (optionIndex < evaluationOptions.size() - 1) {
					optionIndex++;
					refreshView();
					if (optionIndex == evaluationOptions.size() - 1) {
						nextBto.setText("完成");
					}
				} else {
					this.finish();
					overridePendingTransition(R.anim.bottom_in,
							R.anim.bottom_out);
				}
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eval_teacher_option);
		initActionbar();
		initWidget();
		initOptionData();
	}

	/**
	 * A focus change on a written-answer option counts as a change and stores the current text under
	 * that option, so leaving the box keeps what was typed.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The type check is made only while optionIndex lies inside the list; choice options are
		// ignored.
		if (optionIndex < evaluationOptions.size()
				&& ((EvaluationOption) evaluationOptions.get(optionIndex))
						.getType() != EVOptionTYPE.subjective) {
			return;
		}
		changeTag = true;
		String inputContent = content_edit.getText().toString();
		subjectivityMap.put(currPid, inputContent);
		ZBLog.e(TAG, "onFocusChange");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (isGoing) {
			// 单选题
			if (((EvaluationOption) evaluationOptions.get(optionIndex))
					.getSelect() == ObjectiveType.single) {
				// Single choice: the tapped item is marked 1 and every other item 0. The stored id
				// changes only if a different item was tapped.
				for (int i = 0; i < adapterData.size(); i++) {
					TEvaluationOptionsItem item = (TEvaluationOptionsItem) adapterData
							.get(i);
					if (i == position) {
						String itemId = item.getItemID();
						if (!itemId.equals(objectivesMap.get(currPid))) {
							objectivesMap.put(currPid, itemId);
							changeTag = true;
						}
						item.setStatus(1);
					} else {
						item.setStatus(0);
					}

				}

			} else {
				// 多选题

				TEvaluationOptionsItem item = (TEvaluationOptionsItem) adapterData
						.get(position);
				String itemID = item.getItemID();
				// Multiple choice toggles the tapped id in the stored comma list. With 3,5,
				// tapping 5 finds it at index 1, builds "3," and trims it to 3. Tapping 7 appends
				// it to give 3,5,7.
				String str = (String) objectivesMap.get(currPid);
				if (str.indexOf(",") != -1) {
					String[] strArray = ((String) objectivesMap.get(currPid))
							.split(",");
					if (strArray.length > 0) {
						boolean flag = false;
						int index = 0;
						for (int i = 0; i < strArray.length; i++) {
							if (strArray[i].equals(itemID)) {
								flag = true;
								index = i;
								break;
							}
						}
						if (!flag) {
							String addStr = (String) objectivesMap.get(currPid);
							addStr += "," + itemID;
							objectivesMap.put(currPid, addStr);
							changeTag = true;
						} else {
							String delStr = "";
							for (int i = 0; i < strArray.length; i++) {
								if (i != index) {
									delStr += strArray[i] + ",";
								}
							}
							delStr = delStr.substring(0,
									delStr.lastIndexOf(","));
							objectivesMap.put(currPid, delStr);
							changeTag = true;
						}
					} else {
						objectivesMap.put(currPid, itemID);
						changeTag = true;
					}

				} else {
					// A value without a comma holds zero or one id. Tapping that single id is
					// refused, so at least one choice stays selected.
					if (JudgeConstancUtils.isEmpty(str)) {
						objectivesMap.put(currPid, itemID);
						changeTag = true;
					} else {
						if (itemID.equals(str)) {
							Toast.makeText(this, "最少选择一项", Toast.LENGTH_LONG)
									.show();
							return;
						} else {
							str += "," + itemID;
							objectivesMap.put(currPid, str);
							changeTag = true;
						}
					}
				}

				// The item's display state is flipped to mirror the id just added or removed.
				if (item.getStatus() == 1) {
					item.setStatus(0);
				} else {
					item.setStatus(1);
				}
			}
			// Any accepted tap leaves the option answered, so next is enabled and the list
			// redrawn.
			nextBto.setEnabled(true);
			adapter.notifyDataSetChanged();
		} else
			AppMsg.makeText(this, "评价已结束！", AppMsg.STYLE_INFO).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses follow the same rule as the home button: confirm when changeTag is set,
		// otherwise close with the slide animation. Returning true consumes the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			if (changeTag)
				showChangeDialog();
			else {
				this.finish();
				overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			if (changeTag)
				showChangeDialog();
			else {
				this.finish();
				overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
			}
			// 返回
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void parserCompleteFail(Response response) {
		// Next stays disabled as set in initWidget, so a failed load leaves nothing to step
		// through.
		loadLayout.setVisibility(View.GONE);
	}

	@Override
	public void parserCompleteSuccess(Object data) {
		// Options are appended, and refreshView runs only when at least one exists, since it reads
		// the entry at optionIndex.
		nextBto.setEnabled(true);
		loadLayout.setVisibility(View.GONE);
		ArrayList temp = (ArrayList) data;
		evaluationOptions.addAll(temp);
		if (evaluationOptions.size() > 0)
			refreshView();
	}

	/**
	 * Redraws everything for the option at optionIndex. In editable mode it seeds the option's map
	 * entry from the loaded data on the first visit only, so later visits show the user's edits.
	 */
	public void refreshView() {
		final String currId = ((EvaluationOption) evaluationOptions
				.get(optionIndex)).getOptionID();
		currPid = currId;
		adapterData.clear();
		sum_option.setText("本次评价总共" + evaluationOptions.size() + "项");
		curr_option.setText("当前为第" + (optionIndex + 1) + "项");
		// Without status, option 2 of 4 shows 50% and sets the bar to 50.
		if (status) {
			pro_tetx.setText("100%");
			eval_pro.setProgress(100);
		} else {
			pro_tetx.setText(getPreStr((optionIndex + 1),
					evaluationOptions.size()) + "%");
			eval_pro.setProgress(Integer.parseInt(getPreStr((optionIndex + 1),
					evaluationOptions.size())));
		}
		final EVOptionTYPE type = ((EvaluationOption) evaluationOptions
				.get(optionIndex)).getType();
		final int index = ((EvaluationOption) evaluationOptions
				.get(optionIndex)).getSortNo();
		if (type == EVOptionTYPE.subjective) {
			option_title.setText(index
					+ "、"
					+ ((EvaluationOption) evaluationOptions.get(optionIndex))
							.getOptionName() + "(主观题)");
			manageListview.setVisibility(View.GONE);
			content_edit.setVisibility(View.VISIBLE);
			if (isGoing) {
				// The option's loaded content becomes the starting answer only the first time it
				// is shown.
				if (!subjectivityMap.containsKey(currPid)) {
					subjectivityMap.put(currId, ((EvaluationOption) evaluationOptions
							.get(optionIndex)).getContent());
				}
				// An empty answer keeps next disabled until typing enables it through
				// afterTextChanged.
				if (JudgeConstancUtils
						.isEmpty(((String) subjectivityMap.get(currPid)))) {
					nextBto.setEnabled(false);
				}
				content_edit.setText(((String) subjectivityMap.get(currPid)));
			} else {
				content_edit.setText(((EvaluationOption) evaluationOptions
						.get(optionIndex)).getContent());
			}

		} else {
			manageListview.setVisibility(View.VISIBLE);
			content_edit.setVisibility(View.GONE);
			final ObjectiveType select = ((EvaluationOption) evaluationOptions
					.get(optionIndex)).getSelect();
			final List eoItems = ((EvaluationOption) evaluationOptions
					.get(optionIndex)).getEoItems();
			// The adapter holds adapterData itself, so clearing, refilling and notifying swaps in
			// this option's items.
			adapterData.addAll(eoItems);
			adapter.notifyDataSetChanged();
			if (select == ObjectiveType.single) {
				option_title.setText(index
						+ "、"
						+ ((EvaluationOption) evaluationOptions.get(optionIndex))
								.getOptionName() + "(单选)");
				if (isGoing) {
					// On the first visit the stored choice is the first item already marked 1, or
					// empty if there is none.
					if (!objectivesMap.containsKey(currPid)) {
						objectivesMap.put(currPid, "");
						for (int i = 0; i < eoItems.size(); i++) {
							TEvaluationOptionsItem item = (TEvaluationOptionsItem) eoItems
									.get(i);
							if (item.getStatus() == 1) {
								objectivesMap.put(currPid, item.getItemID());
								break;
							}
						}
					}
					if (JudgeConstancUtils.isEmpty((String) objectivesMap
							.get(currPid))) {
						nextBto.setEnabled(false);
					}
				}
			} else {
				option_title.setText(index
						+ "、"
						+ ((EvaluationOption) evaluationOptions.get(optionIndex))
								.getOptionName() + "(多选)");
				if (isGoing) {
					if (!objectivesMap.containsKey(currPid)) {
						String returnValue = "";
						// Ids of all items marked 1 are joined with commas and the trailing comma
						// is dropped; ids 2 and 4 give 2,4.
						for (int i = 0; i < eoItems.size(); i++) {
							TEvaluationOptionsItem item = (TEvaluationOptionsItem) eoItems
									.get(i);
							if (item.getStatus() == 1) {
								returnValue += item.getItemID() + ",";
							}
						}
						if (returnValue.indexOf(",") != -1)
							returnValue = returnValue.substring(0,
									returnValue.lastIndexOf(","));
						ZBLog.e(TAG, "多选题  " + returnValue);
						if (JudgeConstancUtils.isEmpty(returnValue)) {
							nextBto.setEnabled(false);
						}
						objectivesMap.put(currPid, returnValue);
					}
				}
			}
		}
	}

	/***
	 * 提交答案回调接口
	 */
	public class PostOptionParserImp implements DataParserComplete {
		@Override
		public void parserCompleteFail(Response response) {
			// On failure the spinner stops and the screen stays open, keeping both maps for
			// another attempt.
			progressLayout.setVisibility(View.GONE);
			pw.stopSpinning();
		}

		@Override
		public void parserCompleteSuccess(Object data) {
			// A change broadcast is sent only when status is false, before the screen closes.
			if (!status)
				BroadCastUtils.sendMyBroadCast(EvalTeacherOptionActivity.this,
						"com.selberix.common.eval.teacher.change");
			progressLayout.setVisibility(View.GONE);
			pw.stopSpinning();
			EvalTeacherOptionActivity.this.finish();
			overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
		}
	}
}
