/*
 * Lists attendance records. Each row shows the student's name and avatar, the date with its
 * weekday, the teacher and period names, and the status in a colour chosen by its value. The
 * caller supplies the image loader, display options and listener, so this adapter only supplies
 * the avatar address and the target view. Rows are reused through a cached view holder.
 */
package com.selberix.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selberix.common.utils.AvatarUriUtils;
import com.selberix.common.utils.XDDateUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.customui.CircleImageView;
import com.selberix.xdet.entity.TeacherAttence;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

public class AttenListViewAdapter extends BaseAdapter{
	
	public static final String TAG = "SchoolNewAdapter";
	private Context context;
	private ImageLoader imageloader;
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener;
	@SuppressWarnings("rawtypes")
	private List data;

	public AttenListViewAdapter(Context context,@SuppressWarnings("rawtypes") List data,
			ImageLoader imageloader, DisplayImageOptions options,
			ImageLoadingListener animateFirstListener){
		this.context = context;
		this.data = data;
		this.imageloader = imageloader;
		this.options= options;
		this.animateFirstListener = animateFirstListener;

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
		AttenListViewAdapterViewHolder holder = null ;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.atten_listview_item, parent,false);
			holder = new AttenListViewAdapterViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.no = (TextView) convertView.findViewById(R.id.no);
			holder.team = (TextView) convertView.findViewById(R.id.team);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.atten_img = (CircleImageView) convertView.findViewById(R.id.atten_img);
			convertView.setTag(holder);
		}else{
			holder = (AttenListViewAdapterViewHolder) convertView.getTag();
		}
		
		TeacherAttence model = (TeacherAttence) data.get(position);
		holder.name.setText(model.getStudentName());
		// The weekday comes from XDDateUtils.getWeekByDate on the same date string and is joined
		// after a single space.
		holder.date.setText(model.getAttenceDate()+" "+XDDateUtils.getWeekByDate(context, model.getAttenceDate()));
		// A null teacher name becomes an empty label, so the replace call below has a string to
		// work on.
		String teachPeriod = model.getTeachName() == null? "":model.getTeachName();
		// Each literal "null" substring in the name is shown as a space.
		holder.no.setText(teachPeriod.replace("null", " "));
        holder.team.setText(model.getPeriodName());	
        holder.status.setText(model.getAttenceStatus());
        holder.status.setTextColor(statusTextColor(model.getAttenceStatus()));
        // The avatar address is built from the student id by AvatarUriUtils. The loader then fills
        // this row's image view using the shared display options and listener.
        String url = AvatarUriUtils.getUri(context, model.getStudentId(), 1);
        imageloader.displayImage(url, holder.atten_img, options, animateFirstListener);
		
		return convertView;
	}
	
	/**
	 * Maps a status label to its text colour. Five listed labels get their own colour resources,
	 * two of them sharing statuslateorleave, and any other label keeps statusnomal. The label must
	 * be non-null, since equals is called on it.
	 */
	private int statusTextColor(String data){
		int color = context.getResources().getColor(R.color.statusnomal);
		if(data.equals("迟到")){
			color = context.getResources().getColor(R.color.statuslateorleave);
		}else if(data.equals("早退")){
			color = context.getResources().getColor(R.color.statusearly);
		}else if(data.equals("事假")){
			color = context.getResources().getColor(R.color.statusevent);
		}else if(data.equals("病假")){
			color = context.getResources().getColor(R.color.statussick);
		}else if(data.equals("旷课")){
			color = context.getResources().getColor(R.color.statuslateorleave);
		}
		return color;
	}
}
