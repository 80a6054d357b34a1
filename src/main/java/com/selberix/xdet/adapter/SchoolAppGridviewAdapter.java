/*
 * Feeds a grid of menu cells from a list of HashMaps, each holding an Integer image resource under
 * "resid", a String title under "title" and a String count under "badgeCount". getView inflates a
 * cell only when no recycled view is given, caches its child views and a BadgeView in a ViewHolder
 * stored as the view's tag, then rebinds image, title and badge on every call.
 */
package com.selberix.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selberix.xdet.R;
import com.selberix.xdet.customui.BadgeView;
import com.selberix.xdet.customui.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchoolAppGridviewAdapter extends BaseAdapter {
	private static final String TAG = "SunShineMenuAdapter";
	private Context context;
	private List meunLists;
	private List showFlagArrays;
	private Map badgeViewMap;
	private int screemwidth; 
	public SchoolAppGridviewAdapter(Context context, List meunLists,int screemwidth) {
		this.context = context;
		this.meunLists = meunLists;
		this.screemwidth = screemwidth;
		showFlagArrays = new ArrayList();
		badgeViewMap = new HashMap();
	}

	@Override
	public int getCount() {
		return meunLists.size();
	}

	@Override
	public Object getItem(int position) {
		return meunLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Only a fresh inflate builds the holder and the badge; recycled views reuse both from the
		// tag, so the setup in this branch runs once per view.
		if (convertView == null) {
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.sunshine_menugrid_item, parent,false);
			holder = new ViewHolder();
			holder.rootLayout = (ImageView) convertView
					.findViewById(R.id.menu_RealtiveLayout);
			holder.menuImageView = (CircleImageView) convertView
					.findViewById(R.id.sunshine_menu_imageview);
			holder.menuImageView.setBorderColor(context.getResources().getColor(R.color.red));
			holder.menuTitleText = (TextView) convertView
					.findViewById(R.id.sunshine_menu_textview);

			// The badge is attached to the root image view, and its position and margin are set
			// once here rather than on every bind.
			holder.badgeView = new BadgeView(context, holder.rootLayout);
			holder.badgeView.setBadgePosition(2);
			holder.badgeView.setBadgeMargin(10);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HashMap map = (HashMap) meunLists.get(position);

		holder.menuImageView.setImageResource((Integer) (map.get("resid")));
		holder.menuTitleText.setText((String) map.get("title"));

		// The count must be a non-null String; a null value fails at the equals call below, and a
		// non-String value fails at this cast.
		String str = (String) map.get("badgeCount");

		// show the badge only when there is a non-zero count
		if (!str.equals("0")) {
			holder.badgeView.setText(str);
			holder.badgeView.show();
		} else {
			// Hiding explicitly matters because a recycled cell may still show a badge from an
			// earlier row; "3" shows a badge reading 3 and "0" hides it, while the comparison is
			// on text, so "00" would still show a badge.
			holder.badgeView.hide();
		}

		return convertView;
	}


	static class ViewHolder {
		ImageView rootLayout;
		CircleImageView menuImageView;
		BadgeView badgeView;
		TextView menuTitleText;
	}
}
