/*
 * Feeds hand-written JSON replies to the round-list parser and checks what it reports through its
 * completion callback: the error kind for each failing reply, and the rounds it stores under the
 * user. The parse helper clears the shared result field first, so each call returns only what that
 * call reported. It reads result straight after the parser returns, so the tests depend on the
 * parser calling back before returning; otherwise parse gives null.
 */
package com.selberix.xdet.evaluation;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import com.selberix.xdet.AppTestCase;
import com.selberix.xdet.dataparser.EvaluationTeacherDataParser;
import com.selberix.xdet.dbmanager.EvaluationPersistence;
import com.selberix.xdet.entity.Evaluation;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.interfaces.DataParserComplete;

/** The round list parser that the rounds screens rest on: its codes, and the rows it stores. */
public class EvalParserTest extends AppTestCase {

	/**
	 * Set by whichever callback the last parse received: the list of rounds on success, or the
	 * ResponseError enum on failure.
	 */
	private Object result;

	private Object parse(String reply) throws Exception {
		result = null;
		// The user id "u1" is the key the parsed rows are stored under; the later read back with
		// selectAllEvalList must use the same id.
		EvaluationTeacherDataParser.evaluationListDataParser(app(), "u1", new JSONObject(reply), new DataParserComplete() {
			public void parserCompleteSuccess(Object data) {
				result = data;
			}

			public void parserCompleteFail(Response response) {
				// The failure path yields the error enum itself, so the tests compare it directly
				// with ResponseError constants.
				result = response.getError();
			}
		});
		return result;
	}

	@Test
	public void failedRepliesBecomeTheErrorsTheScreensShow() throws Exception {
		// A response code of 0 maps to exce_error and 100 to check_error, while a code of 1 whose
		// row holds only an id gives json_error.
		assertEquals(ResponseError.exce_error, parse("{\"response\":0}"));
		assertEquals(ResponseError.check_error, parse("{\"response\":100}"));
		assertEquals(ResponseError.json_error, parse("{\"response\":1,\"result\":[{\"id\":\"r1\"}]}"));
	}

	@Test
	public void roundsAreStoredForTheUser() throws Exception {
		List<?> rounds = (List<?>) parse("{\"response\":1,\"result\":[{\"id\":\"r1\",\"name\":\"期中评教\",\"enddate\":\"2027-01-15\",\"no\":1,\"status\":0},"
				+ "{\"id\":\"r0\",\"name\":\"期末评教\",\"enddate\":\"2026-06-30\",\"no\":2,\"status\":1}]}");
		assertEquals(2, rounds.size());
		// Index 1 must be the second round of the reply, so this expects the rows to be stored in
		// the reply's order.
		List<?> stored = EvaluationPersistence.selectAllEvalList(app(), "u1");
		assertEquals(2, stored.size());
		assertEquals("期末评教", ((Evaluation) stored.get(1)).getEvaName());
		assertEquals(1, ((Evaluation) stored.get(1)).getStatus());
	}
}
