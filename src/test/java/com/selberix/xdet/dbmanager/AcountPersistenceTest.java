package com.selberix.xdet.dbmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Application;
import android.content.Context;

/** The saved login that a later launch resumes from (job A5). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AcountPersistenceTest {

	@Test
	public void lastUserIsTheNewestLoginAndARepeatedLoginUpdatesItsRow() {
		Context context = RuntimeEnvironment.getApplication();
		assertNull(AcountPersistence.lastUserInfo(context));
		AcountPersistence.saveLoginSuccessUser(context, "s001", "11", "Ann", 1, 0, "20261201080000", "7");
		AcountPersistence.saveLoginSuccessUser(context, "t001", "22", "Bob", 0, 1, "20261202080000", "7");
		assertEquals("22", AcountPersistence.lastUserInfo(context).get("uid"));

		AcountPersistence.saveLoginSuccessUser(context, "s001", "11", "Ann Lee", 1, 0, "20261203080000", "7");
		HashMap last = AcountPersistence.lastUserInfo(context);
		assertEquals("11", last.get("uid"));
		assertEquals("Ann Lee", last.get("name"));
		assertEquals("1", last.get("type"));
		assertEquals("7", last.get("schoolId"));
	}
}
