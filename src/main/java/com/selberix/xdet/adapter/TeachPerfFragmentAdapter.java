/*
 * Lists Teachmark entries as rows with a name, a score and a circular avatar. It uses the same row
 * layout as the ranked performance list but hides that layout's ranking and arrow views. Avatars
 * load asynchronously through the ImageLoader, options and listener passed in by the caller, so
 * the adapter holds no loading state of its own. Rows are recycled through a ViewHolder in each
 * view tag.
 */
package com.selberix.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selberix.common.utils.AvatarUriUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.customui.CircleImageView;
import com.selberix.xdet.entity.Teachmark;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

/**
 * <p>
 * Description:学生综合监测表现列表适配器
 * </p>
 * 
 */
public class TeachPerfFragmentAdapter extends BaseAdapter {
	public static final String TAG = "SchoolNewAdapter";

	private Context context;
	private List teachmarks;
	
	private ImageLoader imageloader; // 异步图片加载器
	private DisplayImageOptions options; // 图片加载配置
	private ImageLoadingListener animateFirstListener; // 图片加载监听器

	public TeachPerfFragmentAdapter(Context context, List teachmarks,ImageLoader imageloader, DisplayImageOptions options,ImageLoadingListener animateFirstListener) {
		this.context = context;
		this.teachmarks = teachmarks;
		this.imageloader = imageloader;
		this.options = options;
		this.animateFirstListener = animateFirstListener;
	}

	@Override
	public int getCount() {
		return teachmarks.size();
	}

	@Override
	public Object getItem(int position) {
		return teachmarks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_list_item_pef_performance_item2, parent,
					false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.score = (TextView) convertView.findViewById(R.id.score);
			holder.ranking = (TextView) convertView.findViewById(R.id.ranking);
			holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
			holder.headImage = (CircleImageView) convertView.findViewById(R.id.head_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		Teachmark teachmark = (Teachmark) teachmarks.get(position);
		holder.name.setText(teachmark.getName());
		// The rank is written as text through string concatenation, yet the ranking and arrow
		// views are hidden on every bind, so no row ever shows them.
		holder.ranking.setText(teachmark.getRank()+ "");
		holder.ranking.setVisibility(View.GONE);
		holder.arrow.setVisibility(View.GONE);
		
		String uri = null;
		// A score equal to the string "null" is shown as empty text. getScore() must not return a
		// null reference, because equals is called on it.
		if(!teachmark.getScore().equals("null")) {
			holder.score.setText(teachmark.getScore());
		} else {
			holder.score.setText("");
		}

		// Requested on every bind, so a recycled row's image view is pointed at the current
		// student's avatar rather than the one it showed before.
		uri = AvatarUriUtils.getUri(context, teachmark.getStudentId(), 1);
		imageloader.displayImage(uri, holder.headImage, options,animateFirstListener);
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView score;
		TextView ranking;
		ImageView arrow;
		CircleImageView headImage;
	}

}
