/*
 * Caches a timetable row's ordinal label and its subject label.
 */
package com.selberix.xdet.adapter;

import android.widget.TextView;

class AttenceTimeTableListAdapterViewHolder {
	TextView table_no;
	TextView table_subject;
}
