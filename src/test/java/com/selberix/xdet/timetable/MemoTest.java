/*
 * Two memo flows run through Robolectric. A teacher opens the first Monday lesson, picks the
 * add-memo row and builds AddMemoActivity from the captured intent. An empty save is refused, and
 * a typed memo reaches both the on-screen list and MemoPersistence. A student's memos are inserted
 * straight into MemoPersistence, opened from the main screen's more list, viewed in a dialog and
 * deleted by long press. The deletion is checked on screen and in the store.
 */
package com.selberix.xdet.timetable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.selberix.xdet.R;
import com.selberix.xdet.activity.AddMemoActivity;
import com.selberix.xdet.activity.MainActivity;
import com.selberix.xdet.activity.MemoActivity;
import com.selberix.xdet.activity.TimeTableDetalisActivity;
import com.selberix.xdet.dbmanager.MemoPersistence;
import com.selberix.xdet.entity.Memo;

/** A memo added to a lesson, then seen and deleted in 我的备忘. */
public class MemoTest extends TimetableCase {

	@Test
	public void teacherAddsAMemoToALesson() throws Exception {
		TimeTableDetalisActivity d = lesson(TEACHER);
		// rows() counts only children that hold R.id.content, so its indices trail the click
		// positions: add-memo is rows index 2 but list position 3.
		assertEquals("添加备忘", rows(menu(d), R.id.content).get(2));
		clickRow(menu(d), 3);
		// The intent is kept so AddMemoActivity can be built from it and its date extra reused in
		// the checks below.
		Intent sent = nextStarted();
		AddMemoActivity a = start(AddMemoActivity.class, sent);
		assertEquals(Arrays.asList(sent.getStringExtra("date"), "星期一", "第一节", "数学"), Arrays.asList(text(a,
				R.id.add_memo_date), text(a, R.id.add_memo_week), text(a, R.id.add_memo_no), text(a, R.id.add_memo_subject)));

		shadowOf(a).clickMenuItem(R.id.action_create);
		// Saving with no content shows this bar and stores nothing.
		assertEquals("请输入内容！", message(a));
		shadowOf(a).setCurrentFocus(a.findViewById(R.id.add_memo_content_edit));
		type(a, R.id.add_memo_content_edit, "带上周测试卷");
		shadowOf(a).clickMenuItem(R.id.action_create);
		// Gives the save time to refresh the list before it is read.
		idleFor(100);
		assertEquals(Arrays.asList("带上周测试卷"), rows((ListView) a.findViewById(R.id.add_memo_listview), R.id.memo_content));
		// A successful save also empties the input field.
		assertEquals("", text(a, R.id.add_memo_content_edit));
		// The lookup key is user id, lesson date and course id, which must match what the screen
		// saved for this lesson.
		List<?> stored = MemoPersistence.qureOnlyPid(a, app().getRole().getUserID(), sent.getStringExtra("date"), "t22_1_1");
		assertEquals("带上周测试卷", ((Memo) stored.get(0)).getContent());
		// Exactly one row: one save stores one memo.
		assertEquals(1, stored.size());
	}

	@Test
	public void myMemosAreShownOpenedAndDeleted() throws Exception {
		MainActivity main = login(STUDENT);
		String uid = app().getRole().getUserID();
		// Memos are inserted directly, so the test exercises only the memo screen, not the add
		// flow.
		MemoPersistence.insertMemo(main, uid, "t11_1_1", new Memo("2026-12-14", "星期一", "第一节", "语文", "背诵出师表"));
		MemoPersistence.insertMemo(main, uid, "t13_3_1", new Memo("2026-12-16", "星期三", "第一节", "英语", "交作文"));
		click(main, R.id.radio3);
		idleFor(500);
		// Row 1 of the more list opens MemoActivity.
		clickRow((ListView) main.findViewById(R.id.morelist), 1);
		MemoActivity a = (MemoActivity) startNext();
		ListView list = (ListView) a.findViewById(R.id.memo_listview);
		// Insertion order and date order agree for these two memos, so this check does not tell
		// them apart.
		assertEquals(Arrays.asList("背诵出师表", "交作文"), rows(list, R.id.content_textview));
		// The subject line joins period and subject with four spaces.
		assertEquals("第一节    英语", rows(list, R.id.subject_textview).get(1));

		clickRow(list, 1);
		assertEquals("交作文", ((TextView) dialog(a).findViewById(R.id.memo_content)).getText().toString());
		dialog(a).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(100);

		// The long-click listener is called directly on the first child, standing for a long press
		// on memo 0.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		assertEquals("确认删除该备忘吗 ?", shadowOf(dialog(a)).getMessage().toString());
		dialog(a).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(100);
		// Both the list and the store must lose the deleted memo.
		assertEquals(Arrays.asList("交作文"), rows(list, R.id.content_textview));
		List<?> left = MemoPersistence.qureMemo(a, uid);
		assertEquals(1, left.size());
		assertEquals("交作文", ((Memo) left.get(0)).getContent());
	}
}
