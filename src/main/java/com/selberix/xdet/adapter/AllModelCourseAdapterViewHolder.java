/*
 * Caches one course row's four count labels, its name label and its toggle button.
 */
package com.selberix.xdet.adapter;

import android.widget.Button;
import android.widget.TextView;

class AllModelCourseAdapterViewHolder {
	TextView max_text;
	TextView min_text;
	TextView plan_text;
	TextView enroll_text;
	TextView course_name;
	Button score_bto;
}
