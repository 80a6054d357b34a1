/*
 * Checks how TimetableDataParser turns timetable replies into Course lists or error codes. The
 * listener stores either the success data or the failure's error in one field, and parse() returns
 * that field. Success keeps the reply's order, maps week 7 to Sunday, and accepts a week given as
 * a string and a numeric id. Failure maps response codes to errors and treats a missing subject or
 * a missing response as json_error.
 */
package com.selberix.xdet.timetable;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import com.selberix.xdet.dataparser.TimetableDataParser;
import com.selberix.xdet.entity.Course;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.interfaces.DataParserComplete;

/** The timetable replies: lesson slots in order, and the status codes the screens are told. */
public class TimetableDataParserTest extends TimetableCase {

	/**
	 * Overwritten by whichever callback the last parse triggered.
	 */
	Object result;

	/**
	 * parse() returns result right after the parser call. It therefore sees the new value only if
	 * the parser calls back before returning; otherwise it returns whatever an earlier parse left.
	 */
	Object parse(String json) throws Exception {
		TimetableDataParser.timeTableJsonParser(app(), "u1", new JSONObject(json), new DataParserComplete() {
			public void parserCompleteSuccess(Object data) {
				result = data;
			}

			public void parserCompleteFail(Response response) {
				result = response.getError();
			}
		});
		return result;
	}

	@Test
	public void lessonSlotsKeepTheirOrderAndNameTheirDayAndPeriod() throws Exception {
		// The first slot has week 7 and a string id; the second has week "1" as a string and a
		// numeric id 2.
		List<?> l = (List<?>) parse("{\"response\":1,\"result\":[{\"week\":7,\"period\":3,\"id\":\"a\",\"subject\":\"语文\"},"
				+ "{\"week\":\"1\",\"period\":1,\"id\":2,\"subject\":\"数学\"}]}");
		Course sunday = (Course) l.get(0), monday = (Course) l.get(1);
		assertEquals("星期天 语文 a 3", sunday.getWeekDay() + " " + sunday.getCourse() + " " + sunday.getCourseID() + " " + sunday.getPeriod());
		// The numeric id comes back as the text "2".
		assertEquals("星期一 2", monday.getWeekDay() + " " + monday.getCourseID());
	}

	@Test
	public void failuresMapToTheirErrors() throws Exception {
		// Codes 0 and 7 both give exce_error; only 100 gives check_error.
		assertEquals(Response.ResponseError.exce_error, parse("{\"response\":0}"));
		assertEquals(Response.ResponseError.check_error, parse("{\"response\":100}"));
		assertEquals(Response.ResponseError.exce_error, parse("{\"response\":7}"));
		// A slot without subject fails the whole reply with json_error.
		assertEquals(Response.ResponseError.json_error, parse("{\"response\":1,\"result\":[{\"week\":1,\"period\":1,\"id\":\"a\"}]}"));
		// A reply without a response field is json_error too.
		assertEquals(Response.ResponseError.json_error, parse("{\"result\":[]}"));
	}
}
