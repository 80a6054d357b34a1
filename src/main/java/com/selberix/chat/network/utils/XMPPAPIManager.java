/*
 * Wraps one Smack XMPPConnection for an Android chat client as a lazily created singleton: it
 * connects, registers or logs into an account, sends one-to-one and group messages, handles friend
 * subscriptions and announces results to the UI through broadcast Intents. The expected order is
 * getInstance, then createAcount, which connects through connectToServer, then calls
 * createOrLoginOpenfire, then login; login registers the presence, chat and roster listeners and
 * drains offline messages. Outgoing text and files go through sendMessageToOF or
 * sendMucMessageToOF, which pack the content into a message#type&sender&roomNick&content&ext body.
 * Incoming packets reach handleMessage through the listeners from setChatListener and
 * addMultiUserChatMessageListener; it unpacks that body into a ChatEntity, broadcasts it and saves
 * it. The connection, the lazily fetched roster and the chat listener are shared state, and
 * DWConnectionListener restores the chat listener after an automatic reconnect.
 */
package com.selberix.chat.network.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.selberix.chat.asmack.extensions.LoadRoomMemberIQ;
import com.selberix.chat.asmack.extensions.MessageExtension;
import com.selberix.chat.asmack.extensions.ReplyMessageExtension;
import com.selberix.chat.asmack.extensions.SubPresenceExtension;
import com.selberix.chat.dbmanager.ChatPersistence;
import com.selberix.chat.entity.ChatEntity;
import com.selberix.chat.entity.MsgEntity.MsgType;
import com.selberix.chat.utils.Base64Utils;
import com.selberix.chat.utils.MsgPresistener;
import com.selberix.common.utils.XDDateUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.Constant;
import com.selberix.xdet.GlobalParameters;
import com.selberix.xdet.XDApplication;
import com.selberix.xdet.dbmanager.UserTypePersistence;
import com.selberix.xdet.entity.Response.ResponseStatus;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.Roster.SubscriptionMode;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.SmackAndroid;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket.ItemStatus;
import org.jivesoftware.smack.packet.RosterPacket.ItemType;
import org.jivesoftware.smackx.OfflineMessageManager;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.packet.DelayInformation;
import org.jivesoftware.smackx.packet.VCard;
import org.jivesoftware.smackx.ping.packet.Ping;
import org.jivesoftware.smack.ConnectionListener;

public class XMPPAPIManager {

	/**
	 * Set to true by DWConnectionListener.reconnectingIn and back to false only by
	 * reconnectionSuccessful.
	 */
	public boolean isReconnecting = false;
	/**
	 * Only getInstance calls this. The context is cast to XDApplication, so the object passed must
	 * be the application itself or the cast throws ClassCastException.
	 */
	private XMPPAPIManager(Context context) {
		this.context = context;
		app = (XDApplication)context;
		// SmackAndroid.init has to run before any XMPPConnection is built.
		SmackAndroid.init(context);
		mucHashMap = new HashMap();
		// With manual mode Smack leaves incoming subscribe requests unanswered, so
		// addRosterListener decides whether to accept each one.
		Roster.setDefaultSubscriptionMode(SubscriptionMode.manual);
	}

	/**
	 * Handles every incoming chat or group message, including delivery receipts. It drops echoes
	 * of our own messages, turns receipts into send-status broadcasts, and converts everything
	 * else into a ChatEntity.
	 */
	final void handleMessage(Message message) {
		ZBLog.e(TAG, "message.getType() = " + message.getType());
		// joinRoom joins each room with getUser() as the nickname, so the room echoes our own
		// group messages from room@host/<our JID>. Those echoes end with getUser() and are dropped
		// here.
		if (message.getFrom().endsWith(getUser())) {
			return;
		} else if (message.getPacketID().equalsIgnoreCase("reply")) {
			MessageExtension mm = (MessageExtension) message.getExtension("chat:server:time");
			String date = mm.getTime();
			ReplyMessageExtension me = (ReplyMessageExtension) message
					.getExtension("selberix:xmpp:reply");
			String msgID = me.getId();
			ZBLog.e(TAG, "收到回执：" + msgID + date);
			Intent intent = new Intent("com.selberix.xdet.MSG_SEND_STATUS");
			intent.putExtra("MsgID", msgID);
			intent.putExtra("time", date);
			intent.putExtra("status", Constant.RESPONSE_STATUS_SUCESS);
			context.sendBroadcast(intent);
			return;
		}
		Intent broadcast = new Intent("com.selberix.xdet.RECIVER_MESSAGE");
		String user = null;
		// Strips the resource from the sender, so "alice@host/Mobile" becomes "alice@host". A bare
		// JID is used as it is.
		if (!message.getFrom().contains("/")) {
			user = message.getFrom();
		} else {
			user = message.getFrom().substring(0,
					message.getFrom().indexOf("/"));
		}

		// 处理消息
		MessageExtension mm = (MessageExtension) message
				.getExtension("chat:server:time");
		String date = mm.getTime();
		String body = message.getBody();
		// The text before the last '#' is the message, and the part after it must hold five
		// '&'-separated fields. Senders fill unused fields with a space, so String.split keeps
		// every field. Example: "hi#Text&Bob& & & " gives bodyString "hi" and fields
		// ["Text","Bob"," "," "," "].
		String bodyString = body.substring(0,body.lastIndexOf("#"));
		String messString[] = body.substring(body.lastIndexOf("#")+1).split("&");
		
		String type = messString[0];
		String nickname = messString[1];
		String groupUserName = messString[2];
		String content = messString[3];
		String name = messString[4];
		ChatPersistence cp = ChatPersistence.getInstance(context);
		//消息的唯一标识在数据库不存在的情况下才进行更新。并发送广播。
		if (!cp.isMsgAleadlyInDB(app.getRole().getUserID(), user, date, bodyString)) {
			ChatEntity chatEntity = new ChatEntity();
			// For one-to-one chat the displayed name is the sender's username field. For group
			// chat it is the room-nickname field that sendMucMessageToOF fills.
			if (message.getType() == Message.Type.chat) {
				chatEntity.setUser(user);
				chatEntity.setUserName(nickname);
				chatEntity.setMessage(bodyString);
				chatEntity.setDate(date);
				chatEntity.setType("IN");
			} else if (message.getType() == Message.Type.groupchat) {
				chatEntity.setUser(user);
				chatEntity.setUserName(groupUserName);
				chatEntity.setMessage(bodyString);
				chatEntity.setDate(date);
				chatEntity.setType("IN");
			}
			// The content-type codes used here are 0 text, 1 image, 4 file and 2 audio.
			// Friend-request entries built in addRosterListener use -1.
			if (type.equals("Text")) {
				chatEntity.setContentType(0);
			} else if (type.equals("Image")) {
				// For an image, the content field carries the preview data and the ext field
				// carries the file name, with any double quotes stripped.
				chatEntity.setPreview(content);
				chatEntity.setMessage("[图片]");
				chatEntity.setContentType(1);
				ZBLog.e(TAG, "String path = "
						+ message.getBody().replace("\"", ""));
				chatEntity.setFileName(name.replace("\"", ""));
			} else if (type.equals("File")) {
				// For a file, the content field is Base64 of "name|^|size". For example, a decoded
				// "a.pdf|^|2048" gives the name "a.pdf" and the size "2048"; the +3 skips the
				// three-character separator. The ext field holds the file path.
				String fileInfo = Base64Utils.base64Decode(content);
				ZBLog.e(TAG, "文件名称及大小为:" + fileInfo);
	
				String fileName = fileInfo.substring(0,
						fileInfo.indexOf("|^|"));
				String fileSize = fileInfo.substring(fileInfo.indexOf("|^|") + 3);
				chatEntity.setFileName(fileName);
				chatEntity.setFileSize(fileSize);
				chatEntity.setMessage("[文件]");
				chatEntity.setStatus(ChatEntity.SEND_STATUS.undownload);
				chatEntity.setContentType(4);
				chatEntity.setFilePath(name.replace("\"", ""));
			} else if (type.equals("Audio")) {
				ZBLog.e(TAG, "收到的Base64:" + content);
				chatEntity.setMessage("[语音]");
				// For audio, the content field is "size|data", split at the first '|'. For
				// example, "5120|AAAA" gives the size "5120" and the preview "AAAA".
				String fileSize = content.substring(0,
						content.indexOf("|"));
				String audioContent = content.substring(content.indexOf("|") + 1);
				chatEntity.setPreview(audioContent);
				chatEntity.setContentType(2);
				chatEntity.setFileName(name.replace("\"", ""));
				chatEntity.setFileSize(fileSize);
			}
			chatEntity.setFrom(message.getFrom());
			// Relies on MsgType having a constant whose name equals Message.Type's string form,
			// such as chat or groupchat. Enum.valueOf throws for any other name.
			chatEntity.setMsgType(MsgType.valueOf(String.valueOf(message
					.getType())));
			chatEntity.setUnReadCount(1);
			chatEntity.setNickname(nickname);
			Bundle bundle = new Bundle();
			bundle.putParcelable("Msg", chatEntity);
			broadcast.putExtras(bundle);
			context.sendBroadcast(broadcast);
			// The broadcast goes out before the save. Both happen only for messages that pass the
			// duplicate check above.
			MsgPresistener.savedMessageToDB(context,
					app.getRole().getUserID(), chatEntity, "1");
		}
	}

	/**
	 * The field is volatile so the double-checked locking in getInstance never hands out a partly
	 * built instance.
	 */
	private static volatile XMPPAPIManager apiManager;
	Context context;
	/**
	 * Set by setChatListener and cleared by removeAllListenerWithConnection. A null value tells
	 * removeAllListenerWithConnection there is nothing to unregister.
	 */
	MessageListener messageListener;
	/**
	 * Created once in connectToServer and then reused, including across reconnects and later
	 * logins.
	 */
	XMPPConnection connection;
	/**
	 * Fetched from the connection on first use by each roster method. logout clears it so the next
	 * session fetches a fresh one.
	 */
	private Roster roster;
	/**
	 * Maps a room JID to the MultiUserChat that joinRoom last used for it.
	 */
	private HashMap mucHashMap;
	/**
	 * Status codes passed to ConnectionCompleteListener. createAcount compares against the literal
	 * 1.
	 */
	private static final int CONNECT_FAIL = 0;
	private static final int CONNECT_SUCCESS = 1;
	private XMPPAPIManager.DWConnectionListener connectionListener;

	/**
	 * Built on the first connect from GlobalParameters. connectionConfigureNetwork later changes
	 * its reconnection flag, so it must not be null when that method runs.
	 */
	private ConnectionConfiguration configure;
	XDApplication app;
	
	/**
	 * Double-checked locking keeps only the context from the first call. Context arguments on
	 * later calls are ignored.
	 */
	public static XMPPAPIManager getInstance(Context context) {
		if (apiManager == null) {
			synchronized (XMPPAPIManager.class) {
				if (apiManager == null) {
					apiManager = new XMPPAPIManager(context);
				}
			}
		}
		return apiManager;
	}

	static String TAG = XMPPAPIManager.class.getName();

	static {
		try {
			ZBLog.e(TAG, "加载重连类");
			Class.forName("org.jivesoftware.smack.ReconnectionManager");
		} catch (Exception e) {
			ZBLog.e(TAG, "加载重连类失败:" + e.toString());
		}
	}

	/**
	 * Registers a listener for subscription presences. On subscribe, a contact already in the
	 * roster is accepted at once; otherwise one pending friend-request entry is stored and
	 * broadcast. On subscribed, the contact is marked as mutual. On unsubscribed, the contact is
	 * removed.
	 */
	private void addRosterListener() {
		PacketListener pListener = new PacketListener() {
			public void processPacket(Packet packet) {
				if (packet instanceof Presence) {
					Presence presence = (Presence) packet;
					String from = presence.getFrom();
					if (presence.getType() == Presence.Type.subscribe) {
						// A request from someone already in the roster is treated as mutual and
						// answered with subscribed through acceptRosterRequest.
						if (isExistInRoster(presence.getFrom())) {
							acceptRosterRequest(presence.getFrom(), "", "");
						} else {
							ZBLog.e(TAG, "收到好友申请" + from);
							// The requester's display name comes from the custom
							// "user:nickname:name" presence extension.
							SubPresenceExtension sb = (SubPresenceExtension) presence
									.getExtension("user:nickname:name");
							// The entry is stored and broadcast only when no friend-request entry
							// from this requester exists yet, so repeated requests do not pile up.
							if (ChatPersistence.getInstance(context)
									.queryCheckMsgByUser(getUser(),
											presence.getFrom()) <= 0) {
								ChatEntity ce = new ChatEntity();
								// Content type -1 together with MsgType.check marks this entry as
								// a friend request rather than a chat message.
								ce.setContentType(-1);
								ce.setDate(XDDateUtils.detaildateToLong(new Date()));
								ce.setFileName("");
								ce.setFilePath("");
								ce.setFileSize("");
								ce.setNickname("");
								ce.setMessage(sb.getName() + "申请加你为好友");
								ce.setMsgType(MsgType.check);
								ce.setType("IN");
								ce.setUnReadCount(1);
								ce.setUser(presence.getFrom());
								ce.setNickname("");
								ce.setUserName(sb.getName());

								MsgPresistener.savedMessageToDB(context, app.getRole().getUserID(), ce, "0");
								Intent intent = new Intent("com.selberix.xdet.RECIVER_MESSAGE");
								intent.putExtra("Msg", ce);

								context.sendBroadcast(intent);
							}
						}
					} else if (presence.getType() == Presence.Type.subscribed) {
						// The other side accepted our request, so the contact flag becomes 1 and
						// listeners receive the JID.
						ChatPersistence.getInstance(context).updataFriendContact(getUser(), from, 1);
						Intent intent = new Intent(
								"com.selberix.xdet.HAD_DEAL_ROSTER_REQUEST");
						intent.putExtra("RosterJid", from);
						context.sendBroadcast(intent);

					} else if (presence.getType() == Presence.Type.unsubscribed) {
						ZBLog.e(TAG, from + "拒绝了我的请求：unsubscribed");
						removeRosterItem(from);
					} else if (presence.getType() == Presence.Type.unsubscribe) {

					}
				}
			}
		};
		connection.addPacketListener(pListener, new PacketTypeFilter(
				Presence.class));

	}

	private boolean connectToServer(
			final XMPPAPIManager.ConnectionCompleteListener connectionCompleteListener) {
		if (configure == null){
			String serverURL = GlobalParameters.getInstance().getOfURL();
			String ip = serverURL.substring(0, serverURL.indexOf(":"));
			String port = serverURL.substring(serverURL.indexOf(":") + 1);
			configure = new ConnectionConfiguration(
					ip, Integer.valueOf(port));
			configure.setDebuggerEnabled(false);
			configure.setSASLAuthenticationEnabled(true);
			configure.setSecurityMode(SecurityMode.enabled);
			configure.setReconnectionAllowed(true);
			// No roster load and no automatic initial presence at login. getOfflineMessage sends
			// the available presence itself after reading the offline store, because a server
			// delivers stored messages directly once initial presence is sent.
			configure.setRosterLoadedAtLogin(false);
			configure.setSendPresence(false);
		}
		if(connection == null)
			connection = new XMPPConnection(configure);

		// Drops the previous session's chat listeners before login registers a new one.
		removeAllListenerWithConnection();
		boolean isConnectSuccess = false;
		try {
			if (connectionListener == null) {
				connectionListener = new XMPPAPIManager.DWConnectionListener(this);
			}
			if (!connection.isConnected()) {
				connection.connect();
				connection.addConnectionListener(connectionListener);
				ZBLog.e(TAG, "ConnectSuccess:" + connection.toString());
				isConnectSuccess = true;
				ZBLog.e("ServerAPIManager:", "连接服务器成功");
				if (connectionCompleteListener != null) {
					connectionCompleteListener.complete(CONNECT_SUCCESS);
				}
			}
			if(connection.isConnected()){
				// Runs on every call while connected, including when the connection was already
				// open.
				addPingIQListener();
			}
		} catch (Exception e) {
			if (connectionCompleteListener != null) {
				connectionCompleteListener.complete(CONNECT_FAIL);
			}
			app.isNeedToReconnectOF = true;
			
			Intent intent = new Intent("com.selberix.xdet.RECONNECT_RESULT");
			intent.putExtra("status", Constant.RESPONSE_STATUS_FAIL);
			context.sendBroadcast(intent);
			ZBLog.e("ServerAPIManager:", "连接服务器失败" + e.toString());
		}
		return isConnectSuccess;
	}

	/**
	 * Answers server pings with an IQ result that has the same packet ID and is addressed to the
	 * sender, so the server keeps the session alive. The filter accepts every packet and the
	 * instanceof check narrows it to pings.
	 */
	public void addPingIQListener() {
		PacketListener pListener = new PacketListener() {
			public void processPacket(Packet packet) {
				if (packet instanceof Ping) {
					ZBLog.e(TAG, "有没有收到Ping消息");
					Ping ping = new Ping();
					ping.setTo(packet.getFrom());
					ping.setPacketID(packet.getPacketID());
					ping.setType(IQ.Type.RESULT);
					connection.sendPacket(ping);
				}
			}
		};
		connection.addPacketListener(pListener,
				new PacketTypeFilter(Packet.class));
	}

	/**
	 * Listens for roster changes. Every presence change of a contact triggers a friend-info
	 * broadcast; the other callbacks only log.
	 */
	public void addRosterPresenceListener() {
		if (roster == null) {
			roster = connection.getRoster();
		}
		roster.addRosterListener(new RosterListener() {
			// 好友状态发生变化时
			public void presenceChanged(Presence presence) {
				ZBLog.e(TAG, "presenceChanged:" + presence.getFrom() + " "
						+ presence.toString());
				Intent intent = new Intent();
				intent.setAction("com.selberix.xdet.FRIENDS_INFO_CHANGE");
				context.sendBroadcast(intent);
			}

			// 好友列表中有删除时
			public void entriesDeleted(Collection<String> arg0) {
				ZBLog.e(TAG, "entriesDeleted:");
			}

			// 好友列表中有更新时
			public void entriesUpdated(Collection<String> arg0) {
				ZBLog.e(TAG, "entriesUpdated:");
			}

			// 好友列表中有添加时
			public void entriesAdded(Collection<String> arg0) {
				ZBLog.e(TAG, "entriesAdded:");
			}
		});
	}

	// 发送聊天消息 sendMessageToOF
	private void sendMessageToOF(String chatTo, String message, String type,
			String ext, String fileBase64, ChatEntity entity) {
		// Because of setChatListener, every chat created through the ChatManager, including this
		// outgoing one, also gets the shared message listener.
		Chat chat = connection.getChatManager().createChat(chatTo,
				messageListener);
		try {
			// The body has the form "message#type&username& &base64&ext", with a space as the
			// room-nickname field. For example, sendMessage with "hi" from Bob produces
			// "hi#Text&Bob& & & ".
			String result = message + "#" + type + "&" + getUsername() + "&" + " " + "&" + fileBase64 + "&" + ext;
			Message msg = new Message();
			msg.setBody(result);
			msg.setTo(chatTo);
			msg.setType(Message.Type.chat);
			// The packet ID is stored on the entity before sending. Both the peer's receipt and
			// the failure broadcast below identify the message by this ID.
			entity.setOfMsgID(msg.getPacketID());
			chat.sendMessage(msg);
		} catch (XMPPException e) {
			ZBLog.e(TAG, "发送消息失败" + e.toString());
			Intent intent = new Intent("com.selberix.xdet.MSG_SEND_STATUS");
			intent.putExtra("MsgID", entity.getOfMsgID());
			intent.putExtra("time", "");
			intent.putExtra("status", Constant.RESPONSE_STATUS_FAIL);
			context.sendBroadcast(intent);
		}

	}

	// 发送群聊消息 sendMessageToOF
	private void sendMucMessageToOF(String roomID, String roomNickname,
			String message, String type, String ext, String fileBase64, ChatEntity entity) {
		// A fresh MultiUserChat is built for each send; the instances cached by joinRoom are not
		// used here.
		MultiUserChat chat = new MultiUserChat(connection, roomID);
		try {
			// Same body layout as one-to-one chat, but the third field carries the room nickname.
			// handleMessage reads it back as the group sender name.
			String result = message + "#" + type + "&" + getUsername() + "&" + roomNickname + "&" + fileBase64 + "&" + ext;
			Message msg = new Message();
			msg.setBody(result);
			msg.setTo(roomID);
			msg.setType(Message.Type.groupchat);
			msg.setFrom(getUser());
			entity.setOfMsgID(msg.getPacketID());
			chat.sendMessage(msg);
		} catch (XMPPException e) {
			ZBLog.e(TAG, "发送消息失败" + e.toString());
			Intent intent = new Intent("com.selberix.xdet.MSG_SEND_STATUS");
			intent.putExtra("MsgID", entity.getOfMsgID());
			intent.putExtra("time", "");
			intent.putExtra("status", Constant.RESPONSE_STATUS_FAIL);
			context.sendBroadcast(intent);
		}
	}

	/**
	 * Adds or updates a roster entry and the local friend record with the isYouFriend flag, then
	 * broadcasts. An empty note name falls back to the name on the existing roster entry.
	 * Roster.createEntry also sends a subscription request to that JID.
	 */
	public void addUser(String jid, String noteName, String group,
			int isYouFriend) {
		if (roster == null) {
			roster = connection.getRoster();
		}
		String rosterName = null;
		if (noteName == null || noteName.length() == 0) {
			rosterName = roster.getEntry(jid).getName();
		} else {
			rosterName = noteName;
		}
		// A JID already in the roster is put into the fixed default group; a new JID goes into the
		// group given by the caller.
		if (isExistInRoster(jid)) {
			try {
				roster.createEntry(jid, rosterName, new String[] { "我的好友" });
				ChatPersistence.getInstance(context).addFriend(getUser(), jid, rosterName, isYouFriend);

				Intent intent = new Intent(
						"com.selberix.xdet.HAD_DEAL_ROSTER_REQUEST");
				context.sendBroadcast(intent);
			} catch (Exception e) {
				ZBLog.e(TAG, "添加好友失败");
			}
		} else {
			try {
				roster.createEntry(jid, rosterName, new String[] { group });
				ChatPersistence.getInstance(context).addFriend(getUser(), jid, rosterName, isYouFriend);
				Intent intent = new Intent(
						"com.selberix.xdet.HAD_DEAL_ROSTER_REQUEST");
				context.sendBroadcast(intent);
			} catch (Exception e) {
				ZBLog.e(TAG, "添加好友失败");
			}
		}

	}

	/**
	 * Does nothing when the JID is not in the roster. Otherwise it removes the entry on the
	 * server, deletes the local friend row and broadcasts.
	 */
	public void removeRosterItem(String jid) {
		ZBLog.e(TAG, "删除联系人方法");
		if (roster == null) {
			roster = connection.getRoster();
		}
		RosterEntry entry;
		try {
			entry = roster.getEntry(jid);
			if (entry != null) {
				roster.removeEntry(entry);
				ChatPersistence.getInstance(context).deleteFriendByUser(getUser(), jid);
				Intent intent = new Intent(
						"com.selberix.xdet.HAD_DEAL_ROSTER_REQUEST");
				context.sendBroadcast(intent);
			}
		} catch (XMPPException e) {
			ZBLog.e(TAG, "删除联系人失败:" + e.getLocalizedMessage());
		}
	}

	/**
	 * An empty name or an unknown JID only logs. Otherwise RosterEntry.setName pushes the new name
	 * to the server and the local record is updated to match.
	 */
	public void renameRosterItem(String jid, String newName) {
		if (roster == null) {
			roster = connection.getRoster();
		}
		RosterEntry entry = roster.getEntry(jid);
		if (newName.length() <= 0 || entry == null) {
			ZBLog.e(TAG, "重命名出错");
			return;
		}
		entry.setName(newName);
		ChatPersistence.getInstance(context).updataFriendName(getUser(), jid, newName);
	}

	/**
	 * Sent as it is; no reply is read here.
	 */
	public void sendIQPacket(Packet iqPacket) {
		ZBLog.e(TAG, "发送自定义IQ消息：" + iqPacket.toString());
		connection.sendPacket(iqPacket);
	}

	/**
	 * Turns Smack's automatic reconnection on or off. DWConnectionListener turns it off after each
	 * successful reconnect.
	 */
	public void connectionConfigureNetwork(boolean isNetworkAvailable) {
		configure.setReconnectionAllowed(isNetworkAvailable);

	}

	/**
	 * Acts only on a connected, authenticated session. Clearing the roster makes the next session
	 * fetch its own.
	 */
	public void logout() {
		if (connection != null && connection.isConnected()
				&& connection.isAuthenticated()) {
			removeAllListenerWithConnection();
			roster = null;
			connection.disconnect();
		}
	}

	/**
	 * Removes every ChatManagerListener on the connection, not only ours, but only when
	 * messageListener is set.
	 */
	private void removeAllListenerWithConnection() {
		if (messageListener != null) {
			ZBLog.e(TAG, "注销了监听");
			Collection<ChatManagerListener> listenerCollections = connection
					.getChatManager().getChatListeners();
			for (ChatManagerListener listener : listenerCollections) {
				connection.getChatManager().removeChatListener(listener);
			}
			messageListener = null;
		}
	}

	final boolean isExistInRoster(String rosterJID) {

		if (roster == null) {
			roster = connection.getRoster();
		}
		RosterEntry entry = roster.getEntry(rosterJID);
		return entry != null;
	}

	/**
	 * Reads and then deletes the server's offline store, and only afterwards sends the first
	 * available presence of the session. Until that presence goes out, the server keeps holding
	 * new messages offline.
	 */
	public void getOfflineMessage() {
		OfflineMessageManager offlineMessageManager = new OfflineMessageManager(
				connection);
		Iterator<Message> it;
		try {
			it = offlineMessageManager.getMessages();

			ZBLog.e(TAG, "离线消息:" + it.toString());
			while (it.hasNext()) {
				Message message = it.next();
				ZBLog.e(TAG, "离线消息:" + message.toString());
				String fromJid = message.getFrom().substring(0,
						message.getFrom().indexOf("/"));
				ChatEntity entity = new ChatEntity(fromJid, "",
						message.getBody(),
						XDDateUtils.dateToString(new Date()), "IN");
				entity.setContentType(0);
				entity.setMsgType(MsgType.valueOf(String.valueOf(message
						.getType())));
			}
			offlineMessageManager.deleteMessages();
			Presence p = new Presence(Presence.Type.available);
			connection.sendPacket(p);

		} catch (XMPPException e) {
			ZBLog.e(TAG, "离线消息出错：" + e.toString());
		}

	}

	/**
	 * History replayed by a room carries a jabber:x:delay extension, so the application's offline
	 * flag records whether the message was live before handleMessage processes it.
	 */
	public void addMultiUserChatMessageListener(MultiUserChat chat) {
		PacketListener packetListener = new PacketListener() {
			public void processPacket(Packet packet) {
				Message message = (Message) packet;
				ZBLog.e(TAG, "接收到群聊消息");
				DelayInformation delayInformation;
				delayInformation = (DelayInformation) message.getExtension("x",
						"jabber:x:delay");
				if (delayInformation == null) {
					app.setOffline(false);
				} else {
					app.setOffline(true);
				}
				handleMessage(message);
			}
		};
		chat.addMessageListener(packetListener);
	}

	/**
	 * Builds the shared listener for one-to-one chats. A live message, one without a delay
	 * extension, that is not itself a receipt gets a receipt back: packet ID "reply", addressed to
	 * the sender, with a reply extension holding the escaped original ID. Delayed offline messages
	 * get no receipt. Every message, receipts included, then goes to handleMessage.
	 */
	public void setChatListener() {
		messageListener = new MessageListener() {
			public void processMessage(Chat chat, Message message) {
				if (!message.getPacketID().equals("reply")) {
					DelayInformation delayInformation;
					delayInformation = (DelayInformation) message.getExtension(
							"x", "jabber:x:delay");
					if (delayInformation == null) {
						ZBLog.e(TAG, "接收不是离线消息消息");
						app.setOffline(false);
						Message back = new Message();
						back.setPacketID("reply");
						back.setFrom(message.getTo());
						back.setTo(message.getFrom());
						back.setType(message.getType());
						back.addExtension(new PacketExtension() {

							@Override
							public String toXML() {
								return "<reply xmlns=\"selberix:xmpp:reply\" id=\""
										+ org.jivesoftware.smack.util.StringUtils.escapeForXML(message.getPacketID()) + "\"/>";
							}

							@Override
							public String getNamespace() {
								return "selberix:xmpp:reply";
							}

							@Override
							public String getElementName() {
								return null;
							}
						});

						connection.sendPacket(back);	//发送回执消息
					} else {
						ZBLog.e(TAG, "离线消息");
						app.setOffline(true);
					}
				}
				handleMessage(message);
			}
		};
		ChatManager chatmanager = connection.getChatManager();
		// Attaching the listener to each new Chat covers both chats opened by incoming messages
		// and those created in sendMessageToOF.
		chatmanager.addChatListener(new ChatManagerListener() {
			public void chatCreated(Chat chat, boolean able) {
				chat.addMessageListener(messageListener);
			}
		});
	}

	/**
	 * Asks the server for a room's members with the custom LoadRoomMemberIQ. No reply is read
	 * here.
	 */
	public void getRoomMember(String roomID) {
		LoadRoomMemberIQ iq = new LoadRoomMemberIQ();
		iq.setRoom(roomID);
		sendIQPacket(iq);
	}

	public boolean isConnect() {
		return connection != null && connection.isConnected()
				&& connection.isAuthenticated();
	}

	/**
	 * Sends subscribed to approve the request, then adds the contact with isYouFriend 1. addUser's
	 * createEntry also asks for the reverse subscription.
	 */
	public void acceptRosterRequest(String jid, String name, String group) {
		Presence presenceRes = new Presence(Presence.Type.subscribed);
		presenceRes.setTo(jid);
		connection.sendPacket(presenceRes);
		addUser(jid, name, group, 1);

	}

	/**
	 * Sends unsubscribed to refuse the request. A roster set with subscription='remove' then
	 * deletes the JID from our own roster, and the local friend row is deleted too.
	 */
	public void rejectRosterRequest(final String jid) {
		ZBLog.e(TAG, "拒绝好友请求方法");
		Presence presenceRes = new Presence(Presence.Type.unsubscribed);
		presenceRes.setTo(jid);
		connection.sendPacket(presenceRes);
		IQ iq = new IQ() {

			@Override
			public String getChildElementXML() {
				return "<query xmlns='jabber:iq:roster'>"
						+ "<item jid='" + jid + "' subscription='remove'/>"
						+ "</query>";
			}
		};
		iq.setType(IQ.Type.SET);
		connection.sendPacket(iq);
		ChatPersistence.getInstance(context).deleteFriendByUser(getUser(), jid);
	}

	/**
	 * Connects first if needed, then registers or logs in. The callback runs synchronously inside
	 * connectToServer, so this whole method blocks on network I/O and has to run off Android's
	 * main thread.
	 */
	public void createAcount(final String username, final String pwd, final String realname,
			final XMPPAPIManager.ResponseListener listener) {
		ZBLog.e(TAG, "我要登录了 ，快让开username:" + username);
		if (connection == null || !connection.isConnected()) {
			ZBLog.e(TAG, "未连接到服务器");
			connectToServer(new XMPPAPIManager.ConnectionCompleteListener() {
				@Override
				public void complete(int status) {
					if (status == 1) {
						// 建立连接成功 开始创建或者登录
						createOrLoginOpenfire(username, pwd, realname, listener);
					} else {
						listener.response(ResponseStatus.fail, null);
					}
				}
			});
		} else {
			// 已经连接 进行创建或者登录
			createOrLoginOpenfire(username, pwd, realname, listener);
		}
	}

	/**
	 * Tries to register the account with the real name as an attribute, then logs in. Error code
	 * 409 (conflict) means the account already exists, so it logs in anyway. Any other error, or
	 * an exception with no XMPP error, reports failure.
	 */
	final void createOrLoginOpenfire(String username, String pwd, String realname,
			XMPPAPIManager.ResponseListener listener) {
		// create acount
		AccountManager accountManager = connection.getAccountManager();
		try {
			Map<String, String> attributes = new HashMap<String, String>();
			attributes.put("name", realname);
			accountManager.createAccount(username, pwd, attributes);
			ZBLog.e(TAG, "创建账号成功，开始登录");
			login(username, pwd, listener);
		} catch (XMPPException e) {
			ZBLog.e(TAG, "创建账号失败" + e.toString());
			if (e.getXMPPError() != null) {
				if (e.getXMPPError().getCode() == 409) {
					ZBLog.e(TAG, "创建账号失败:账号已经存在");
					// 账号已经存在 继续登录
					login(username, pwd, listener);
				} else {
					// 其他错误 创建失败
					listener.response(ResponseStatus.fail, null);
					MobclickAgent.reportError(context, "创建账号失败:"+e.toString());
				}
			} else {
				listener.response(ResponseStatus.fail, null);
			}
		}

	}

	/**
	 * Appends every roster entry to the list passed in. Only a non-null argument lets the caller
	 * see the result, because a null one is replaced by a local list.
	 */
	public void group(List groups) {
		if (groups == null) {
			groups = new ArrayList();
		}
		if (connection == null) {
			ZBLog.e(TAG, "connection为null");
			return;
		}
		if (roster == null) {
			roster = connection.getRoster();
		}
		Collection<RosterEntry> entries = roster.getEntries();
		ZBLog.e("ServerAPIManager", "获取到的分组信息" + entries.toString());
		for (RosterEntry entry : entries) {
			groups.add(entry);
		}

	}

	/**
	 * Returns the full JID with resource, for example "bob@host/Mobile", while authenticated, and
	 * the stored user ID otherwise. handleMessage's echo check and joinRoom's nickname both rely
	 * on this value.
	 */
	public String getUser() {
		String user;
		if (connection != null && connection.isConnected() && connection.isAuthenticated()) {
			user = connection.getUser();
		} else {
			user = app.getRole().getUserID();
		}
		return user;
	}

	/**
	 * Returns an empty string rather than null when no username is stored.
	 */
	public String getUsername() {
		String username = "";
		if (app.getRole().getUserName() != null) {
			username = app.getRole().getUserName();
		}
		return username;
	}

	public VCard getUserVCard(final String jid) {

		// A failed load is only logged, so callers always get a VCard object, possibly with no
		// fields set.
		VCard vCard = new VCard();
		try {
			vCard.load(connection, jid);
		} catch (XMPPException e) {
			ZBLog.e(TAG, "vCard信息获取失败" + e.toString());

		}
		return vCard;
	}

	/**
	 * Reads the user's type from the vCard off the UI thread and stores it; once stored, stored
	 * runs on the main thread so that a list redraws with the avatar.
	 */
	public void loadUserType(final String jid, final Runnable stored) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String type = getUserVCard(jid).getField("type");
				// If the vCard has no type field, nothing is stored and stored is never run.
				if (type != null) {
					UserTypePersistence.insetUserType(context, jid, type);
					new Handler(Looper.getMainLooper()).post(stored);
				}
			}
		}).start();
	}

	public void sendMessage(String sendTo, String message,
			ChatEntity entity) {
		// Unused fields are single spaces so handleMessage still finds five fields.
		sendMessageToOF(sendTo, message, "Text", " ", " ", entity);
	}

	public void setFileMessage(String sendTo,  String filepath, String type,
			String filename, String base64, ChatEntity entity) {
		// The file path becomes the message text, the file name goes into the ext field and the
		// Base64 data into the content field. The type string must be one handleMessage
		// recognises, such as Image, File or Audio.
		sendMessageToOF(sendTo, filepath, type, filename, base64, entity);
	}

	public void sendMultiChatMessage(String chatTo,
			String nickname, String message, ChatEntity entity) {
		sendMucMessageToOF(chatTo, nickname, message, "Text", " ", " ", entity);
	}

	public void sendMultiImageChatMessage(String chatTo,
			String nickname, String filepath, String type,
			String fileName,  String base64, ChatEntity entity) {
		sendMucMessageToOF(chatTo, nickname, filepath, type, fileName, base64, entity);
	}

	/**
	 * Reuses the cached MultiUserChat for the room when there is one. It leaves first, then joins
	 * again with getUser() as the nickname and a 10-second timeout.
	 */
	public void joinRoom(final String jid, final String userNickname,
			String lastMessageTime) {

		MultiUserChat multiUserChat = null;
		if (mucHashMap.containsKey(jid)) {
			multiUserChat = (MultiUserChat) mucHashMap.get(jid);
		} else {
			multiUserChat = new MultiUserChat(connection, jid);
		}
		try {
			multiUserChat.leave();
			if (!multiUserChat.isJoined()) {
				DiscussionHistory history = new DiscussionHistory();
				// With a last-message time in XEP-0082 UTC format, the room replays history since
				// then. Without one, a history limit of zero characters asks for no history.
				if (lastMessageTime != null && lastMessageTime.length() > 0) {
					history.setSince(org.jivesoftware.smack.util.StringUtils.XEP_0082_UTC_FORMAT.parse(lastMessageTime, new java.text.ParsePosition(0)));
					multiUserChat.join(getUser(), null, history,
							10000L);
				} else {
					history.setMaxChars(0);
					multiUserChat.join(getUser(), null, history,
							10000L);
				}
				// The instance is cached only after a successful join.
				addMultiUserChatMessageListener(multiUserChat);
				mucHashMap.put(jid, multiUserChat);
				ZBLog.e(TAG, "join success");
			} else {
				ZBLog.e(TAG, "已经在群里面了:" + jid);
				addMultiUserChatMessageListener(multiUserChat);

			}
		} catch (XMPPException e) {
			ZBLog.e(TAG, "加入群失败:" + e.toString());
		}
	}

	/**
	 * Without a connection, returns a placeholder presence: unavailable, empty status, priority 1,
	 * mode away.
	 */
	public Presence getUserPresence(String jid) {
		if (connection == null) {
			return new Presence(Presence.Type.unavailable, "",
					1,
					Presence.Mode.away);
		}
		if (roster == null) {
			roster = connection.getRoster();
		}
		return roster.getPresence(jid);

	}

	/**
	 * Returns -1 when the JID is not in the roster. It returns 2 when the entry has no status and
	 * type none, and the local friend row is deleted. It returns 0 while a subscription is
	 * pending, and 1 otherwise, with the contact marked as 1. With no connection at all it marks
	 * the contact and returns 1.
	 */
	public int getWaitVerifyState(String jid) {
		if (connection == null) {
			ChatPersistence.getInstance(context).updataFriendContact(
					getUser(), jid, 1);
			return 1;
		}
		if (roster == null) {
			roster = connection.getRoster();
		}
		RosterEntry entry = roster.getEntry(jid);
		if(entry == null){
			return -1;
		}else{
			if ((entry.getStatus() == null)
					&& (entry.getType() == ItemType.none)) {
				ChatPersistence.getInstance(context).deleteFriendByUser(
						getUser(), jid);
				return 2;
			} else if(entry.getStatus() == ItemStatus.SUBSCRIPTION_PENDING){
					return 0;
			}else{
				ChatPersistence.getInstance(context).updataFriendContact(
						getUser(), jid, 1);
				return 1;
			}
		}
	}

	private void login(String account, String password,
			XMPPAPIManager.ResponseListener listener) {
		if (connection == null) {
			return;
		}
		// A session that is already authenticated skips the login but still registers listeners
		// and reports success; without a listener it logs in again instead.
		if (connection.isAuthenticated() && listener != null) {
			getUsername();
			// 添加一些监听
			addRosterListener();
			setChatListener();
			getOfflineMessage();
			addRosterPresenceListener();
			listener.response(ResponseStatus.success, null);

			Intent intent = new Intent("com.selberix.xdet.LOGIN_SUCCESS");
			context.sendBroadcast(intent);
		} else {
			try {
				ZBLog.e(TAG, "用户:" + connection.getUser() + "username:" + account);
				// Logs in with the fixed resource "Mobile", which becomes the resource part of
				// getUser().
				connection.login(account, password, "Mobile");
				ZBLog.e(TAG, "登录服务器成功" + connection.getUser());
				if (listener != null) {
					listener.response(ResponseStatus.success, null);
				}
				getUsername();
				// 添加一些监听
				addRosterListener();
				// The chat listener is registered before getOfflineMessage sends the first
				// available presence, so messages pushed right after that presence reach the
				// listener.
				setChatListener();
				getOfflineMessage();
				addRosterPresenceListener();
				Intent intent = new Intent("com.selberix.xdet.LOGIN_SUCCESS");
				context.sendBroadcast(intent);
			} catch (XMPPException e) {
				// XMPP failures and any other failures are both passed to the listener as fail and
				// sent as an analytics error report.
				ZBLog.e("ServerAPIManager:", "1,登录服务器失败" + e.toString());
				if (listener != null) {
					listener.response(ResponseStatus.fail, null);
				}
				MobclickAgent.reportError(context, "1,登录服务器失败:"+e.toString());
			} catch (Exception e) {
				ZBLog.e("ServerAPIManager:", "2,登录服务器失败" + e.toString());
				if (listener != null) {
					listener.response(ResponseStatus.fail, null);
				}
				MobclickAgent.reportError(context, "2,登录服务器失败:"+e.toString());
			}
		}
	}

	/**
	 * Receives CONNECT_SUCCESS (1) or CONNECT_FAIL (0).
	 */
	public interface ConnectionCompleteListener {
		void complete(int status);
	}

	/**
	 * Reacts to connection events for the manager it holds.
	 */
	static class DWConnectionListener implements ConnectionListener {
		private final XMPPAPIManager manager;

		DWConnectionListener(XMPPAPIManager manager) {
			this.manager = manager;
		}

		public void connectionClosed() {
			ZBLog.e(XMPPAPIManager.TAG, "connectionClosed");
		}

		public void connectionClosedOnError(Exception e) {
			ZBLog.e(XMPPAPIManager.TAG, "connectionClosedOnError" + e.toString());
			// A stream error containing "conflict" means the server closed this session because
			// the same account logged in elsewhere. The client disconnects with an unavailable
			// presence and broadcasts that it was forced offline.
			if (e.getMessage() != null && e.getMessage().contains("conflict")) {
				ZBLog.e(XMPPAPIManager.TAG, "connection.getUser() = " + manager.connection.getUser());
				if (manager.connection != null && manager.connection.isConnected()) {
					Presence presence = new Presence(Presence.Type.unavailable);
					manager.connection.disconnect(presence);
				}
				Intent intent = new Intent("com.selberix.xdet.CRUSH_DOWN_LINE");
				manager.context.sendBroadcast(intent);
			} else if (e.getMessage() != null && e.getMessage().contains("Connection timed out")) {
			}
		}

		public void reconnectingIn(int seconds) {
			manager.isReconnecting = true;
		}

		public void reconnectionFailed(Exception e) {
			ZBLog.e(XMPPAPIManager.TAG, "reconnectionFailed");
		}

		public void reconnectionSuccessful() {
			manager.isReconnecting = false;
			// 重新设置监听
			manager.connectionConfigureNetwork(false);
			manager.setChatListener();
			manager.getOfflineMessage();
			Intent intent = new Intent("com.selberix.xdet.AUTO_RECONNECT_RESULT");
			manager.context.sendBroadcast(intent);
		}
	}

	public interface ResponseListener {
		/**
		 * Calls made in this class always pass null as obj.
		 */
		void response(ResponseStatus status, Object obj);
	}
}
