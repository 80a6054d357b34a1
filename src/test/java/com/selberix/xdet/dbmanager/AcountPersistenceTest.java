/*
 * Checks the saved login store. On a fresh database, lastUserInfo returns null. It then returns
 * the login saved last, with the newest time. Saving a known account again replaces that account's
 * name instead of adding a row. The map holds strings, so the numeric type 1 reads back as "1".
 */
package com.selberix.xdet.dbmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;

import org.junit.Test;

import com.selberix.xdet.AppTestCase;

/** The saved login that a later launch resumes from. */
public class AcountPersistenceTest extends AppTestCase {

	@Test
	public void lastUserIsTheNewestLoginAndARepeatedLoginUpdatesItsRow() {
		assertNull(AcountPersistence.lastUserInfo(app()));
		AcountPersistence.saveLoginSuccessUser(app(), "s001", "11", "Ann", 1, 0, "20261201080000", "7");
		AcountPersistence.saveLoginSuccessUser(app(), "t001", "22", "Bob", 0, 1, "20261202080000", "7");
		assertEquals("22", AcountPersistence.lastUserInfo(app()).get("uid"));

		// s001 now has the newest time, so it becomes the last user again, with its new name.
		AcountPersistence.saveLoginSuccessUser(app(), "s001", "11", "Ann Lee", 1, 0, "20261203080000", "7");
		HashMap last = AcountPersistence.lastUserInfo(app());
		assertEquals("11", last.get("uid"));
		assertEquals("Ann Lee", last.get("name"));
		assertEquals("1", last.get("type"));
		assertEquals("7", last.get("schoolId"));
	}
}
