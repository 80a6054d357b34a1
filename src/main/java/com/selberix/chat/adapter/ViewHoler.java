/*
 * Holds one friend row's views; ContactsExListAdapter keeps it as the row's tag.
 */
package com.selberix.chat.adapter;

import android.widget.TextView;

import com.selberix.xdet.customui.CircleImageView;

class ViewHoler {
	CircleImageView headImg;
	TextView nameText;
	TextView statuText;
}
