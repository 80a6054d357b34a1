/*
 * Shows group members as rows of a name and a circular avatar. The constructor sets up one
 * ImageWorker with cache parameters sized from the screen width and the device memory class.
 * getView asks that worker to load each member's avatar from a URI built from the local part of
 * the member ID and the member type, or shows a default image when the type is missing.
 */
package com.selberix.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selberix.chat.entity.GroupMember;
import com.selberix.common.utils.AvatarUriUtils;
import com.selberix.common.utils.ImageCache.ImageCacheParams;
import com.selberix.common.utils.ImageWorker;
import com.selberix.common.utils.Utils;
import com.selberix.xdet.R;
import com.selberix.xdet.customui.CircleImageView;

import java.util.List;

public class GroupMemberAdapter extends BaseAdapter{
	private static final String TAG = "GroupMemberAdapter";
	private Context context;
	/**
	 * Public list that callers can replace or edit; the adapter only reads it, so
	 * notifyDataSetChanged is needed afterwards.
	 */
	public List members;
	private ImageWorker mImageWorker;
	/* create an image worker with its cache parameters */
	public GroupMemberAdapter(Context context,List members){
		this.context=context;
		this.members=members;
		
		/*****************初始化缓存start***************************/
		ImageCacheParams cacheParams = new ImageCacheParams();
        // Avatar size follows the screen width: a 1080-pixel-wide screen gives reqWidth 216 and
        // reqHeight 324.
        cacheParams.reqWidth = context.getResources().getDisplayMetrics().widthPixels/5;
        cacheParams.reqHeight = (int)(cacheParams.reqWidth*1.5);
        cacheParams.loadingResId = R.drawable.default_group_member;
        /* Set memory cache to 1/2 of the memory class */
        cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(context) /2;
        mImageWorker = ImageWorker.newInstance(context);
        mImageWorker.addParams(TAG,cacheParams);
        /*****************初始化缓存end************************/
	}
	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_member,parent,false);
			holder = new ViewHolder();
			holder.nameText=(TextView)convertView.findViewById(R.id.member_name_tv);
			holder.headImage = (CircleImageView) convertView.findViewById(R.id.member_image_iv);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		GroupMember member = (GroupMember) members.get(position);
		holder.nameText.setText(member.getMemberName());
		String name = member.getMemberID();
		// Member IDs must contain '@': "abc@host" becomes "abc", while an ID without '@' makes
		// indexOf return -1 and substring throw.
		name = name.substring(0, name.indexOf("@"));
		if(member.getType()!=null){
			// The type must be a decimal integer string, or parseInt throws NumberFormatException.
			int type = Integer.parseInt(member.getType());
			String uri = AvatarUriUtils.getUri(context, name, type);
			mImageWorker.loadBitmap(uri, holder.headImage);
		}else{
			// Setting the default here also replaces any avatar left over in a recycled row.
			holder.headImage.setImageResource(R.drawable.default_group_member);
		}
		
		return convertView;
	}
	class ViewHolder{
		TextView nameText;
		CircleImageView headImage;
	}
}
