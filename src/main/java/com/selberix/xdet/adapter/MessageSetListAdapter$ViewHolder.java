package com.selberix.xdet.adapter;

import android.widget.TextView;

import com.selberix.xdet.customui.SlideSwitch;

/**
 * Caches a row's title and switch so recycled rows skip findViewById.
 */
class MessageSetListAdapter$ViewHolder {
	TextView title_text;
	SlideSwitch swich_bto;
}
