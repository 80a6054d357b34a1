/*
 * Walks the grab round from the rounds list to the slot list (ChooseTableDetailsActivity) and on
 * to the class list (RobTableActivity) for one slot, choosing, dropping and confirming classes.
 * details builds the slot screen with its own ActivityController. A test can then pause and resume
 * that screen after a choice and read the counts it shows afterwards. Lists are read through
 * ElectivesCase. rows waits for a count above a minimum that allows for a header. texts skips
 * headers and footers. message waits for the AppMsg bar.
 */
package com.selberix.xdet.electives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.selberix.xdet.R;
import com.selberix.xdet.activity.ChooseTableActivity;
import com.selberix.xdet.activity.ChooseTableDetailsActivity;
import com.selberix.xdet.activity.ModelChooseTableActivity;
import com.selberix.xdet.activity.RobTableActivity;
import com.selberix.xdet.activity.ScoreChooseTableActivity;
import com.selberix.xdet.entity.SelectiveCourse;
import com.selberix.xdet.entity.SelectiveCourseSeat;

/**
 * The rounds and a grab round: the slots with the chosen and pending counts, picking a
 * class for a slot, dropping one, confirming the selection.
 */
public class GrabRoundTest extends ElectivesCase {

	@Test
	public void studentSeesTheRoundsAndOpensEachByItsType() throws Exception {
		ChooseTableActivity rounds = openRounds();
		// A minimum of 0 is enough here because the rounds list has no header.
		ListView list = rows(rounds, R.id.list_choose_list, 0);
		assertEquals("[2026-2027学年第二学期校本选修课, 2026-2027学年第二学期拓展课志愿, 高二选考科目组合志愿, 2025-2026学年第二学期校本选修课, 2027年暑期研学志愿]",
				texts(list, R.id.schooltime_table_item_term_title).toString());
		assertEquals("[进行中, 进行中, 进行中, 已结束, 未开始]", texts(list, R.id.schooltime_table_item_item_status).toString());
		// The first three rows have different types. screens[i] is the activity row i must open.
		Class<?>[] screens = { ChooseTableDetailsActivity.class, ScoreChooseTableActivity.class, ModelChooseTableActivity.class };
		for (int i = 0; i < 3; i++) {
			list.performItemClick(null, i, i);
			// getNextStartedActivity takes each intent off the queue, so every loop pass sees only
			// its own tap.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// The Selective extra carries the tapped round; row i has id "x" + (i + 1).
			assertEquals("x" + (i + 1), ((SelectiveCourse) next.getParcelableExtra("Selective")).getSelectiveID());
		}
		// Row 4, 未开始, shows a message instead of opening a screen.
		list.performItemClick(null, 4, 4);
		assertEquals("选课未开始,请稍后 !", message(rounds));
		// null means the tap on row 4 started nothing.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void studentSeesHisSlotsWithChosenAndPendingCounts() throws Exception {
		ChooseTableDetailsActivity details = (ChooseTableDetailsActivity) openRound(0);
		// The minimum is 1 because the slot list has one header. Slot rows start at position 1.
		ListView slots = rows(details, R.id.list_choose_list, 1);
		assertEquals("[星期三(第七节), 星期五(第七节)]", texts(slots, R.id.schooltime_table_detalis_item_week_no).toString());
		// Position 2 is the second slot, already chosen with 心理健康, so its button offers 退选.
		assertEquals("心理健康", text(in(slots, 2, R.id.schooltime_table_detalis_item_teacher_name)));
		assertEquals("退选", text(in(slots, 2, R.id.schooltime_table_detalis_item_bt)));
		// One slot is free and one is chosen, and the round is not submitted yet.
		assertEquals("待选:1", text(details.findViewById(R.id.wc_selective)));
		assertEquals("已选:1", text(details.findViewById(R.id.sc_selective)));
		assertEquals("未提交", text(details.findViewById(R.id.wrap_course_status)));
	}

	@Test
	public void studentPicksAClassForAFreeSlot() throws Exception {
		ActivityController<ChooseTableDetailsActivity> details = details();
		// Position 1 is the first slot, the free one.
		RobTableActivity rob = openSlot(details.get(), 1);
		ListView classes = rows(rob, R.id.listView, 0);
		assertEquals("[书法(周文), 机器人编程(郑浩), 合唱(林芳)]", texts(classes, R.id.txt_table_teacher).toString());
		assertEquals("[已选人数:1, 已选人数:1, 已选人数:1]", texts(classes, R.id.txt_selectcount).toString());
		pick(rob, classes, 0);
		// The chosen class's count goes from 1 to 2 once the choice has gone through.
		waitFor(() -> "[已选人数:2, 已选人数:1, 已选人数:1]".equals(texts(classes, R.id.txt_selectcount).toString()));
		assertEquals("退选", text(in(classes, 0, R.id.status_button)));
		// Pausing and resuming the slot screen makes it show the choice made on the class screen.
		details.pause().resume();
		waitFor(() -> "待选:0".equals(text(details.get().findViewById(R.id.wc_selective))));
		// The first slot now names 书法.
		assertEquals("书法", text(in(slots(details.get()), 1, R.id.schooltime_table_detalis_item_teacher_name)));
	}

	@Test
	public void theServerRefusesAFullCourseOrAFullClass() throws Exception {
		RobTableActivity rob = openSlot(details().get(), 1);
		ListView classes = rows(rob, R.id.listView, 0);
		// Class row 1 is refused as a full course and row 2 as a full class. Each tap asks for
		// confirmation first.
		in(classes, 1, R.id.status_button).performClick();
		confirm(rob);
		assertEquals("课程人数达到上限", message(rob));
		in(classes, 2, R.id.status_button).performClick();
		confirm(rob);
		// This one is waited for because the first bar may still be the last child when it is
		// read.
		waitFor(() -> "班级人数达到上限".equals(message(rob)));
	}

	@Test
	public void studentDropsAChosenClass() throws Exception {
		ChooseTableDetailsActivity details = details().get();
		// The drop button of the second slot, the chosen one.
		in(slots(details), 2, R.id.schooltime_table_detalis_item_bt).performClick();
		// The confirmation names the course being dropped.
		assertEquals("确认退选-心理健康-?", text(dialog(details).findViewById(android.R.id.message)));
		confirm(details);
		// Both slots are free again, so 待选 reaches 2.
		waitFor(() -> "待选:2".equals(text(details.findViewById(R.id.wc_selective))));
		assertEquals("已选:0", text(details.findViewById(R.id.sc_selective)));
		assertEquals("", text(in(slots(details), 2, R.id.schooltime_table_detalis_item_teacher_name)));
	}

	@Test
	public void studentConfirmsOnlyWhenEverySlotIsChosen() throws Exception {
		ActivityController<ChooseTableDetailsActivity> details = details();
		// With one slot still free, submitting only warns, naming the 1 course left to choose.
		details.get().findViewById(R.id.submit_btn).performClick();
		assertEquals("您还有1门课程需要选择，请选择完后再提交!", text(dialog(details.get()).findViewById(android.R.id.message)));
		// Confirming the warning only closes it; nothing is submitted.
		confirm(details.get());
		RobTableActivity rob = openSlot(details.get(), 1);
		pick(rob, rows(rob, R.id.listView, 0), 0);
		details.pause().resume();
		waitFor(() -> "待选:0".equals(text(details.get().findViewById(R.id.wc_selective))));
		details.get().findViewById(R.id.submit_btn).performClick();
		confirm(details.get());
		// 已提交 shows once the submission has gone through, and the submit button is hidden.
		waitFor(() -> "已提交".equals(text(details.get().findViewById(R.id.wrap_course_status))));
		assertEquals(View.GONE, details.get().findViewById(R.id.submit_btn).getVisibility());
		// After reopening the rounds, row 0 itself must carry the submited state.
		ListView list = rows(openRounds(), R.id.list_choose_list, 0);
		list.performItemClick(null, 0, 0);
		assertEquals(SelectiveCourse.SubmitType.submited, ((SelectiveCourse) shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getParcelableExtra("Selective")).getSubmitType());
	}

	@Test
	public void anEndedRoundShowsItsSlotsButTakesNoChoice() throws Exception {
		// Row 3 is the round that has ended.
		ChooseTableDetailsActivity details = (ChooseTableDetailsActivity) openRound(3);
		ListView slots = slots(details);
		assertEquals("围棋", text(in(slots, 1, R.id.schooltime_table_detalis_item_teacher_name)));
		assertEquals("已结束", text(details.findViewById(R.id.course_status_text)));
		assertEquals(View.GONE, details.findViewById(R.id.submit_btn).getVisibility());
		// Tapping a slot of the ended round shows a message and opens nothing.
		slots.performItemClick(null, 1, 1);
		assertEquals("本次选课已结束", message(details));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** The grab round's screen, opened from the rounds, with its slots loaded. */
	private ActivityController<ChooseTableDetailsActivity> details() throws Exception {
		// The intent is taken off the queue and built here instead of through startNext, so the
		// test owns the controller.
		rows(openRounds(), R.id.list_choose_list, 0).performItemClick(null, 0, 0);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityController<ChooseTableDetailsActivity> c = Robolectric.buildActivity(ChooseTableDetailsActivity.class, next).setup();
		// The slots must load before the controller is handed back.
		slots(c.get());
		return c;
	}

	private ListView slots(ChooseTableDetailsActivity details) throws Exception {
		return rows(details, R.id.list_choose_list, 1);
	}

	/** Taps the slot in row i (after the header); the classes screen it opens. */
	private RobTableActivity openSlot(ChooseTableDetailsActivity details, int i) throws Exception {
		ListView slots = slots(details);
		slots.performItemClick(null, i, i);
		RobTableActivity rob = (RobTableActivity) startNext();
		// The slot reaches the class screen in the Seat extra. Every slot opened here is a free
		// one, with select id "0".
		assertTrue(((SelectiveCourseSeat) rob.getIntent().getParcelableExtra("Seat")).getSelectID().equals("0"));
		return rob;
	}

	/** Chooses the class in row i and waits until the list shows it taken. */
	private void pick(RobTableActivity rob, ListView classes, int i) throws Exception {
		in(classes, i, R.id.status_button).performClick();
		// The message names 书法, so pick fits only row 0 of this class list.
		assertEquals("确认选择-书法-?", text(dialog(rob).findViewById(android.R.id.message)));
		confirm(rob);
		// The button turns to 退选 once the choice has gone through.
		waitFor(() -> "退选".equals(text(in(classes, i, R.id.status_button))));
	}
}
