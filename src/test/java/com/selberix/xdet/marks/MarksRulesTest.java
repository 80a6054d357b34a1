/*
 * Checks three rules the marks screens depend on: the exam list parser turns the reply's response
 * code into an error or stores the exams, Teachmark's natural order ranks scores and letter
 * grades, and the performance list shows its empty view when the server has no exams. The parse
 * helper records what the failure callback reports, and the sorted helper wraps each score in a
 * Teachmark and reads the order back. The empty-term test restarts the stub school server on its
 * old port, so the app still reaches it at the address it already uses.
 */
package com.selberix.xdet.marks;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import android.widget.ListView;
import android.widget.TextView;

import com.selberix.xdet.R;
import com.selberix.xdet.activity.TeachPerfActivity;
import com.selberix.xdet.dataparser.MarkDataParser;
import com.selberix.xdet.dbmanager.ExamPersistence;
import com.selberix.xdet.entity.Exam;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.entity.Teachmark;
import com.selberix.xdet.interfaces.DataParserComplete;

import stubs.school.SchoolServer;

/** What the marks jobs rest on: the exam list's status codes and store, the score order, an empty term. */
public class MarksRulesTest extends MarksTestCase {

	@Test
	public void examListParserMapsStatusCodesAndStoresEachExamOnce() throws Exception {
		// A response code of 0 is reported as exce_error and 100 as check_error; neither reply
		// carries a result.
		assertEquals(ResponseError.exce_error, parse("{\"response\":0}"));
		assertEquals(ResponseError.check_error, parse("{\"response\":100}"));
		// The exam here lacks the "no" field that the successful reply below has, and that gap
		// alone makes it a json_error.
		assertEquals(ResponseError.json_error, parse("{\"response\":1,\"result\":[{\"id\":\"e1\",\"name\":\"月考\"}]}"));
		String two = "{\"response\":1,\"result\":[{\"id\":\"e1\",\"name\":\"月考\",\"no\":1},{\"id\":\"e2\",\"name\":\"期中\",\"no\":2}]}";
		// A null error means the failure callback never ran, so the parse succeeded.
		assertEquals(null, parse(two));
		// Parsing the same ids again with the second exam renamed adds no rows and changes no
		// name: the list below still holds two entries, with the old name 期中.
		assertEquals(null, parse(two.replace("期中", "期中考试")));
		List<String> names = new ArrayList<String>();
		for (Object e : ExamPersistence.selectAllExam(app(), "u1")) {
			names.add(((Exam) e).getExamName());
		}
		// Sorting makes the check independent of the order the store returns rows in.
		Collections.sort(names);
		assertEquals("[月考, 期中]", names.toString());
	}

	@Test
	public void scoreOrderPutsHigherMarksAndPlusGradesFirst() {
		// Scores compare as numbers, highest first: "135" leads "98.5" although it would follow it
		// as a string.
		assertEquals("[135, 98.5, 90]", sorted("90", "135", "98.5"));
		assertEquals("[90.5, 90]", sorted("90", "90.5"));
		// Within a letter, + ranks above the bare letter and - below it, and every A grade
		// precedes B.
		assertEquals("[A+, A, A-, B]", sorted("B", "A-", "A+", "A"));
	}

	@Test
	public void aTermWithoutExamsShowsNoDataInsteadOfRows() throws Exception {
		// copySeed gives a writable copy of the server's seed data, whose exams array is replaced
		// by an empty one before the server reads it.
		File seed = SchoolServer.copySeed();
		JSONObject db = new JSONObject(new String(Files.readAllBytes(seed.toPath()), "UTF-8"));
		Files.write(seed.toPath(), db.put("exams", new JSONArray()).toString().getBytes("UTF-8"));
		int port = school.getPort();
		school.stop();
		school = SchoolServer.start(seed, port);
		// The freshly started server has to be told again where the chat server is.
		school.setChatServer(chat.getHostPort());
		login(STUDENT);
		ListView list = (ListView) start(TeachPerfActivity.class).findViewById(R.id.listview);
		// The empty view is set only once the exam reply has been handled, so waiting for it keeps
		// the checks from running before the load.
		waitFor(() -> list.getEmptyView() != null);
		assertEquals("暂时没有数据", ((TextView) list.getEmptyView()).getText().toString());
		assertEquals(0, list.getAdapter().getCount());
	}

	/** The error the exam list parser reports for the reply, null on success. */
	private ResponseError parse(String reply) throws Exception {
		// A one-element array lets the anonymous callback hand back its result; it is read as soon
		// as the parser returns, so the callback has to run before then.
		ResponseError[] error = { null };
		MarkDataParser.examListDataParser(app(), "u1", new JSONObject(reply), new DataParserComplete() {
			public void parserCompleteSuccess(Object data) {
			}

			public void parserCompleteFail(Response response) {
				error[0] = response.getError();
			}
		});
		return error[0];
	}

	private static String sorted(String... scores) {
		List<Teachmark> l = new ArrayList<Teachmark>();
		for (String s : scores) {
			// Only the score differs between items, so nothing else can affect the order.
			l.add(new Teachmark("id", "code", "name", s, 0));
		}
		Collections.sort(l);
		List<String> out = new ArrayList<String>();
		for (Teachmark t : l) {
			out.add(t.getScore());
		}
		return out.toString();
	}
}
