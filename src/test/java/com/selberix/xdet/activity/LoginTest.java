package com.selberix.xdet.activity;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.selberix.xdet.AppTestCase;
import com.selberix.xdet.entity.Student;

public class LoginTest extends AppTestCase {

	@Test
	public void studentLogsInAndMainOpensWithAStudentRole() throws Exception {
		MainActivity main = login(STUDENT);
		assertTrue(app().getRole() instanceof Student);
		idleFor(3000);
	}
}
