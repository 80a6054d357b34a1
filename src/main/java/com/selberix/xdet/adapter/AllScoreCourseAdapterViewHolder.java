/*
 * Caches a score row's three text labels and its score button.
 */
package com.selberix.xdet.adapter;

import android.widget.Button;
import android.widget.TextView;

class AllScoreCourseAdapterViewHolder {
	TextView no_name;
	TextView course_name;
	TextView address_name;
	Button score_bto;
}
