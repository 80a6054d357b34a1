package com.selberix.xdet.adapter;

import android.widget.Button;
import android.widget.TextView;

/**
 * Views of one course row, kept in the row tag for reuse.
 */
class RobTableListAdapter$ViewHolder {
	TextView week_no;
	TextView name_teacher;
	TextView classcount;
	TextView selectcount;
	Button statusButton; // 选课退课状态按钮
}
