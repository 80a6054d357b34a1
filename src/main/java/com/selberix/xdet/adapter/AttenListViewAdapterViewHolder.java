/*
 * Caches an attendance row's avatar view and its five text labels.
 */
package com.selberix.xdet.adapter;

import android.widget.TextView;

import com.selberix.xdet.customui.CircleImageView;

class AttenListViewAdapterViewHolder {
	CircleImageView atten_img;
	TextView name;
	TextView date;
	TextView no;
	TextView team;
	TextView status;
}
