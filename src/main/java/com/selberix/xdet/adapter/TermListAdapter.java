package com.selberix.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selberix.xdet.R;
import com.selberix.xdet.XDApplication;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.TermYear;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

/**
 * The terms to choose from. The adapter asks the current role for the term list itself and shows
 * each term's name; a failed request leaves the list empty.
 */
public class TermListAdapter extends BaseAdapter implements DataParserComplete {

	private Context context;
	private List data = new ArrayList();

	public TermListAdapter(Context context) {
		this.context = context;
		((XDApplication) context.getApplicationContext()).getRole().termYears(this);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.title_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.title)).setText(((TermYear) data.get(position)).getTermName());
		return convertView;
	}

	@Override
	public void parserCompleteFail(Response response) {
	}

	@Override
	public void parserCompleteSuccess(Object object) {
		// Only the terms (type 1) are offered, not the school years they belong to.
		for (Object o : (List) object) {
			if (((TermYear) o).getType() == 1) {
				data.add(o);
			}
		}
		notifyDataSetChanged();
	}
}
