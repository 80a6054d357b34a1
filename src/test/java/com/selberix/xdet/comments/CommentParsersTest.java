/*
 * Tests the comment and notice parsers by feeding them JSON replies and recording which callback
 * they make. It checks which error each failing reply becomes, and that a parsed comment is cached
 * under the student it was fetched for.
 */
package com.selberix.xdet.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;

import com.selberix.xdet.AppTestCase;
import com.selberix.xdet.dataparser.CommentDataParser;
import com.selberix.xdet.dataparser.CommonDataParser;
import com.selberix.xdet.dbmanager.CommentPersistence;
import com.selberix.xdet.entity.DetailComment;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.interfaces.DataParserComplete;

/** The comment and notice parsers' status codes, and the cache of a comment read by the class teacher. */
public class CommentParsersTest extends AppTestCase {

	@Test
	public void failedRepliesBecomeTheErrorsTheScreensShow() throws Exception {
		// Response 0, 101 and 100 each map to a different error name.
		assertEquals("exce_error", got(p -> CommentDataParser.commentedStudentsDataParser(app(), map("s1"), json("{response:0}"), p)));
		assertEquals("server_error", got(p -> CommentDataParser.postCommentResultDataParser(json("{response:101}"), p)));
		assertEquals("check_error", got(p -> CommonDataParser.noticesDataParser(json("{response:100}"), p)));
		// A response of 1 whose payload the parser cannot use still fails, as json_error.
		assertEquals("json_error", got(p -> CommonDataParser.noticesDataParser(
				json("{response:1,result:[{id:'n1',title:'t',summary:'s',user:'u',date:'d'}]}"), p)));
		// This reply differs from the one that gets cached below only by having no date.
		assertEquals("json_error", got(p -> CommentDataParser.detailCommentDataParser(app(), map("s1"),
				json("{response:1,result:{id:'c',content:'x',teacher:'t'}}"), p)));
	}

	@Test
	public void aReadCommentIsCachedForItsStudentAndTerm() throws Exception {
		got(p -> CommentDataParser.detailCommentDataParser(app(), map("s1"),
				json("{response:1,result:{id:'c9',content:'认真',teacher:'李秀英',date:'2026-12-01'}}"), p));
		DetailComment c = CommentPersistence.selectAllCommentDetalis(app(), map("s1"));
		assertEquals("李秀英 认真 2026-12-01", c.getTeacher() + " " + c.getContent() + " " + c.getDate());
		// The cache is keyed by the map's uid, so another student finds nothing.
		assertNull(CommentPersistence.selectAllCommentDetalis(app(), map("s2")));
	}

	/**
	 * Lets each parser call be a lambda that throws checked exceptions.
	 */
	interface Parse {
		void run(DataParserComplete p) throws Exception;
	}

	/** What the parser hands back: the error's name, or "ok". */
	private static String got(Parse parse) throws Exception {
		// The array lets the callback set the result; it stays null if neither callback runs
		// before run returns.
		String[] out = { null };
		parse.run(new DataParserComplete() {
			public void parserCompleteSuccess(Object o) {
				out[0] = "ok";
			}

			public void parserCompleteFail(Response r) {
				out[0] = r.getError().name();
			}
		});
		return out[0];
	}

	private static JSONObject json(String s) throws Exception {
		return new JSONObject(s);
	}

	private static HashMap<String, String> map(String student) {
		HashMap<String, String> m = new HashMap<String, String>();
		// The teacher's id, the class and the term stay the same, and only the student's uid
		// varies.
		m.put("userid", "1000010001");
		m.put("cid", "c1");
		m.put("yid", "y2026a");
		m.put("uid", student);
		return m;
	}
}
