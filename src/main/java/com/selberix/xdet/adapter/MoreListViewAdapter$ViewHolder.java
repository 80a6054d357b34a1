package com.selberix.xdet.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Title and image views cached on a row for reuse.
 */
class MoreListViewAdapter$ViewHolder {

	TextView titleText;
	ImageView studyImage;
}
