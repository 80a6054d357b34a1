/*
 * Lists pending friend requests as rows of user names, each with an accept button. Accepting needs
 * a live XMPP connection: it removes every request from that user in the shared list, deletes the
 * stored request, and accepts the roster request through the application's XMPP manager. When the
 * list empties, it also deletes the stored latest-check message and broadcasts a change. The list
 * is the same object the caller passed in, so the caller sees these removals.
 */
package com.selberix.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selberix.chat.dbmanager.ChatPersistence;
import com.selberix.chat.entity.MsgEntity;
import com.selberix.xdet.R;
import com.selberix.xdet.XDApplication;

import java.util.List;

public class FriendRequstAdapter extends BaseAdapter{
	Context context;
	/**
	 * Raw list of MsgEntity items that the accept handler edits in place.
	 */
	List listMessages;
	XDApplication app;
	/**
	 * ID of the signed-in user, read once at construction; it differs from the per-row userID of
	 * the requester used in the click handler.
	 */
	String userId;
	

	public FriendRequstAdapter(Context context,List listMessages){
		this.context=context;
		this.listMessages=listMessages;
		// The context must be an Activity whose application is an XDApplication, or these casts
		// throw ClassCastException.
		app=(XDApplication) ((Activity)context).getApplication();
		userId=app.getRole().getUserID();
	}
	@Override
	public int getCount() {
		return listMessages.size();
	}

	@Override
	public Object getItem(int position) {
		return listMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoler holer = null;
		if (convertView == null) {
			convertView =LayoutInflater.from(context).inflate(R.layout.item_friend_lv, parent, false);
			holer = new ViewHoler();
			holer.headImg=(ImageView) convertView.findViewById(R.id.head_img);
			holer.name=(TextView) convertView.findViewById(R.id.username);
			holer.agreeBto=(Button) convertView.findViewById(R.id.agree);
			convertView.setTag(holer);
		} else {
			holer = (ViewHoler) convertView.getTag();
		}

		// userID and userName are captured as finals, so each click acts on the requester bound to
		// this row when getView last ran.
		MsgEntity message = (MsgEntity) listMessages.get(position);
		final String userID = message.getUserID();
		final String userName = message.getUserName();
		holer.name.setText(userName);
		holer.agreeBto.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (app.xmppapiManager().isConnect()) {
					// Drops every entry whose user ID equals the accepted ID. i-- keeps the
					// index on the element that shifted into the removed slot.
					for (int i = 0; i < listMessages.size(); i++) {
						MsgEntity e = (MsgEntity) listMessages.get(i);
						if(e.getUserID().equals(userID)){
							listMessages.remove(e);
							i--;
						}
					}
					// Only when no requests remain, for example after accepting the single
					// remaining one, is the latest-check entry deleted and the change broadcast
					// sent.
					if (listMessages.size()==0) {
						
						ChatPersistence.getInstance(context).deleteLastestCheckMessage(userId);

						Intent i=new Intent("com.selberix.xdet.LASTMESSAGE_INFO_CHANGE");
						context.sendBroadcast(i);
					}
					
					ChatPersistence.getInstance(context).deleteApplyMsg(userId, userID);
					app.xmppapiManager().acceptRosterRequest(userID, userName, "我的好友");
					// Redraws the rows after the removals above; without it the list would still
					// show the accepted user.
					notifyDataSetChanged();
				}else {
					// With no connection nothing is removed, deleted or accepted; only this toast
					// appears.
					Toast.makeText(context, "未连接上服务器，请重新连接！！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return convertView;
	}
	static class ViewHoler {
		ImageView headImg;
		TextView name;
		Button agreeBto;
		Button refuseBto;
	}
}
