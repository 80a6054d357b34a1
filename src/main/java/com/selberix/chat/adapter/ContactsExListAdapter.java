/*
 * Renders the friends list, one row per Friends entry, reusing rows through ViewHoler tags. Each
 * row shows the friend's name, a status label, and an avatar loaded by the shared image loader.
 * The label comes from the contact flag and the XMPP presence from XMPPAPIManager. The avatar
 * lookup matches the session list: a cached user type picks the avatar URI, and when none is
 * cached a server fetch starts whose callback redraws the list.
 */
package com.selberix.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selberix.chat.entity.Friends;
import com.selberix.chat.network.utils.XMPPAPIManager;
import com.selberix.common.utils.AvatarUriUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.customui.CircleImageView;
import com.selberix.xdet.dbmanager.UserTypePersistence;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

import org.jivesoftware.smack.packet.Presence;

public class ContactsExListAdapter extends BaseAdapter {

	/**
	 * Raw list; getView casts each element to Friends.
	 */
	private List listfriend;
	private XMPPAPIManager serverAPIManager;
	private Context context;
	private ImageLoader imageloader;
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener;

	public ContactsExListAdapter(Context context, XMPPAPIManager serverAPIManager, List list,ImageLoader imageloader,DisplayImageOptions options,ImageLoadingListener animateFirstListener) {
		this.context = context;
		this.listfriend = list;
		this.serverAPIManager = serverAPIManager;
		this.imageloader=imageloader;
		this.options=options;
		this.animateFirstListener=animateFirstListener;
	}

	@Override
	public int getCount() {
		return listfriend.size();
	}

	@Override
	public Object getItem(int groupPosition) {
		return listfriend.get(groupPosition);
	}

	@Override
	public long getItemId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getView(int groupPosition, View convertView, ViewGroup parent) {
		ViewHoler holer;
		// A holder is inflated and tagged only for new rows; recycled rows reuse the tagged
		// holder.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(R.layout.contants_list_group_item, parent, false);
			holer = new ViewHoler();
			holer.headImg = (CircleImageView) convertView.findViewById(R.id.contants_group_head);
			holer.nameText = (TextView) convertView.findViewById(R.id.contants_group_name);
			holer.statuText = (TextView) convertView.findViewById(R.id.contants_group_state);
			convertView.setTag(holer);
		} else {
			holer = (ViewHoler) convertView.getTag();
		}

		// userID is the key for both the presence lookup and the avatar lookup.
		Friends friends = (Friends) listfriend.get(groupPosition);
		String userID = friends.getUser();
		Presence presence = serverAPIManager.getUserPresence(userID);
		
		// Same avatar lookup as the session list. The cached type is used first, with the vCard
		// "type" field, fetched off the UI thread, as fallback. userID must contain "@" and type
		// must parse as an integer.
		imageloader.displayImage(null, holer.headImg, options, animateFirstListener);
		// The null URI load just before this clears the recycled view. Without a cached type or a
		// connection, the row therefore does not keep the previous friend's avatar.
		if(serverAPIManager.isConnect()){
			String type = UserTypePersistence.selectUserType(context, userID);
			if (type.length() == 0) {
				type = null;
				serverAPIManager.loadUserType(userID, new Runnable() {
					@Override
					public void run() {
						notifyDataSetChanged();
					}
				});
			}
			if (type != null) {
				// Example: "12345@host" gives "12345". The ID must contain "@".
				String username=userID.substring(0, userID.indexOf("@"));
				String uri=AvatarUriUtils.getUri(context, username, Integer.parseInt(type));	
				imageloader.displayImage(uri,holer.headImg, options,animateFirstListener);
			}	
		}
		
		// Default label, kept when the presence type is null or is not available.
		String status = "离线";
		// A contact value of 0 takes priority over presence and sets the pending label.
		if (!(friends.getContact() != 0)) {
			status = "等待验证";
		} else if (presence.getType() != null) {
			// Only the available type counts as online; other presence types keep the default
			// label.
			if (presence.getType() == Presence.Type.available) {
				status = "在线";
			}
		}
		holer.statuText.setText("(" + status + ")");
		holer.nameText.setText(friends.getName());
		return convertView;
	}
}
