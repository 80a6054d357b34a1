/*
 * Lists the selectable courses for one seat of a course selection and lets the user select or
 * withdraw through a button on each row. getView shows the name, teacher, counts and schedule. It
 * then sets the button's text, background and click action from two facts: whether the row's
 * course is the one already in the seat, and whether the selection type is grab or score. Clicks
 * open a dialog, and confirmed choices go back through the hosting RobTableActivity, so the
 * context must be that activity. Score mode offers scores in steps of 5, up to what remains of 100
 * after the scores in scoreMap.
 */
package com.selberix.xdet.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.selberix.common.dialog.IPickerScoreDialogListener;
import com.selberix.common.dialog.IXDSimpleDialogListener;
import com.selberix.common.dialog.PickScoreDialogFragment;
import com.selberix.common.dialog.XDSimpleDialogFragment;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.RobTableActivity;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.entity.Period;
import com.selberix.xdet.entity.SelectableCourseInfo;
import com.selberix.xdet.entity.SelectiveCourse;
import com.selberix.xdet.entity.SelectiveCourse.SelectiveStatus;
import com.selberix.xdet.entity.SelectiveCourse.SelectiveType;
import com.selberix.xdet.entity.SelectiveCourseSeat;
import com.selberix.xdet.entity.WeekAndPeriod;
import com.selberix.xdet.entity.Weeks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 抢课列表适配器
 *
 */
public class RobTableListAdapter extends BaseAdapter {

	/**
	 * Must be a RobTableActivity, and so an ActionBarActivity, because the click handlers cast it
	 * to show dialogs and post requests.
	 */
	Context context;
	private List courseInfos;
	public static final String TAG = "RobTableListAdapter";
	private WeekAndPeriod wp;
	/**
	 * Holds Cid values. In grab mode, a row whose Cid is listed here gets a disabled button with
	 * no click action.
	 */
	private ArrayList hadSelectlist;
	/**
	 * Maps course IDs to score strings. The values are summed as integers to find the remaining
	 * score, and the selected row's value is shown on its button.
	 */
	private HashMap scoreMap;

	public SelectiveCourse.SelectiveStatus getStatus() {
		return status;
	}

	public void setStatus(SelectiveCourse.SelectiveStatus status) {
		this.status = status;
	}

	/**
	 * Checked when a button is clicked, not when the row is bound, so setting it to end also
	 * blocks clicks on rows already on screen.
	 */
	SelectiveCourse.SelectiveStatus status;
	SelectiveCourseSeat sSeat;
	SelectiveCourse sCourse;

	/**
	 * 构造方法
	 *
	 * @param context
	 *            上下文
	 * @param courseInfos
	 *            课程信息List
	 */

	public RobTableListAdapter(Context context, List courseInfos,
			SelectiveCourse sCourse, SelectiveCourseSeat sSeat,
			WeekAndPeriod wp, ArrayList hadSelectlist, HashMap scoreMap) {
		this.context = context;
		this.courseInfos = courseInfos;
		this.sCourse = sCourse;
		this.sSeat = sSeat;
		this.wp = wp;
		this.hadSelectlist = hadSelectlist;
		this.scoreMap = scoreMap;
	}

	@Override
	public boolean isEnabled(int position) {
		// Rows never take list clicks; all interaction goes through the status button.
		return false;
	}

	@Override
	public int getCount() {
		return courseInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return courseInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RobTableListAdapter.ViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.rob_table_list_item, parent, false);
			holder = new RobTableListAdapter.ViewHolder();
			holder.week_no = (TextView) convertView
					.findViewById(R.id.txt_which_weeks);
			holder.name_teacher = (TextView) convertView
					.findViewById(R.id.txt_table_teacher);
			holder.classcount = (TextView) convertView
					.findViewById(R.id.txt_classcount);
			holder.selectcount = (TextView) convertView
					.findViewById(R.id.txt_selectcount);
			holder.statusButton = (Button) convertView
					.findViewById(R.id.status_button);
			convertView.setTag(holder);
		} else {
			holder = (RobTableListAdapter.ViewHolder) convertView.getTag();
		}

		final SelectableCourseInfo info = (SelectableCourseInfo) courseInfos
				.get(position);

		holder.name_teacher.setText(info.getCourseName() + "("
				+ info.getTeacher() + ")");

		holder.classcount.setText("班级人数:" + info.getLimitCount());
		holder.selectcount.setText("已选人数:" + info.getSelectedCount());

		holder.week_no.setText(scheduleInfo(info.getSchedules()));

		// The row whose course ID equals the seat's class ID is the course already chosen. In
		// score mode its button shows the assigned score, e.g. "30分"; in grab mode it shows a
		// withdraw label.
		if (info.getCourseID().equals(sSeat.getClassid())) {
			if (sCourse.getType() == SelectiveCourse.SelectiveType.score) {
				String str = (String) scoreMap.get(info.getCourseID());
				holder.statusButton.setText(str + "分");
			} else if (sCourse.getType() == SelectiveCourse.SelectiveType.grab) {
				holder.statusButton.setText("退选");
			}

			holder.statusButton.setBackgroundResource(R.drawable.scoretable_selected_bg);

			holder.statusButton.setTag(info);

			holder.statusButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Withdrawal is refused with an alert once the selection status is end.
					if (status == SelectiveCourse.SelectiveStatus.end) {
						AppMsg.makeText((Activity) context, "本次选课已经结束",
								AppMsg.STYLE_ALERT).show();
					} else {
						deleteSelective(info);
					}

				}
			});

		} else {
			holder.statusButton.setText("选择");

			// A grab-mode course whose Cid appears in hadSelectlist is shown disabled. Clearing
			// the listener matters because a recycled button may still carry one from another row.
			if (hadSelectlist.contains(info.getCid())
					&& sCourse.getType() == SelectiveCourse.SelectiveType.grab) {
				holder.statusButton.setBackgroundResource(R.drawable.scoretable_disabled_bg);
				holder.statusButton.setOnClickListener(null);
			} else {
				holder.statusButton.setBackgroundResource(R.drawable.scoretable_select_bg);
				holder.statusButton.setTag(info);
				holder.statusButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if (status == SelectiveCourse.SelectiveStatus.end) {
							AppMsg.makeText((Activity) context, "本次选课已经结束",
									AppMsg.STYLE_ALERT).show();
						} else {
							// Grab mode asks to confirm a direct selection, while score mode asks
							// for a score first. Any other type does nothing on click.
							if (sCourse.getType() == SelectiveCourse.SelectiveType.grab) {
								gradSelective(info);
							} else if (sCourse.getType() == SelectiveCourse.SelectiveType.score) {
								assignedScoreSelective(info);
							}
						}
					}
				});
			}
		}

		return convertView;
	}

	/***
	 * 选课
	 *
	 * @param courseInfo
	 */
	public void gradSelective(final SelectableCourseInfo courseInfo) {
		// A select ID of "0" leads to the confirmation dialog; any other value shows a notice to
		// withdraw the existing course first.
		if (sSeat.getSelectID().equals("0")) {
			XDSimpleDialogFragment
					.createBuilder(context,
							((ActionBarActivity) context)
									.getSupportFragmentManager())
					.setTitle("选择课程")
					.setMessage("确认选择-" + courseInfo.getCourseName() + "-?")
					.setPositiveButtonText("确定").setNegativeButtonText("取消")
					.setListener(new IXDSimpleDialogListener() {
						@Override
						public void onSimpleDialogListener(boolean isButton1) {
							// The request is posted only when the callback receives false, and it
							// passes "0" in the score position of postSelectiveCourse.
							if (!isButton1) {
								((RobTableActivity) context)
										.postSelectiveCourse(
												courseInfo.getCourseID(), "0",
												courseInfo.getCid(),
												courseInfo.getCourseName());
							}
						}
					}).show();
		} else {
			XDSimpleDialogFragment
					.createBuilder(context,
							((ActionBarActivity) context)
									.getSupportFragmentManager())
					.setTitle("消息提醒")
					.setMessage("该位置已经选有课程，如需要更改课程，请退选已选课程后再选择！")
					.setPositiveButtonText("确定").show();
		}
	}

	/***
	 * 退选
	 *
	 * @param courseInfo
	 */
	public void deleteSelective(final SelectableCourseInfo courseInfo) {
		XDSimpleDialogFragment
				.createBuilder(context,
						((ActionBarActivity) context)
								.getSupportFragmentManager())
				.setTitle("退选课程")
				.setMessage("确认退选-" + sSeat.getSelectedName() + "-?")
				.setPositiveButtonText("确定").setNegativeButtonText("取消")
				.setListener(new IXDSimpleDialogListener() {
					@Override
					public void onSimpleDialogListener(boolean isButton1) {
						// Posts the withdrawal with the selection ID, the seat's select ID and the
						// course's Cid and ID, but only when the callback receives false.
						if (!isButton1) {
							((RobTableActivity) context).postDeleteChooseTable(
									sCourse.getSelectiveID(),
									sSeat.getSelectID(), courseInfo.getCid(),
									courseInfo.getCourseID());
						}
					}
				}).show();
	}

	/**
	 * 按分数选课
	 *
	 * @param courseInfo
	 */
	final void assignedScoreSelective(final SelectableCourseInfo courseInfo) {
		// Example: if scoreMap holds 30 and 25, then 45 remains, giving 45/5+1 = 10 choices "0"
		// through "45". With 37 remaining, integer division gives 8 choices up to "35".
		int remainderScore = updateRemainderScore();
		// score choices in steps of 5, up to the remaining score
		final String[] ss = new String[remainderScore / 5 + 1];
		for (int i = 0; i < ss.length; i++) {
			ss[i] = i * 5 + "";
		}
		PickScoreDialogFragment
				.createBuilder(context,
						((ActionBarActivity) context)
								.getSupportFragmentManager())
				.setTitle("请选择分数").setPositiveButtonText("确定")
				.setNegativeButtonText("取消").setShowItems(ss)
				.setListener(new IPickerScoreDialogListener() {
					@Override
					public void onPickerScoreListener(int p) {
						// p is the index of the picked entry, so ss[p] is the score string sent
						// with the request.
						ZBLog.e("Picker score:", ss[p]);
						((RobTableActivity) context)
								.postSelectiveCourse(courseInfo.getCourseID(),
										ss[p], courseInfo.getCid(),
										courseInfo.getCourseName());
					}
				}).show();
	}

	/**
	 * 计算剩余分数
	 *
	 * @return 剩余分数
	 */
	private int updateRemainderScore() {
		// Every value in scoreMap must be a numeric string, or Integer.valueOf throws. An empty
		// map leaves the full 100.
		int allScore = 100;
		int selectScore = 0;
		Iterator iter = scoreMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			Object val = entry.getValue();
			selectScore += Integer.valueOf((String) val);
		}

		return allScore - selectScore;
	}

	/**
	 * Appends "day(period)" plus two spaces for each schedule entry, looking up "wid" and "pid" in
	 * wp; an ID with no match shows 未知 in its place.
	 */
	private String scheduleInfo(ArrayList scheduleList) {
		String str = "";
		for (int j = 0; j < scheduleList.size(); j++) {
			HashMap map = (HashMap) scheduleList.get(j);
			String wid = (String) map.get("wid");
			String pid = (String) map.get("pid");
			Weeks weeks = wp.getWeekByDayID(wid);
			String w = "未知";
			if (weeks != null)
				w = weeks.getName();
			Period period = wp.getPeriodByPeriodID(pid);
			String pname = "未知";
			if (period != null)
				pname = period.getName();
			str += (w + "(" + pname + ")  ");
		}

		return str;
	}

	static class ViewHolder {
		TextView week_no;
		TextView name_teacher;
		TextView classcount;
		TextView selectcount;
		Button statusButton; // 选课退课状态按钮
	}
}
