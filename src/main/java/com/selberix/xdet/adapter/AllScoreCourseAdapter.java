/*
 * Lists courses and lets the user spread a fixed budget of points, 100 by default, across them.
 * Chosen courses live in hashMap, keyed by course cid. Each value is a map holding the course "id"
 * and its "score" as a string. A row with no entry opens noSelective, and a row with an entry
 * shows its score and opens isSelective. Each pick edits hashMap, sets changeTag, asks the host
 * activity to refresh and redraws the list. The context must be a RobScoreTableActivity that is
 * also an ActionBarActivity, or the casts in the pickers throw.
 */
package com.selberix.xdet.adapter;

import android.content.Context;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.selberix.common.dialog.IPickerScoreDialogListener;
import com.selberix.common.dialog.PickScoreDialogFragment;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.RobScoreTableActivity;
import com.selberix.xdet.entity.ScoreCourse;

import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

public class AllScoreCourseAdapter extends BaseAdapter {

	public static final String TAG = "SchoolNewAdapter";
	Context context;
	@SuppressWarnings("rawtypes")
	private List scoreCourses;
	/**
	 * Held by reference, so the caller sees every edit; getHashMap returns this same map.
	 */
	HashMap hashMap;
	/**
	 * Becomes true after any pick that changes hashMap; only setChangeTag sets it back to false.
	 */
	boolean changeTag = false;
	/**
	 * Total score allowed across all chosen courses together.
	 */
	private int endScore = 100;

	public boolean isChangeTag() {
		return changeTag;
	}

	public void setChangeTag(boolean changeTag) {
		this.changeTag = changeTag;
	}

	public HashMap getHashMap() {
		return hashMap;
	}

	public void setHashMap(HashMap hashMap) {
		this.hashMap = hashMap;
	}

	public AllScoreCourseAdapter(Context context,
			@SuppressWarnings("rawtypes") List collectCourses, HashMap hashMap) {
		this.context = context;
		this.scoreCourses = collectCourses;
		this.hashMap = hashMap;
	}

	@Override
	public int getCount() {
		return scoreCourses.size();
	}

	@Override
	public Object getItem(int position) {
		return scoreCourses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AllScoreCourseAdapterViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.all_score_course_item, parent, false);
			holder = new AllScoreCourseAdapterViewHolder();
			holder.no_name = (TextView) convertView.findViewById(R.id.no_name);
			holder.course_name = (TextView) convertView.findViewById(R.id.course_name);
			holder.address_name = (TextView) convertView
					.findViewById(R.id.address_name);
			holder.score_bto = (Button) convertView.findViewById(R.id.score_bto);
			convertView.setTag(holder);
		} else {
			holder = (AllScoreCourseAdapterViewHolder) convertView.getTag();
		}
		@SuppressWarnings("unchecked")
		final ScoreCourse scoreCourse = (ScoreCourse) scoreCourses.get(position);
		holder.no_name.setText(scoreCourse.getSchedule());
		holder.address_name.setText(scoreCourse.getRname());
		holder.course_name.setText(scoreCourse.getName() + "("
				+ scoreCourse.getTname() + ")");
		// The button's label, background and action depend only on whether the course's cid has an
		// entry. The listener is reset on every bind, so a recycled row acts on its current
		// course.
		if (hashMap.get(scoreCourse.getCid()) == null) {
			holder.score_bto
					.setBackgroundResource(R.drawable.scoretable_select_bg);
			holder.score_bto.setText("选择");

			holder.score_bto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					noSelective(scoreCourse);
				}
			});

		} else {
			@SuppressWarnings("unchecked")
			HashMap<String, String> whash = (HashMap<String, String>) hashMap
					.get(scoreCourse.getCid());
			holder.score_bto
					.setBackgroundResource(R.drawable.scoretable_selected_bg);
			holder.score_bto.setText(whash.get("score"));
			holder.score_bto.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					isSelective(scoreCourse);
				}
			});
		}

		return convertView;
	}
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void isSelective(final ScoreCourse scoreCourse) {
		int totalScore = 0;
	
		Set<Entry<String, HashMap<String, String>>> entryset = hashMap
				.entrySet();
		// Sums the scores of all chosen courses, this one included. Every stored score must parse
		// as an int.
		for (Entry<String, HashMap<String, String>> entry : entryset) {
			totalScore = Integer.parseInt(entry.getValue().get("score"))
					+ totalScore;
			ZBLog.e(TAG, "maxScore = " + endScore);
		}
		final HashMap<String, String> whash = (HashMap<String, String>) hashMap
				.get(scoreCourse.getCid());
		int currentScore = Integer.parseInt((String) whash
				.get("score"));
		// Points this course may hold: the unused budget plus what it already holds. With endScore
		// 100, a total of 70 and this course at 20, maxScore is 50, so the picker lists the
		// withdraw item and then 0 to 50, 52 items in all.
		int maxScore =endScore- totalScore + currentScore;
		// item 0 withdraws the course, item n picks score n - 1
		final String strs[] = new String[maxScore + 2];
		strs[0] = "退选";
		for (int i = 1; i <= maxScore + 1; i++) {
			strs[i] = i-1 + "";
		}
		PickScoreDialogFragment
				.createBuilder(
						context,
						((ActionBarActivity) context).getSupportFragmentManager())
				.setTitle("请选择分数").setPositiveButtonText("确定")
				.setNegativeButtonText("取消").setShowItems(strs)
				.setListener(new IPickerScoreDialogListener() {
					@Override
					public void onPickerScoreListener(int item) {
						// Item 0 removes the course's entry, so its row returns to the unselected
						// state.
						if (item == 0) {
							changeTag = true;
							hashMap.remove(scoreCourse
									.getCid());
							((RobScoreTableActivity) context).refreshView();
							notifyDataSetChanged();
						} else {
							// Picking the score the course already holds changes nothing, leaving
							// changeTag and the views as they were.
							if (Integer.parseInt(whash.get("score")) != Integer
									.parseInt(strs[item])) {
								changeTag = true;
								((HashMap<String, String>) hashMap
										.get(scoreCourse.getCid()))
										.put("score", strs[item]);
								((RobScoreTableActivity) context)
										.refreshView();
								notifyDataSetChanged();
							}
						}

					}
				}).show();

	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void noSelective(final ScoreCourse scoreCourse) {
		int totalScore = 0;
		Set<Entry<String, HashMap<String, String>>> entryset = hashMap
				.entrySet();
		for (Entry<String, HashMap<String, String>> entry : entryset) {
			totalScore = Integer.parseInt(entry.getValue().get("score"))
					+ totalScore;
			ZBLog.e(TAG, "maxScore = " + endScore);
		}
		// Only the unused budget can go to a new course. With a total of 70, scores 0 to 30 are
		// offered, 31 items; a total of exactly 100 leaves only 0. The stored total must not
		// exceed endScore, or the array size below is negative.
		int maxScore = endScore- totalScore;
		final String strs[] = new String[maxScore + 1];
		for (int i = 0; i <= maxScore; i++) {
			strs[i] = i + "";
		}
		PickScoreDialogFragment
				.createBuilder(
						context,
						((ActionBarActivity) context).getSupportFragmentManager())
				.setTitle("请选择分数").setPositiveButtonText("确定")
				.setNegativeButtonText("取消").setShowItems(strs)
				.setListener(new IPickerScoreDialogListener() {
					@Override
					public void onPickerScoreListener(int item) {
						changeTag = true;
						// Each course gets a fresh entry map, so its score changes independently
						// of the others. A pick of 0 still counts as selected.
						HashMap<String, String> thash = new HashMap<String, String>();
						thash.put("id", scoreCourse.getId());
						thash.put("score", strs[item]);
						hashMap.put(scoreCourse
								.getCid(), thash);
						((RobScoreTableActivity) context).refreshView();
						notifyDataSetChanged();
					}
				}).show();

	}
}
