/*
 * Covers the two other round types. In a score round (ScoreChooseTableActivity,
 * RobScoreTableActivity), the student spreads up to 100 points over courses. In a model round
 * (ModelChooseTableActivity, RobModelTableActivity), he picks subject combinations between a
 * minimum and a maximum. Each test opens row 1 or 2 of the rounds list, waits for its list with a
 * minimum of 2, and reaches the choice screen through the footer or add button. After a submit,
 * the choice screen finishes, and the round screen's list is waited on until the new row shows.
 */
package com.selberix.xdet.electives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.junit.Test;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.selberix.xdet.R;
import com.selberix.xdet.activity.ModelChooseTableActivity;
import com.selberix.xdet.activity.RobModelTableActivity;
import com.selberix.xdet.activity.RobScoreTableActivity;
import com.selberix.xdet.activity.ScoreChooseTableActivity;

/**
 * A score round: the student's allocation, spreading the points and submitting them;
 * a model round: the chosen modules, choosing modules and submitting them.
 */
public class ScoreAndModelRoundTest extends ElectivesCase {

	@Test
	public void studentSeesHisScoreAllocation() throws Exception {
		ScoreChooseTableActivity score = (ScoreChooseTableActivity) openRound(1);
		// The minimum of 2 requires more than the header and footer, so at least one course row
		// has loaded.
		ListView list = rows(score, R.id.scorechoose_listview, 2);
		assertEquals("[摄影入门(林芳)]", texts(list, R.id.score_course_name).toString());
		assertEquals("[星期四第八节]", texts(list, R.id.score_course_no).toString());
		assertEquals("[70]", texts(list, R.id.score_course_score).toString());
		assertEquals("最多：3门", text(score.findViewById(R.id.maxCount)));
		assertEquals("已提交", text(score.findViewById(R.id.isChangeStatus)));
	}

	@Test
	public void studentGivesPointsToAnotherCourseAndSubmits() throws Exception {
		ScoreChooseTableActivity score = (ScoreChooseTableActivity) openRound(1);
		rows(score, R.id.scorechoose_listview, 2);
		score.findViewById(R.id.listview_score_footer_button).performClick();
		RobScoreTableActivity all = (RobScoreTableActivity) startNext();
		// The hashMap extra holds the current allocation. TreeMap orders it so the string is
		// stable: entry k7 carries 70 points under id sc3.
		assertEquals("{k7={score=70, id=sc3}}", new TreeMap((HashMap) all.getIntent().getSerializableExtra("hashMap")).toString());
		ListView courses = rows(all, R.id.listView, 0);
		assertEquals("[影视欣赏(何静), 篮球(孟强), 摄影入门(林芳), 日语入门(赵敏)]", texts(courses, R.id.course_name).toString());
		// 70 of the 100 points are used, which leaves 30.
		assertEquals("满分100分 已用：70 可用：30", text(all.findViewById(R.id.textview_score)));
		in(courses, 0, R.id.score_bto).performClick();
		NumberPicker picker = (NumberPicker) dialog(all).findViewById(R.id.number_picker);
		// The picker's maximum is the 30 free points, so one pick cannot push the total past 100.
		assertEquals(30, picker.getMaxValue());
		picker.setValue(30);
		dialog(all).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// 70 + 30 = 100 used, with 0 left.
		assertEquals("满分100分 已用：100 可用：0", text(all.findViewById(R.id.textview_score)));
		shadowOf(all).clickMenuItem(R.id.action_submit);
		waitFor(() -> all.isFinishing());
		// The round screen reloads until it shows two course rows.
		waitFor(() -> texts(rows(score, R.id.scorechoose_listview, 2), R.id.score_course_score).size() == 2);
		ListView list = rows(score, R.id.scorechoose_listview, 2);
		// sorted pairs each name with its points and sorts the pairs, so row order does not
		// matter.
		assertEquals("[影视欣赏(何静)=30, 摄影入门(林芳)=70]", sorted(list, R.id.score_course_name, R.id.score_course_score));
	}

	@Test
	public void studentSeesHisChosenModules() throws Exception {
		ModelChooseTableActivity model = (ModelChooseTableActivity) openRound(2);
		ListView list = rows(model, R.id.coursetable_list, 2);
		assertEquals("[物理+化学+地理]", texts(list, R.id.course_content).toString());
		assertEquals("最多：2门", text(model.findViewById(R.id.max_text)));
		assertEquals("最少：1门", text(model.findViewById(R.id.min_text)));
		assertEquals("已提交", text(model.findViewById(R.id.present_status_text)));
	}

	@Test
	public void studentChoosesModulesAndSubmits() throws Exception {
		ModelChooseTableActivity model = (ModelChooseTableActivity) openRound(2);
		rows(model, R.id.coursetable_list, 2);
		model.findViewById(R.id.addcourse_btn).performClick();
		RobModelTableActivity all = (RobModelTableActivity) startNext();
		// The idStr extra names the combination already chosen, m2.
		assertEquals("m2", all.getIntent().getStringExtra("idStr"));
		// shown waits for rows laid out on screen, not just an adapter count.
		ListView modules = shown(all, R.id.listView);
		assertEquals("[物理+化学+生物, 物理+化学+地理, 历史+政治+地理, 物理+生物+政治]", texts(modules, R.id.course_name).toString());
		assertEquals("[录取人数：2, 录取人数：1, 录取人数：1, 录取人数：0]", texts(modules, R.id.enroll_text).toString());
		// The second combination is the chosen one, so its button reads 退选.
		assertEquals("[选择, 退选, 选择, 选择]", texts(modules, R.id.score_bto).toString());
		in(modules, 0, R.id.score_bto).performClick();
		shadowOf(all).clickMenuItem(R.id.action_submit);
		waitFor(() -> all.isFinishing());
		waitFor(() -> texts(rows(model, R.id.coursetable_list, 2), R.id.course_content).size() == 2);
		// The list now holds the old choice and the new one.
		assertEquals("[物理+化学+地理, 物理+化学+生物]", texts(rows(model, R.id.coursetable_list, 2), R.id.course_content).toString());
	}

	@Test
	public void backAfterAChangeAsksFirstAndLeavesOnConfirm() throws Exception {
		RobModelTableActivity all = modules();
		// One change is made, so that leaving asks first.
		in(shown(all, R.id.listView), 0, R.id.score_bto).performClick();
		// Back is sent as a down and then an up key event, the way a key press reaches the
		// activity.
		all.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		all.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// dialog waits for the confirmation. Until it is confirmed, the screen stays open.
		dialog(all);
		assertFalse(all.isFinishing());
		confirm(all);
		assertTrue(all.isFinishing());
	}

	@Test
	public void theServerHoldsTheRoundsLimits() throws Exception {
		RobModelTableActivity all = modules();
		ListView modules = shown(all, R.id.listView);
		// Rows 0 and 2, added to the already chosen row 1, make three, over the maximum of 2.
		in(modules, 0, R.id.score_bto).performClick();
		in(modules, 2, R.id.score_bto).performClick();
		shadowOf(all).clickMenuItem(R.id.action_submit);
		assertEquals("超出最多选项;最多为2项", message(all));
		// Each tap toggles its row, so rows 0 and 2 are dropped and so is row 1. None is left,
		// under the minimum of 1.
		for (int i = 0; i < 3; i++) {
			in(modules, i, R.id.score_bto).performClick();
		}
		shadowOf(all).clickMenuItem(R.id.action_submit);
		// This is waited for because the earlier bar may still be the last child.
		waitFor(() -> "未达到最小选课数;最少为1项".equals(message(all)));
	}

	/** The module list that the model round's add button opens. */
	private RobModelTableActivity modules() throws Exception {
		ModelChooseTableActivity model = (ModelChooseTableActivity) openRound(2);
		// The list must load before the add button is pressed.
		rows(model, R.id.coursetable_list, 2);
		model.findViewById(R.id.addcourse_btn).performClick();
		return (RobModelTableActivity) startNext();
	}

	/** The list once its rows show on the screen. */
	private ListView shown(Activity a, int id) throws Exception {
		waitFor(() -> ((ListView) a.findViewById(id)).getChildCount() > 0);
		return (ListView) a.findViewById(id);
	}

	/** Each row as name=value, sorted. */
	private static String sorted(ListView list, int name, int value) {
		List<String> l = texts(list, name);
		List<String> v = texts(list, value);
		// Both lists come from the same rows, so index i of each belongs to the same course.
		for (int i = 0; i < l.size(); i++) {
			l.set(i, l.get(i) + "=" + v.get(i));
		}
		Collections.sort(l);
		return l.toString();
	}
}
