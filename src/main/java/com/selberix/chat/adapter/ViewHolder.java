/*
 * Holds the views of one session row so ChatSessionAdapter can fill them without looking them up
 * again.
 */
package com.selberix.chat.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.selberix.xdet.customui.BadgeView;

class ViewHolder {
	ImageView headImageView;
	TextView nameText;
	TextView dateText;
	TextView contentText;
	BadgeView badgeView;
}
