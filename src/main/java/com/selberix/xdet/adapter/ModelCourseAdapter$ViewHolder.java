package com.selberix.xdet.adapter;

import android.widget.TextView;

/**
 * Course name view cached on a row for reuse.
 */
class ModelCourseAdapter$ViewHolder {

	TextView course_name;
}
