/*
 * Holds a raw course list that starts empty. getCourses returns that same list object, so callers
 * change it directly.
 */
package com.selberix.xdet.entity;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TimeTable {
	private List courses = new ArrayList();

	public void getAllCourse(Context context,String yearID) {}

	public void getCourseByDay(int day) {}

	public List getCourses() {
		return courses;
	}

}
