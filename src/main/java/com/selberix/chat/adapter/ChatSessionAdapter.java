/*
 * Renders the chat session list, one row per MsgEntity. getView picks the icon, name and preview
 * text by message type. Friend requests and group chats use fixed icons. One-to-one chats load an
 * avatar through the image loader while connected and read the preview from a JSON "content"
 * field. Every row then gets a formatted date and an unread badge. When a user type must be
 * fetched, its callback calls notifyDataSetChanged, so the list draws again and a later getView
 * finds the type cached.
 */
package com.selberix.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selberix.chat.entity.MsgEntity;
import com.selberix.chat.entity.MsgEntity.MsgType;
import com.selberix.chat.network.utils.XMPPAPIManager;
import com.selberix.common.utils.AvatarUriUtils;
import com.selberix.common.utils.XDDateUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.customui.BadgeView;
import com.selberix.xdet.dbmanager.UserTypePersistence;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatSessionAdapter extends BaseAdapter  {

	/**
	 * Raw list of MsgEntity. getView casts each element, so any other element type fails at
	 * runtime.
	 */
	private List listMessages;

	private Context context;
	/**
	 * Used for the connection check and for user type lookups.
	 */
	private XMPPAPIManager serverAPIManager;

	 private ImageLoader imageloader;
	 private DisplayImageOptions options;
	 private ImageLoadingListener animateFirstListener;

	/**
	 * The image loader, options and listener come from the caller, so all rows share one
	 * configuration.
	 */
	public ChatSessionAdapter(Context context, List listMessages, XMPPAPIManager serverAPIManager,ImageLoader imageloader,DisplayImageOptions options,ImageLoadingListener animateFirstListener) {
		this.context = context;
		this.listMessages = listMessages;
		this.serverAPIManager = serverAPIManager;
		this.imageloader=imageloader;
		this.options=options;
		this.animateFirstListener=animateFirstListener;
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
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row and holder are built on each call, so nothing from an earlier row carries
		// over.
		ViewHolder holder = new ViewHolder();

		View view = LayoutInflater.from(context).inflate(R.layout.contant_listitem, parent, false);
		holder.headImageView = (ImageView) view.findViewById(R.id.contant_headimagt);
		holder.nameText = (TextView) view.findViewById(R.id.contant_name);
		holder.dateText = (TextView) view.findViewById(R.id.contant_date);

		holder.contentText = (TextView) view.findViewById(R.id.contant_content);
		// The badge is anchored to the head image view.
		holder.badgeView = new BadgeView(context, holder.headImageView);
		holder.badgeView.setBadgePosition(2);
		holder.badgeView.setBadgeMargin(10);
		view.setTag(holder);

		MsgEntity entity = (MsgEntity) listMessages.get(position);

		String userID = entity.getUserID();

		// Friend request: fixed title and icon, with the content shown as is.
		if (entity.getMsgType() == MsgType.check) {

			holder.contentText.setText(entity.getContent());
			holder.nameText.setText("好友申请");
			holder.headImageView.setImageResource(R.drawable.icon_contact_new_friend);

		} else if (entity.getMsgType() == MsgType.groupchat) {
			holder.headImageView.setImageResource(R.drawable.group_headimage);
			// Example: nickname "nick" and content "hi" give "nick:hi".
			holder.contentText.setText(entity.getNickname() + ":" + entity.getContent());
			holder.nameText.setText(entity.getUserName());
			
		} else if (entity.getMsgType() == MsgType.chat) {
			
			// Avatars are only looked up while connected. The user type is cached locally, and an
			// empty result means it is not cached yet. The type is then read from the vCard field
			// "type" off the UI thread and stored when present, and the list redraws.
			if(serverAPIManager.isConnect()){
				String type = UserTypePersistence.selectUserType(context, userID);
				// An empty result means no cached type. type is set to null so no avatar is
				// requested on this pass.
				if (type.length() == 0) {
					type = null;
					serverAPIManager.loadUserType(userID, new Runnable() {
						@Override
						public void run() {
							notifyDataSetChanged();
						}
					});
				}
				// Takes the part before "@": "12345@host" gives "12345". A userID without "@"
				// makes substring throw.
				String username=userID.substring(0, userID.indexOf("@"));
				if (type != null) {
					// The cached type must parse as an int, or parseInt throws
					// NumberFormatException.
					String uri=AvatarUriUtils.getUri(context, username, Integer.parseInt(type));	
					imageloader.displayImage(uri,holder.headImageView, options,animateFirstListener);
					
				}	
			}	
			
			holder.nameText.setText(entity.getUserName());
			JSONObject contentJson;
			try {
				// Content that is not valid JSON throws JSONException, and the catch shows the raw
				// content instead.
				contentJson = new JSONObject(entity.getContent());
				if (contentJson == null) {
					holder.contentText.setText(entity.getContent());
				} else {

					// Fixed IDs are compared in full, host included, and each gets its own bundled
					// icon. Other IDs of exactly 18 characters get the default contact icon; the
					// rest keep whatever the avatar request sets.
					if (userID.equals("40001001@127.0.0.1")) {
						holder.headImageView.setImageResource(R.drawable.head_tip);
					} else if (userID.equals("40001003@127.0.0.1")) {
						holder.headImageView.setImageResource(R.drawable.head_sha);
					} else if (userID.equals("40001004@127.0.0.1")) {
						holder.headImageView.setImageResource(R.drawable.head_system);
					} else if (userID.equals("40001005@127.0.0.1")) {
						holder.headImageView.setImageResource(R.drawable.head_calendar);
					} else if (userID.equals("40001006@127.0.0.1") || userID.equals("40001007@127.0.0.1")) {
						holder.headImageView.setImageResource(R.drawable.head_ding);
					} else if (userID.equals("40001008@127.0.0.1")) {
						holder.headImageView.setImageResource(R.drawable.head_server);
					} else if (userID.equals("40001009@127.0.0.1")) {
						holder.headImageView.setImageResource(R.drawable.head_teacher);
					} else if (userID.length() == 18) {
						holder.headImageView.setImageResource(R.drawable.contant_headimage);
					}
					
					// The preview is the "content" field. A missing field throws JSONException,
					// and the catch falls back to the raw text.
					holder.contentText.setText(contentJson.getString("content"));
			
				}
				
				holder.contentText.setText(contentJson.getString("content"));
			
			} catch (JSONException e) {
				holder.contentText.setText(entity.getContent());
				e.printStackTrace();
			}
		}
	
		// Runs for every type, including any not matched above, which then show only the date and
		// badge.
		String Date = XDDateUtils.formatDate(XDDateUtils.longTimeToString(entity.getDate()));
		holder.dateText.setText(Date);
		// A count of zero hides the badge. Any other count is shown as text, e.g. 3 shows "3".
		if (entity.getBadgeCount() == 0) {
			holder.badgeView.hide();
		} else {
			holder.badgeView.setText(entity.getBadgeCount() + "");
			holder.badgeView.show();
		}
		return view;
	}
}
