/*
 * Lists school names for a search box and narrows them as the user types. selectResult holds what
 * is shown and starts as the full list passed in. performFiltering replaces it with either that
 * full list or a fresh list of matches, then calls notifyDataSetChanged so getCount and getView
 * read the new result.
 */
package com.selberix.xdet.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selberix.xdet.R;
import com.selberix.xdet.entity.Schools;

import java.util.ArrayList;
import java.util.List;

public class SearchAutoAdapter extends BaseAdapter{
	private Context mContext;
	private List selectResult;// 符合过滤条件的结果集
	private final Object mLock = new Object();
	/**
	 * Caps the number of matches; a value of zero or less disables the cap.
	 */
	private int mMaxMatch = 10;// 搜索结果的最大条数
	private List allSchoolDate;
	
	public SearchAutoAdapter(Context context, int maxMatch,List addressModels) {
		mContext = context;
		this.mMaxMatch = maxMatch;
		allSchoolDate=addressModels;
		// The caller's list is assigned by reference, so the unfiltered result is that same list
		// object.
		selectResult=allSchoolDate;
	}

	@Override
	public int getCount() {
		Log.i("cyl", "getCount");
		return selectResult == null ? 0 : selectResult.size();
	}

	@Override
	public Object getItem(int position) {
		return selectResult == null ? 0 : selectResult.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AutoHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.search_school_item,parent,false);
			holder = new AutoHolder();
			holder.content = (TextView) convertView.findViewById(R.id.school_search_content);
			convertView.setTag(holder);
		} else {
			holder = (AutoHolder) convertView.getTag();
		}
				
		Schools schoolSchool=(Schools) selectResult.get(position);
		holder.content.setText(schoolSchool.getName());		
		return convertView;
	}

	/**
	 * 自定义过滤规则，过滤符合条件的Item
	 */
	public void performFiltering(CharSequence prefix) {
		if(prefix == null || prefix.length() == 0){
			synchronized (mLock) {
				selectResult = allSchoolDate;
			}
		}else{
			// Matching ignores case by lowercasing both the prefix and each name, but the entry
			// added keeps the name's original case.
			String strContent = prefix.toString().toLowerCase();  
			int count = allSchoolDate.size();  
			ArrayList newValues = new ArrayList(count);  
			for (int i = 0; i < count; i++) {  
				String value = ((Schools)allSchoolDate.get(i)).getName() ;
				String id=((Schools)allSchoolDate.get(i)).getId();
				int no=((Schools)allSchoolDate.get(i)).getNo();
				
				String valueText = value.toLowerCase(); 
				valueText.contains(strContent);
				// First match against the whole ,non-splitted value  
				 //该名字以输入的字符串开头就添加到过滤后的列表中  
				if (valueText.startsWith(strContent)) {  
					// Matches are new Schools objects built from the id, name and no of the source
					// entry.
					newValues.add(new Schools(id, value,no));  
				}else {  
					// A name matches if the whole name or any space-separated word starts with the
					// prefix; for "north hill school" and prefix "hill" the whole name fails but
					// the word "hill" matches, and the break stops the same name being added
					// twice.
					final String[] words = valueText.split(" ");//以空格为标示，  
					if (words.length > 0)   

						for (String word : words) {//取其中的某个单词  
							if (word.startsWith(strContent)) {//如果以此开头  
								newValues.add(new Schools(id, value,no));//就添加  
								break;    
							}  
						}  
				}
				// With mMaxMatch 10 the loop stops right after the tenth match is added, since the
				// size is then greater than 9.
				if (mMaxMatch > 0) {  
					if (newValues.size() > mMaxMatch - 1) {  
						break;  
					}  
				}  
			}
			selectResult = newValues;
		}
		 notifyDataSetChanged();  
	}

	class AutoHolder {
		TextView content;
	}
}
