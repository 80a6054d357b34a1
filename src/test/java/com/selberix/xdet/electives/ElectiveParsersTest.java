/*
 * Feeds hand-written JSON replies to SelectiveCourseDataParser and checks what reaches a
 * DataParserComplete. The round list maps its numeric fields to enum codes, and
 * ChooseTablePersistence keeps a copy per user. A score reply with no courses still carries its
 * limits. A bad result and each submit status code come back as errors. Got records whichever
 * callback fired.
 */
package com.selberix.xdet.electives;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import com.selberix.xdet.AppTestCase;
import com.selberix.xdet.dataparser.SelectiveCourseDataParser;
import com.selberix.xdet.dbmanager.ChooseTablePersistence;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.ScoreCourseResult;
import com.selberix.xdet.entity.SelectiveCourse;
import com.selberix.xdet.interfaces.DataParserComplete;

/** The rules the elective screens rest on: the round codes, the local copy, the status codes. */
public class ElectiveParsersTest extends AppTestCase {

	/** What a parser handed on: the data, or the error. */
	static class Got implements DataParserComplete {
		/**
		 * Set by the success callback only; a later failure leaves it as it was.
		 */
		Object data;
		/**
		 * Overwritten by each failure. This lets the loop below reuse one Got.
		 */
		Response.ResponseError error;

		public void parserCompleteSuccess(Object data) {
			this.data = data;
		}

		public void parserCompleteFail(Response response) {
			error = response.getError();
		}
	}

	@Test
	public void theRoundCodesReadAsTheScreensTestThemAndSurviveTheLocalCopy() throws Exception {
		Got got = new Got();
		SelectiveCourseDataParser.selectiveCoursesDataParser(app(), "u1", new JSONObject("{\"response\":1,\"result\":["
				+ "{\"id\":\"a\",\"name\":\"A\",\"gid\":\"g\",\"enddate\":\"e\",\"sdate\":\"s\",\"type\":0,\"status\":0,\"pstatus\":1,\"no\":1},"
				+ "{\"id\":\"b\",\"name\":\"B\",\"gid\":\"g\",\"enddate\":\"e\",\"sdate\":\"s\",\"type\":1,\"status\":1,\"pstatus\":0,\"no\":2},"
				+ "{\"id\":\"c\",\"name\":\"C\",\"gid\":\"g\",\"enddate\":\"e\",\"sdate\":\"s\",\"type\":2,\"status\":2,\"pstatus\":0,\"no\":3}]}"), got);
		// On success the parser hands on a List of SelectiveCourse, one per result entry, in
		// order.
		String parsed = codes((List) got.data);
		// Worked through the three entries: type 0, 1, 2 read as grab, score, model; status 0, 1,
		// 2 as going, end, unstart; pstatus 1 as submited and 0 as unsubmit.
		assertEquals("[grab going submited, score end unsubmit, model unstart unsubmit]", parsed);
		// The copy stored under u1 reads back the same codes in the same order.
		assertEquals(parsed, codes(ChooseTablePersistence.selectAllCourse(app(), "u1")));
		// Nothing is stored under a user id the parser was not given.
		assertEquals(0, ChooseTablePersistence.selectAllCourse(app(), "u2").size());
	}

	@Test
	public void theChoiceTablesKeepTheLimitsOfAnEmptyReplyAndPassOnTheErrors() throws Exception {
		Got got = new Got();
		// Response 0 with no result still yields max 3, min 1 and an empty course list.
		SelectiveCourseDataParser.scoreChooseTableDataParser(new JSONObject("{\"response\":0,\"max\":3,\"min\":1}"), got);
		ScoreCourseResult r = (ScoreCourseResult) got.data;
		assertEquals("3 1 0", r.getMax() + " " + r.getMin() + " " + r.getScoreCourses().size());
		// An empty result array under response 1 goes to the fail path as json_error.
		SelectiveCourseDataParser.modelChooseTableDataParser(new JSONObject("{\"response\":1,\"result\":[]}"), got);
		assertEquals(Response.ResponseError.json_error, got.error);
		int[] codes = { 105, 106, 107, 110, 111 };
		Response.ResponseError[] errors = { Response.ResponseError.selective_exist_error, Response.ResponseError.course_upper,
				Response.ResponseError.class_upper, Response.ResponseError.down_limit, Response.ResponseError.up_limit };
		for (int i = 0; i < codes.length; i++) {
			// Each reply holds only a response code. Codes 105, 106, 107, 110 and 111 map, in that
			// order, to the five errors above.
			SelectiveCourseDataParser.submitSelectiveCourseOption(new JSONObject().put("response", codes[i]), got);
			assertEquals(errors[i], got.error);
		}
	}

	private static String codes(List rounds) {
		StringBuilder sb = new StringBuilder();
		for (Object o : rounds) {
			SelectiveCourse c = (SelectiveCourse) o;
			// Each round becomes "type status submitType". Rounds are separated by commas and
			// bracketed, in the form of List.toString.
			sb.append(sb.length() == 0 ? "[" : ", ").append(c.getType() + " " + c.getStatus() + " " + c.getSubmitType());
		}
		return sb.append("]").toString();
	}
}
