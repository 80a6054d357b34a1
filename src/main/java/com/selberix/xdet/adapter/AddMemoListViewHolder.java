/*
 * Caches a memo row's date and content views in the row's tag.
 */
package com.selberix.xdet.adapter;

import android.widget.TextView;

class AddMemoListViewHolder {
	TextView date_text;
	TextView content_text;
}
