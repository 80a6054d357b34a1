/*
 * Binds a list of chat messages to chat-screen rows and handles taps and long presses on each
 * message bubble. getView picks an incoming or outgoing layout and fills it by content type: text
 * with emoticons, an image preview, a voice clip, or a file with a transfer status. When it runs,
 * it loads the sender's avatar, and it may turn an embedded base64 image into a local file and
 * save that path. The bubble carries its message and row index as view tags. onClick and
 * onLongClick read those tags to play voice, open images, download or cancel files, or delete a
 * message and refresh the stored latest-chat summary.
 */
package com.selberix.chat.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selberix.chat.activity.ImageShower;
import com.selberix.chat.dbmanager.ChatPersistence;
import com.selberix.chat.entity.ChatEntity;
import com.selberix.chat.entity.ChatEntity.SEND_STATUS;
import com.selberix.chat.entity.MsgEntity.MsgType;
import com.selberix.chat.network.utils.FileServerManager;
import com.selberix.chat.network.utils.XMPPAPIManager;
import com.selberix.chat.ui.utils.AudioMessageLenght;
import com.selberix.chat.ui.utils.DialogItemOnClicked;
import com.selberix.chat.ui.utils.DialogManager;
import com.selberix.chat.utils.Base64Utils;
import com.selberix.chat.utils.FaceConversionUtil;
import com.selberix.chat.utils.FileOpenUtils;
import com.selberix.chat.utils.FileUtils;
import com.selberix.chat.utils.ImageUtils;
import com.selberix.chat.utils.MediaManager;
import com.selberix.chat.utils.MediaManager.AudioPlayDone;
import com.selberix.common.utils.AnimateFirstDisplayListener;
import com.selberix.common.utils.AvatarUriUtils;
import com.selberix.common.utils.FileExploer;
import com.selberix.common.utils.XDDateUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.Constant;
import com.selberix.xdet.R;
import com.selberix.xdet.XDApplication;
import com.selberix.xdet.dbmanager.UserTypePersistence;
import com.selberix.xdet.entity.Response.ResponseStatus;
import com.selberix.xdet.entity.Teacher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the list adapter and the single click and long-click listener for every bubble.
 * The handlers find their message through the tags that getView sets, not through the list
 * position.
 */
public class ChatWindowAdapter extends BaseAdapter implements
		OnClickListener, OnLongClickListener {
	Context context;
	/**
	 * The constructor stores the caller's list reference, so a deletion in onLongClick also
	 * changes the list the caller holds.
	 */
	List listMessages;

	XDApplication app;

	private XMPPAPIManager serverAPIManager;

	private ImageLoader imageloader;
	private DisplayImageOptions options;
	/**
	 * Holds the user id of the avatar most recently requested in getView. The image listener below
	 * records success or failure under whatever value this field has when its callback runs.
	 */
	String currUserid;
	/**
	 * User ids whose avatar load has failed. getView skips displayImage for these ids, so a failed
	 * avatar is not requested again for the life of this adapter.
	 */
	List loadFailedUserid;
	List loadSuccedUserid;
	protected ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener() {
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			ZBLog.e("ChatWindowAdapter", "加载图片成功？currUserid = " + currUserid);
			// Once an id is recorded as loaded, a later failure for it is not recorded as failed.
			loadSuccedUserid.add(currUserid);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			super.onLoadingFailed(imageUri, view, failReason);
			ZBLog.e("ChatWindowAdapter", "加载图片失败currUserid = " + currUserid);
			// Keeps an id that has already loaded at least once from ever joining the failed list.
			if (!loadSuccedUserid.contains(currUserid)) {
				loadFailedUserid.add(currUserid);
			}
			ZBLog.e("ChatWindowAdapter", "loadFailedUserid.size() ="
					+ loadFailedUserid.size());

		}
	};

	public ChatWindowAdapter(Context context, List disMessages,
			XMPPAPIManager serverAPIManager, ImageLoader imageloader,
			DisplayImageOptions options,
			ImageLoadingListener animateFirstListener) {

		this.context = context;
		this.serverAPIManager = serverAPIManager;
		this.listMessages = disMessages;
		// The context must be an Activity whose application is an XDApplication. It is also cast
		// to Activity later for the window manager, for dialogs and for startActivity transitions.
		this.app = ((XDApplication) ((Activity) this.context).getApplication());
		this.imageloader = imageloader;
		this.options = options;
		loadFailedUserid = new ArrayList();
		loadSuccedUserid = new ArrayList();
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Together with isEnabled returning false, this makes rows unselectable as list items. All
		// interaction goes through the listeners set on each bubble.
		return false;
	}

	@Override
	public int getCount() {
		return listMessages.size();
	}

	@Override
	public Object getItem(int i) {
		return listMessages.get(i);
	}

	@Override
	public long getItemId(int i) {

		// Uses the position as the id, so ids change when a message is deleted.
		return i;
	}

	/**
	 * Index of the message last clicked or long-pressed, or -1 before any. onClick compares it
	 * with the new index to tell a repeat tap from a tap on another bubble. The delete handler
	 * reads it to know which entry to remove.
	 */
	int currentItem = -1;

	/**
	 * Holds the views of one row. sendStatusView exists only in the outgoing layout and
	 * memberNameText only in the incoming one; the other is left null.
	 */
	class ViewHoler {
		ImageView headerImageView;
		TextView textView;
		FrameLayout bubbleLayout;
		FrameLayout msgLayout;
		RelativeLayout preLayout;
		TextView memberNameText;
		TextView attTextView;
		ImageView msgImageView;
		TextView msgTimeText;
		ImageView previewImageView;
		LinearLayout fileAttLayout;
		TextView fileNameText;
		ProgressBar progressBar;
		TextView filesizeText;
		TextView filestatusText;
		RelativeLayout fileLayout;
		ProgressBar sendStatusView;

	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		
		// Every call inflates a fresh row and does not reuse the passed-in view, because incoming
		// and outgoing messages use different layouts.
		ViewHoler holer = null;
		ChatEntity chatMessage = (ChatEntity) listMessages.get(i);


		// The direction check ignores case here, but the check near the end of this method matches
		// "OUT" exactly.
		if (chatMessage.getType().equalsIgnoreCase("IN")) {
			holer = new ViewHoler();
			view = LayoutInflater.from(context).inflate(R.layout.list_item_msg,
					viewgroup, false);
			holer.headerImageView = (ImageView) view.findViewById(R.id.image_header);
			holer.textView = (TextView) view.findViewById(R.id.textview_msg);
			holer.msgTimeText = (TextView) view.findViewById(R.id.text_time);
			holer.fileLayout = (RelativeLayout) view.findViewById(R.id.layout_mediaMessage);
			holer.fileAttLayout = (LinearLayout) view.findViewById(R.id.layout_file);
			holer.previewImageView = (ImageView) view.findViewById(R.id.imageview_preview);
			holer.memberNameText = (TextView) view.findViewById(R.id.textview_membername);
			holer.fileNameText = (TextView) view.findViewById(R.id.filetext_name);
			holer.bubbleLayout = (FrameLayout) view.findViewById(R.id.layout_bubble);
			holer.msgLayout = (FrameLayout) view.findViewById(R.id.layout_message);
			holer.preLayout = (RelativeLayout) view.findViewById(R.id.preLayout);
			holer.attTextView = (TextView) view.findViewById(R.id.attTextView);
			holer.msgImageView = (ImageView) view.findViewById(R.id.msgImageView);
			holer.filesizeText = (TextView) view.findViewById(R.id.filetext_size);
			holer.filestatusText = (TextView) view.findViewById(R.id.filetext_status);
			holer.progressBar = (ProgressBar) view.findViewById(R.id.progress_status);
			holer.sendStatusView = null;
			view.setTag(holer);
			// Shows the sender's nickname in incoming rows. For one-to-one chats it is hidden
			// again near the end of this method.
			holer.memberNameText.setText(chatMessage.getNickname());
			
		} else {
			holer = new ViewHoler();
			view = LayoutInflater.from(context).inflate(
					R.layout.list_item_msg_my, viewgroup, false);
			holer.headerImageView = (ImageView) view.findViewById(R.id.image_header);
			holer.textView = (TextView) view.findViewById(R.id.textview_msg);
			holer.msgTimeText = (TextView) view.findViewById(R.id.text_time);
			holer.fileLayout = (RelativeLayout) view.findViewById(R.id.layout_mediaMessage);
			holer.fileAttLayout = (LinearLayout) view.findViewById(R.id.layout_file);
			holer.previewImageView = (ImageView) view.findViewById(R.id.imageview_preview);
			holer.fileNameText = (TextView) view.findViewById(R.id.filetext_name);
			holer.bubbleLayout = (FrameLayout) view.findViewById(R.id.layout_bubble);
			holer.msgLayout = (FrameLayout) view.findViewById(R.id.layout_message);
			holer.preLayout = (RelativeLayout) view.findViewById(R.id.preLayout);
			holer.attTextView = (TextView) view.findViewById(R.id.attTextView);
			holer.msgImageView = (ImageView) view.findViewById(R.id.msgImageView);
			holer.filesizeText = (TextView) view.findViewById(R.id.filetext_size);
			holer.filestatusText = (TextView) view.findViewById(R.id.filetext_status);
			holer.progressBar = (ProgressBar) view.findViewById(R.id.progress_status);
			holer.sendStatusView = (ProgressBar) view.findViewById(R.id.progress_sendstatus);
			holer.memberNameText = null;
			view.setTag(holer);
		}

		String userName = chatMessage.getFrom();
		


		// Incoming messages load the sender's avatar only while connected. Every other case,
		// including incoming rows while disconnected, loads the signed-in user's avatar.
		if (chatMessage.getType().equalsIgnoreCase("IN")
				&& serverAPIManager.isConnect()) {
			// The sender address is split on "/". A group-chat message takes the part after the
			// first slash as the member id, and a direct chat takes the part before it. For
			// "a@x/b@y", the result is "b@y" for group chat and "a@x" for direct chat. A
			// group-chat address without a slash would throw here.
			String[] names = userName.split("/");
			String userid = "";
			if (chatMessage.getMsgType() == MsgType.groupchat) {
				userid = names[1];
			} else {
				userid = names[0];
			}
			currUserid = userid;
			// The user type is cached locally. On a cache miss the vCard is fetched off the UI
			// thread and the list redraws once its type is stored; a null result is not stored,
			// so it will be fetched again next time. The type must parse as an int.
			String type = UserTypePersistence.selectUserType(context, userid);
			if (type.length() == 0) {
				type = null;
				serverAPIManager.loadUserType(userid, new Runnable() {
					@Override
					public void run() {
						notifyDataSetChanged();
					}
				});
			}
			// The id must contain "@". The avatar name is the part before it, so "alice@host"
			// gives "alice".
			String typename = userid.substring(0, userid.indexOf("@"));
			if (type != null) {

				String uri = AvatarUriUtils.getUri(context, typename,
						Integer.parseInt(type));
				if (!loadFailedUserid.contains(userid)) {
					imageloader.displayImage(uri, holer.headerImageView,
							options, animateFirstListener);
				}

			}

		} else {

			currUserid = app.getRole().getUserID();
			// Selects the avatar kind for the signed-in user: 0 for a Teacher role, 1 for any
			// other role.
			int type = app.getRole() instanceof Teacher ? 0 : 1;

			String uri = AvatarUriUtils.getUri(context, app.getRole()
					.getUserID(), type);
			if (!loadFailedUserid.contains(app.getRole().getUserID())) {
				imageloader.displayImage(uri, holer.headerImageView, options,
						animateFirstListener);
			}

		}

		// These tags are the only link from a bubble back to its message. The index is stored as a
		// String because onClick and onLongClick parse it with Integer.valueOf.
		holer.bubbleLayout.setTag(R.id.chat_data, chatMessage);
		holer.bubbleLayout.setTag(R.id.chat_index, i + "");
		// Content types: 0 is text, 1 is an image, 2 is voice and 4 is a file. Any other non-zero
		// type only shows the media frame.
		if (chatMessage.getContentType() != 0) {
			holer.msgLayout.setVisibility(View.GONE);
			holer.fileLayout.setVisibility(View.VISIBLE);
			if (chatMessage.getContentType() == 1) {
				DisplayMetrics dm = new DisplayMetrics();
				(((Activity) context).getWindowManager()).getDefaultDisplay()
						.getMetrics(dm);
				// Screens up to 800 pixels tall let the image view load the file by URI. Taller
				// screens decode the file into a Bitmap first.
				int scenHeight = dm.heightPixels;
				ZBLog.e("whght height = ", "sceenHeight= " + dm.heightPixels
						+ "sceenWight=" + dm.widthPixels);
				holer.fileAttLayout.setVisibility(View.GONE);

				// Builds a file name from the message date by removing "-", ":" and spaces, so
				// "1-2 3:4" becomes "1234". Messages with the same date therefore map to the same
				// file name.
				String imageName = chatMessage.getDate().replace("-", "")
						.replace(":", "").replace(" ", "");
				if (chatMessage.getFilePath() != null
						&& chatMessage.getFilePath().length() > 0) {
					// If decoding or scaling fails, the exception is swallowed and the preview
					// keeps whatever image the layout gave it.
					try {
						if (scenHeight <= 800) {
							holer.previewImageView.setImageURI(Uri
									.parse("file://" + chatMessage.getFilePath()));

						} else {
							Bitmap bitmap = null;
							Options options = new Options();
							bitmap = BitmapFactory.decodeFile(
									chatMessage.getFilePath(), options);
							bitmap = Bitmap.createScaledBitmap(bitmap,
									options.outWidth * 1,
									options.outHeight * 1, true);
							holer.previewImageView.setImageBitmap(bitmap);
						}
					} catch (Exception ex) {

					}
				} else {
					// There is no local file yet, so the base64 preview is written to an image
					// file. On success the message switches to the file path permanently.
					String path = ImageUtils.base64ToBitmap(
							chatMessage.getPreview(), imageName);
					if (path != null) {
						chatMessage.setFilePath(path);
						chatMessage.setPreview("");
						// Saves the new path and clears the stored base64 text. The next time this
						// row is bound, it takes the file branch above and does not decode again.
						ChatPersistence.getInstance(context).updateFilePath(
								app.getRole().getUserID(),
								chatMessage.getUser(), chatMessage.getDate(),
								path);
						ChatPersistence.getInstance(context)
								.cleanMessageBase64(app.getRole().getUserID(),
										chatMessage.getUser(),
										chatMessage.getDate());

						try {
							if (scenHeight <= 800) {
								holer.previewImageView.setImageURI(Uri
										.parse("file://" + path));

							} else {
								Bitmap bitmap = null;
								Options options = new Options();
								bitmap = BitmapFactory.decodeFile(path, options);
								bitmap = Bitmap.createScaledBitmap(bitmap,
										options.outWidth * 1,
										options.outHeight * 1, true);
								holer.previewImageView.setImageBitmap(bitmap);
							}
						} catch (Exception ex) {

						}
					} else {
						// If the base64 cannot be turned into a file, a generic photo placeholder
						// is shown.
						holer.previewImageView.setImageResource(R.drawable.pic_msg_photo);
					}
				}

			}

			else if (chatMessage.getContentType() == 2) {
				// Voice clips reuse the text frame: the text view is hidden and the clip bar is
				// shown instead.
				holer.msgLayout.setVisibility(View.VISIBLE);
				holer.fileLayout.setVisibility(View.GONE);
				holer.textView.setVisibility(View.GONE);
				holer.preLayout.setVisibility(View.VISIBLE);
				// For voice, the file size field holds the clip length. It is shown with a
				// double-quote mark and must parse as an int.
				holer.attTextView.setText(chatMessage.getFileSize() + "''");
				int size = Integer.valueOf(chatMessage.getFileSize());
				// The bubble width is worked out from the clip length, so longer clips draw wider
				// bars.
				int msgSize = AudioMessageLenght.showMessageLenght(context,
						size);
				ViewGroup.LayoutParams layoutParams = holer.preLayout
						.getLayoutParams();
				// Writes the width into the existing layout params, which the layout is expected
				// to have already supplied.
				layoutParams.width = msgSize;
				holer.preLayout.setLayoutParams(layoutParams);
				if (chatMessage.getType().equalsIgnoreCase("IN")) {
					holer.msgImageView.setImageResource(R.drawable.chatfrom_voice_playing);
				} else {
					holer.msgImageView.setImageResource(R.drawable.chatto_voice_playing);
				}
			} else if (chatMessage.getContentType() == 4) {
				holer.fileAttLayout.setVisibility(View.VISIBLE);
				holer.fileNameText = (TextView) view.findViewById(R.id.filetext_name);
				if (chatMessage.getType().equalsIgnoreCase("IN")) {
					// Incoming files show a download state label and outgoing files show a send
					// state label. Only the in-progress states show the indeterminate progress
					// bar. A status not listed here leaves the label as inflated.
					if (chatMessage.getStatus() == SEND_STATUS.undownload) {
						holer.filestatusText.setText("未下载");
						holer.progressBar.setVisibility(View.GONE);
					} else if (chatMessage.getStatus() == SEND_STATUS.download) {
						holer.filestatusText.setText("已下载");
						holer.progressBar.setVisibility(View.GONE);
					} else if (chatMessage.getStatus() == SEND_STATUS.downloading) {
						holer.filestatusText.setText("正在下载...");
						holer.progressBar.setIndeterminate(true);
						holer.progressBar.setVisibility(View.VISIBLE);
					} else if (chatMessage.getStatus() == SEND_STATUS.fail) {
						holer.filestatusText.setText("下载失败");
						holer.progressBar.setVisibility(View.GONE);
					} else if (chatMessage.getStatus() == SEND_STATUS.canceldownload) {
						holer.filestatusText.setText("已取消下载");
						holer.progressBar.setVisibility(View.GONE);
					}
				} else {
					if (chatMessage.getStatus() == SEND_STATUS.sending) {
						holer.filestatusText.setText("正在发送...");
						holer.progressBar.setIndeterminate(true);
						holer.progressBar.setVisibility(View.VISIBLE);
					} else if (chatMessage.getStatus() == SEND_STATUS.sended) {
						holer.filestatusText.setText("已发送");
						holer.progressBar.setVisibility(View.GONE);
					} else if (chatMessage.getStatus() == SEND_STATUS.fail) {
						holer.filestatusText.setText("发送失败");
						holer.progressBar.setVisibility(View.GONE);
					} else if (chatMessage.getStatus() == SEND_STATUS.cancelsend) {
						holer.filestatusText.setText("已取消发送");
						holer.progressBar.setVisibility(View.GONE);
					}

				}
				holer.fileNameText.setVisibility(View.VISIBLE);
				holer.filesizeText.setVisibility(View.VISIBLE);
				holer.fileNameText.setText(chatMessage.getFileName());
				holer.filesizeText.setText(chatMessage.getFileSize());
			}

		} else {
			holer.msgLayout.setVisibility(View.VISIBLE);
			holer.preLayout.setVisibility(View.GONE);
			holer.textView.setVisibility(View.VISIBLE);
			holer.fileLayout.setVisibility(View.GONE);
			// Plain text goes through the emoticon converter, which turns face codes in the
			// message into inline images.
			SpannableString face = FaceConversionUtil.getInstace()
					.getExpressionString(context, chatMessage.getMessage());
			holer.textView.setText(face);
		}

		holer.bubbleLayout.setOnClickListener(this);
		// The stored date string is converted to a time value and then formatted for display.
		holer.msgTimeText.setText(XDDateUtils.formatDate(XDDateUtils
				.longTimeToString(chatMessage.getDate())));

		holer.bubbleLayout.setOnLongClickListener(this);
		
		
		
		// Only outgoing rows have sendStatusView, so this block must stay limited to "OUT"
		// messages. Files are excluded because their own progress bar already shows the transfer.
		if (chatMessage.getType().equals("OUT")) {
			if (chatMessage.getContentType() != 4) {
				if (chatMessage.getStatus() == SEND_STATUS.sending) {
					holer.sendStatusView.setIndeterminate(true);
					holer.sendStatusView.setVisibility(View.VISIBLE);
				} else {
					holer.sendStatusView.setIndeterminate(false);
					holer.sendStatusView.setVisibility(View.GONE);
				}

			} else {
				holer.sendStatusView.setIndeterminate(false);
				holer.sendStatusView.setVisibility(View.GONE);
			}

		}

		// The null check limits this to incoming rows. Group messages keep the sender name visible
		// and one-to-one chats hide it.
		if (holer.memberNameText != null
				&& chatMessage.getMsgType() == MsgType.chat) {
			holer.memberNameText.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public boolean isEnabled(int i) {
		// Every row reports disabled, so the list never handles item clicks itself.
		return false;
	}

	/**
	 * Reports whether folder + name, resolved to a canonical path, stays under folder. Names such
	 * as "../x" that resolve outside it return false, and so does an empty or null name or any I/O
	 * error. The name is appended to folder with no separator, matching how the download path is
	 * built in onClick, so folder is expected to end with a separator.
	 */
	private static boolean isInsideFolder(String folder, String name) {
		if (name == null || name.length() == 0) {
			return false;
		}
		try {
			String base = new File(folder).getCanonicalPath();
			// Adds a trailing separator before the prefix test, so a sibling folder whose name
			// merely starts with the same text does not count as inside.
			String prefix = base.endsWith(File.separator) ? base : base
					+ File.separator;
			String target = new File(folder + name).getCanonicalPath();
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Kept as a field so the delete button's handler can dismiss the popup it belongs to.
	 */
	PopupWindow pop;

	@Override
	public boolean onLongClick(View view) {
		// Records the pressed row so the delete handler, which runs later, knows which entry to
		// remove.
		currentItem = Integer.valueOf((String) view
				.getTag(R.id.chat_index));
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.popup_del, null);
		TextView delButton = (TextView) contentView.findViewById(R.id.popup_del);
		delButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				pop.dismiss();
				// Reads the message fields before removing it from the list, because the database
				// and file deletes need them afterwards.
				String createtime = ((ChatEntity) listMessages
						.get(currentItem)).getDate();
				String user = ((ChatEntity) listMessages.get(currentItem))
						.getUser();
				int contentType = ((ChatEntity) listMessages.get(currentItem))
						.getContentType();
				String filePath = ((ChatEntity) listMessages.get(currentItem))
						.getFilePath();
				String fileName = ((ChatEntity) listMessages.get(currentItem))
						.getFileName();
				ChatPersistence.getInstance(context).deleteMsgByReciverAndData(
						app.getRole().getUserID(), user, createtime);
				// Only images and voice clips have cached files to delete alongside the database
				// row.
				if (contentType == 1 || contentType == 2) {
					FileUtils.deleteCacheFile(filePath, fileName);
				}
				listMessages.remove(currentItem);
				Intent chatIntent = new Intent(
						"com.selberix.xdet.LASTMESSAGE_INFO_CHANGE");
				// After removal, an empty conversation loses its latest-chat summary, and
				// listeners are told through the broadcast.
				if (listMessages.size() <= 0) {
					ChatPersistence.getInstance(context).deleteLastestMessage(
							app.getRole().getUserID(), user);
					context.sendBroadcast(chatIntent);
				} else {
					// After removal, currentItem equals the size only if the deleted message was
					// the last one. In that case the summary is rebuilt from the new last message;
					// deleting an earlier message leaves the summary unchanged.
					if (currentItem == listMessages.size()) {
						ChatEntity chatEntity = (ChatEntity) listMessages
								.get(listMessages.size() - 1);
						ContentValues localcontentValues = new ContentValues();
						String userid = app.getRole().getUserID();
						// The summary stores the signed-in user id without its "@" domain part, if
						// it has one.
						if (userid.contains("@")) {
							userid = userid.substring(0, userid.indexOf("@"));
						}
						localcontentValues.put("userid", userid);
						localcontentValues.put("username",
								chatEntity.getUserName());
						localcontentValues.put("nickname",
								chatEntity.getNickname());
						localcontentValues.put("targetID", chatEntity.getUser());

						localcontentValues.put("content",
								chatEntity.getMessage());
						localcontentValues.put("chattype",
								chatEntity.getMsgType() + "");
						localcontentValues.put("date", chatEntity.getDate());
						// The rebuilt summary starts with a badge count of zero.
						localcontentValues.put("badgecount", "0");
						ChatPersistence.getInstance(context).insertLastestChat(
								localcontentValues);
						context.sendBroadcast(chatIntent);
					}

				}

				notifyDataSetChanged();
			}
		});
		pop = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		// A background drawable is set together with outside-touchable so the popup closes when
		// the user taps outside it.
		pop.setBackgroundDrawable(new ColorDrawable());

		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// Places the popup at the bubble's left edge, shifted upward from the bubble's top by the
		// popup's reported height plus 60 pixels.
		pop.showAtLocation(
				view,
				Gravity.NO_GRAVITY,
				location[0],
				location[1] - pop.getHeight()
						- 60);
		// The long press is consumed, so the bubble's click handler doesn't also run when the
		// finger lifts.
		return true;
	}

	@Override
	public void onClick(final View view) {
		final ChatEntity tag = (ChatEntity) view
				.getTag(R.id.chat_data);
		int indext = Integer.valueOf((String) view
				.getTag(R.id.chat_index));
		// A tap counts as a repeat only when the index matches the last clicked or long-pressed
		// one. The voice branch uses this to decide whether to stop or start playback.
		boolean sameItem = true;
		if (currentItem != indext) {
			sameItem = false;
		}
		currentItem = indext;

		if (tag.getContentType() == 4) {
			// For an outgoing file, only the sending state offers an action, which is to cancel.
			// Taps in any other state do nothing.
			if (tag.getType().equals("OUT")) {
				// 如果正在发送 点击取消
				if (tag.getStatus() == SEND_STATUS.sending) {
					DialogManager.showDialog((Activity) context,
							tag.getFileName(), new String[] { "取消发送", "取消" },
							new DialogItemOnClicked() {
								@Override
								public void itemOnClicked(int item) {
									if (item == 0) {
										// The status is changed and the list redrawn before the
										// request is cancelled, so the row shows the cancelled
										// state at once.
										tag.setStatus(SEND_STATUS.cancelsend);
										notifyDataSetChanged();
										FileServerManager.cancelRequest(context);
									}

								}
							});
				}
			}

			else {
				// 如果文件已经下载
				if (tag.getStatus() == SEND_STATUS.download) {
					DialogManager.showDialog((Activity) context,
							tag.getFileName(), new String[] { "打开", "取消" },
							new DialogItemOnClicked() {
								@Override
								public void itemOnClicked(int item) {

									// Item 0 is the first button, which opens the file. The second
									// button only closes the dialog.
									if (item == 0) {

										FileOpenUtils.openFileByIntent(context,
												tag.getFilePath());

									}

								}
							});

				} else if (tag.getStatus() == SEND_STATUS.downloading) {
					DialogManager.showDialog((Activity) context,
							tag.getFileName(), new String[] { "取消下载", "取消" },
							new DialogItemOnClicked() {
								@Override
								public void itemOnClicked(int item) {
									// Item 0 cancels the download. The row is marked cancelled
									// before the request is stopped.
									if (item == 0) {
										tag.setStatus(SEND_STATUS.canceldownload);
										notifyDataSetChanged();
										FileServerManager.cancelRequest(context);
									}

								}
							});
				} else {

					// 如果文件未下载，点击下载
					DialogManager.showDialog((Activity) context,
							tag.getFileName(), new String[] { "下载", "取消" },
							new DialogItemOnClicked() {
								@Override
								public void itemOnClicked(int item) {

									if (item == 0) {
										// Rejects file names that would resolve outside the
										// download folder. The message is marked failed and no
										// request is made.
										if (!isInsideFolder(Constant.File_Path,
												tag.getFileName())) {
											tag.setStatus(SEND_STATUS.fail);
											notifyDataSetChanged();
											return;
										}
										// The row shows the downloading state before the request
										// starts. The listener below replaces it with the final
										// state.
										tag
												.setStatus(SEND_STATUS.downloading);
										notifyDataSetChanged();
										FileServerManager.downloadFile(context,
												tag.getFilePath(),
												tag.getFileName(),
												Constant.File_Path,

												new XMPPAPIManager.ResponseListener() {

													@Override
													public void response(
															ResponseStatus response,
															Object data) {
														// 下载成功更该状态
														if (response == ResponseStatus.success) {
															// On success the message points to the downloaded
															// copy, and that path is saved so later views and
															// the open action use it.
															tag
																	.setStatus(SEND_STATUS.download);
															tag
																	.setFilePath(Constant.File_Path
																			+ tag
																					.getFileName());
															ChatPersistence
																	.getInstance(
																			context)
																	.updateFilePath(
																			app
																					.getRole()
																					.getUserID(),
																			tag
																					.getUser(),
																			tag
																					.getDate(),
																			tag
																					.getFilePath());

														}
														// 下载失败更新状态
														else if (response == ResponseStatus.fail) {
															tag
																	.setStatus(SEND_STATUS.fail);
														}

														// 更新数据库消息状态
														ChatPersistence
																.getInstance(
																		context)
																.upateMessageStatus(
																		app
																				.getRole()
																				.getUserID(),
																		tag
																				.getUser(),
																		tag
																				.getDate(),
																		tag
																				.getStatus()
																				+ "");

														notifyDataSetChanged();

													}

												});

									}

								}
							});

				}

			}

		} else if (tag.getContentType() == 2) {
			// 点击播放语音
			// 如果正在播放 停止播放
			if (sameItem && MediaManager.getInstance().isPlay()) {
				// Tapping the same voice bubble while audio plays stops it. Tapping any other
				// voice bubble falls through and starts that clip.
				MediaManager.getInstance().stopPlay();
			} else {
				final ImageView voiceImageView = (ImageView) view
						.findViewById(R.id.msgImageView);
				if (tag.getType().equals("IN")) {
					// 首先判断base64语音转换
					FileExploer.createPath(Constant.Audio_Path);
					// The audio file name comes from the message date with separators removed, the
					// same rule getView uses for image previews.
					String ImageName = tag.getDate().replace("-", "")
							.replace(":", "").replace(" ", "");
					String audioPath = Constant.Audio_Path + ImageName;

					String path = null;

					// Base64 is decoded only when no file path exists yet, so path stays null for
					// clips already saved as files.
					if (tag.getFilePath() == null
							|| tag.getFilePath().length() == 0) {
						path = Base64Utils.base64ToFile(tag.getPreview(),
								audioPath);
					}
					if (path != null) {
						// 文件路径修改
						tag.setFilePath(audioPath);
						// 清除base64
						tag.setPreview("");

						// Saves the new file path and clears the stored base64 so the clip is not
						// decoded again.
						ChatPersistence.getInstance(context).updateFilePath(
								app.getRole().getUserID(), tag.getUser(),
								tag.getDate(), audioPath);

						ChatPersistence.getInstance(context)
								.cleanMessageBase64(app.getRole().getUserID(),
										tag.getUser(), tag.getDate());
					} else {
						// If decoding failed and there is still no file, there is nothing to play
						// and the tap is ignored.
						if (tag.getFilePath() == null
								|| tag.getFilePath().length() == 0) {
							return;
						}

					}

					voiceImageView
							.setImageResource(R.drawable.receiver_voice_node_playing);
					// The playing resource must be an animation drawable, since it is cast and
					// started directly.
					AnimationDrawable animationDrawable = (AnimationDrawable) voiceImageView
							.getDrawable();

					animationDrawable.start();

					MediaManager.getInstance().playMusic(tag.getFilePath(),
							new AudioPlayDone() {
								@Override
								public void audioPlayCompletion() {
									// When playback ends, the static icon for this direction is
									// restored and listeners are told the play state changed.
									voiceImageView
											.setImageResource(R.drawable.chatfrom_voice_playing);
									Intent intent = new Intent(
											"com.selberix.xdet.AUDIO_PLAY_STATUS_CHANGE");
									context.sendBroadcast(intent);

								}
							});
				} else {

					// Outgoing clips are played straight from their file path without any base64
					// step.
					voiceImageView
							.setImageResource(R.drawable.send_voice_node_playing);
					AnimationDrawable animationDrawable = (AnimationDrawable) voiceImageView
							.getDrawable();

					animationDrawable.start();

					MediaManager.getInstance().playMusic(tag.getFilePath(),
							new AudioPlayDone() {
								@Override
								public void audioPlayCompletion() {

									voiceImageView
											.setImageResource(R.drawable.chatto_voice_playing);

									Intent intent = new Intent(
											"com.selberix.xdet.AUDIO_PLAY_STATUS_CHANGE");
									context.sendBroadcast(intent);

								}
							});
				}
				// Also broadcasts right after playback starts, so listeners hear about both the
				// start and the end.
				Intent intent = new Intent("com.selberix.xdet.AUDIO_PLAY_STATUS_CHANGE");
				context.sendBroadcast(intent);
			}

		} else if (tag.getContentType() == 1) {

			Intent intent = new Intent(context, ImageShower.class);
			// For an incoming image, a cached copy under the image folder is used if one exists.
			// Otherwise the viewer gets an empty path, the message's file path under "base64Str",
			// and the file name.
			if (tag.getType().equalsIgnoreCase("IN")) {
				if (FileExploer.isFileExist(Constant.Image_Path
						+ tag.getFileName())) {
					intent.putExtra("imagerPath", Constant.Image_Path
							+ tag.getFileName());
				} else {
					intent.putExtra("imagerPath", "");
					intent.putExtra("base64Str", tag.getFilePath());
					intent.putExtra("filename", tag.getFileName());
				}
			} else {
				// Outgoing images are always opened from the image folder by file name.
				intent.putExtra("imagerPath", Constant.Image_Path
						+ tag.getFileName());
			}
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(
					R.anim.zoom_enter, R.anim.zoom_exit);
		}

	}

}
