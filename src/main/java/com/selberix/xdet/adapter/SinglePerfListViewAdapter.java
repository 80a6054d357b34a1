/*
 * Binds Teachmark entries to rows with a name, a score and a round avatar loaded by the supplied
 * ImageLoader. The caller provides the loader, its display options and the loading listener, and
 * every row uses those same instances. Row views are inflated once and their children cached in a
 * ViewHolder tag.
 */
package com.selberix.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selberix.common.utils.AvatarUriUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.customui.CircleImageView;
import com.selberix.xdet.entity.Teachmark;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

public class SinglePerfListViewAdapter extends BaseAdapter {
	public static final String TAG = "SchoolNewAdapter";
	private Context context;
	private List markDate;
	private ImageLoader imageloader;
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener;
	public SinglePerfListViewAdapter(Context context,List markDate,ImageLoader imageloader,DisplayImageOptions options,ImageLoadingListener animateFirstListener){
		this.context=context;
		this.markDate=markDate;
		this.imageloader=imageloader;
		this.options=options;
		this.animateFirstListener=animateFirstListener;
		
	
	}
	
	@Override
	public int getCount() {
		
		return markDate.size();
	}

	@Override
	public Object getItem(int position) {
		return markDate.get(position);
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
					R.layout.single_person_perf_listview_item, parent, false);
			holder = new ViewHolder();
		
			 holder.name=(TextView)convertView.findViewById(R.id.single_prf_name);
			 holder.score=(TextView)convertView.findViewById(R.id.single_prf_score);
			 holder.headImage=(CircleImageView)convertView.findViewById(R.id.single_prf_imageView);
			 
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Binding runs for both new and recycled views, so every field is set each time; the score
		// branch below writes empty text rather than skipping so an earlier row's score never
		// lingers.
		final Teachmark mark=(Teachmark)markDate.get(position);
		holder.name.setText(mark.getName());
		// getScore must not be null. The literal text "null" counts as no score and leaves the
		// score view empty.
		if(!mark.getScore().equals("null"))
		{
			holder.score.setText(mark.getScore());
		}
		else
		{
			holder.score.setText("");
		}
		// The avatar address comes from AvatarUriUtils using the student id and the constant 1,
		// and it is requested on every bind so a recycled row gets the current student's picture.
		String uri = AvatarUriUtils.getUri(context, mark.getStudentId(), 1);
		imageloader.displayImage(uri, holder.headImage,options,animateFirstListener);
		 
		return convertView;
	}
	static class ViewHolder {
		TextView name;
		TextView score;
		CircleImageView headImage;
	}

}
