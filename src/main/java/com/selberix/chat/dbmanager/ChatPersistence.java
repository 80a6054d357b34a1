package com.selberix.chat.dbmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.selberix.chat.entity.ChatEntity;
import com.selberix.chat.entity.ChatGroup;
import com.selberix.chat.entity.Friends;
import com.selberix.chat.entity.GroupMember;
import com.selberix.chat.entity.MsgEntity;
import com.selberix.common.database.DataBaseHelper;
import com.selberix.xdet.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat tables of xdet.db: chat_msg (messages and friend requests), lastest_chat_msg (one
 * session row per peer), friends_table, chat_group and chat_group_member. Every row is keyed by
 * the owner's bare id: callers pass either the role's user id or the full chat address
 * ("uid@host/Mobile"), so the owner is cut at '@' in every method.
 */
public class ChatPersistence {

	/** 每页消息条数 */
	private static final int PAGE_SIZE = 20;
	/** Friend requests are chat_msg rows of this chattype. */
	private static final String CHECK = String.valueOf(MsgEntity.MsgType.check);

	private static final String SELECT_MSG_PAGE = "select * from chat_msg where user=? and reciver=? and chattype<>? order by date desc,_id desc limit ? offset ?";
	private static final String COUNT_UNREAD_MSG = "select count(*) from chat_msg where user=? and reciver=? and read=?";
	private static final String COUNT_MSG = "select count(*) from chat_msg where user=? and reciver=? and date=? and content=?";
	private static final String INSERT_MSG = "insert into chat_msg (user,username,nickname,reciver,content,chattype,date,type,msgtype,filename,filesize,filepath,preview,status,fromuser,read) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	private static final String MSG_BY_DATE = "user=? and reciver=? and date=?";
	private static final String DELETE_MSG_BY_RECIVER = "delete from chat_msg where user=? and reciver=?";
	private static final String DELETE_MSG_BY_DATE = "delete from chat_msg where user=? and reciver=? and date=?";

	private static final String COUNT_APPLY_MSG = "select count(*) from chat_msg where user=? and reciver=? and chattype=?";
	private static final String COUNT_OTHER_APPLY_MSG = "select count(*) from chat_msg where user=? and reciver<>? and chattype=?";
	private static final String SELECT_APPLY_MSG = "select * from chat_msg where user=? and chattype=? order by date desc";
	private static final String DELETE_APPLY_MSG = "delete from chat_msg where user=? and reciver=? and chattype=?";
	private static final String DELETE_ALL_APPLY_MSG = "delete from chat_msg where user=? and chattype=?";

	private static final String SELECT_LASTEST = "select * from lastest_chat_msg where userid=? order by date desc";
	private static final String SELECT_BADGE = "select badgecount from lastest_chat_msg where userid=? and targetID=?";
	private static final String DELETE_LASTEST = "delete from lastest_chat_msg where userid=? and targetID=?";
	private static final String LASTEST_BY_TARGET = "userid=? and targetID=?";

	private static final String SELECT_FRIENDS = "select * from friends_table where user=?";
	private static final String SELECT_FRIEND = "select friendcontact from friends_table where user=? and frienduser=?";
	private static final String COUNT_FRIEND = "select count(*) from friends_table where user=? and frienduser=?";
	private static final String FRIEND_BY_USER = "user=? and frienduser=?";
	private static final String DELETE_FRIEND = "delete from friends_table where user=? and frienduser=?";

	private static final String SELECT_GROUPS = "select * from chat_group where user=?";
	private static final String COUNT_GROUP = "select count(*) from chat_group where user=? and groupID=?";
	private static final String SELECT_MEMBERS = "select * from chat_group_member where user=? and groupID=?";
	private static final String DELETE_MEMBERS = "delete from chat_group_member where user=? and groupID=?";
	private static final String DELETE_MEMBER = "delete from chat_group_member where user=? and groupID=? and memberID=?";

	private static ChatPersistence mInstance;
	private final DataBaseHelper dbh;

	private ChatPersistence(Context context) {
		dbh = DataBaseHelper.getInstance(context);
	}

	public synchronized static ChatPersistence getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ChatPersistence(context);
		}
		return mInstance;
	}

	/**
	 * The owner key: the part of the user id before '@'.
	 */
	private static String owner(String user) {
		return user != null && user.contains("@") ? user.substring(0, user.indexOf("@")) : user;
	}

	private int count(String sql, String[] args) {
		Cursor cursor = dbh.rawQueryquery(sql, args);
		int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		return count;
	}

	private static String text(Cursor cursor, String column) {
		return cursor.getString(cursor.getColumnIndex(column));
	}

	/*********************************** chat_msg ***********************************/

	/**
	 * Saves one message row. readFlag is Constant.MSG_UNREAD or Constant.MSG_READED.
	 */
	public void insertMessage(String uid, ChatEntity entity, String readFlag) {
		dbh.insert(INSERT_MSG, new String[] { owner(uid), entity.getUserName(), entity.getNickname(),
				entity.getUser(), entity.getMessage(), String.valueOf(entity.getMsgType()), entity.getDate(),
				entity.getType(), String.valueOf(entity.getContentType()), entity.getFileName(),
				entity.getFileSize(), entity.getFilePath(), entity.getPreview(),
				String.valueOf(entity.getStatus()), entity.getFrom(), readFlag });
	}

	/**
	 * Page 1 holds the newest 20 messages with the peer, page 2 the 20 before them, and so on,
	 * newest first. Friend requests are left out.
	 */
	public List<ChatEntity> queryMessages(String uid, String peer, int page) {
		List<ChatEntity> list = new ArrayList<ChatEntity>();
		Cursor cursor = dbh.rawQueryquery(SELECT_MSG_PAGE, new String[] { owner(uid), peer, CHECK,
				String.valueOf(PAGE_SIZE), String.valueOf((page - 1) * PAGE_SIZE) });
		while (cursor.moveToNext()) {
			ChatEntity entity = new ChatEntity();
			entity.setMsgID(cursor.getInt(cursor.getColumnIndex("_id")));
			entity.setUser(text(cursor, "reciver"));
			entity.setUserName(text(cursor, "username"));
			entity.setNickname(text(cursor, "nickname"));
			entity.setMessage(text(cursor, "content"));
			entity.setMsgType(MsgEntity.MsgType.valueOf(text(cursor, "chattype")));
			entity.setDate(text(cursor, "date"));
			entity.setType(text(cursor, "type"));
			entity.setContentType(cursor.getInt(cursor.getColumnIndex("msgtype")));
			entity.setFileName(text(cursor, "filename"));
			entity.setFileSize(text(cursor, "filesize"));
			entity.setFilePath(text(cursor, "filepath"));
			entity.setPreview(text(cursor, "preview"));
			entity.setStatus(ChatEntity.SEND_STATUS.valueOf(text(cursor, "status")));
			entity.setFrom(text(cursor, "fromuser"));
			list.add(entity);
		}
		cursor.close();
		return list;
	}

	/**
	 * Messages from the peer not yet seen in the chat window.
	 */
	public int getUnReadCount(String uid, String peer) {
		return count(COUNT_UNREAD_MSG, new String[] { owner(uid), peer, Constant.MSG_UNREAD });
	}

	/**
	 * Sets the send or download status of the message sent at date.
	 */
	public void upateMessageStatus(String uid, String peer, String date, String status) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		dbh.update("chat_msg", values, MSG_BY_DATE, new String[] { owner(uid), peer, date });
	}

	/**
	 * Marks every message with the peer as read.
	 */
	public void upateMessageStatus(String uid, String peer) {
		ContentValues values = new ContentValues();
		values.put("read", Constant.MSG_READED);
		dbh.update("chat_msg", values, "user=? and reciver=?", new String[] { owner(uid), peer });
	}

	/**
	 * Sets the status and moves the message from oldDate to newDate, the server's time. A null
	 * newDate (the message failed) keeps the old date.
	 */
	public void updateMsgStatusAndDate(String uid, String peer, String status, String newDate, String oldDate) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		if (newDate != null) {
			values.put("date", newDate);
		}
		dbh.update("chat_msg", values, MSG_BY_DATE, new String[] { owner(uid), peer, oldDate });
	}

	public void updateFilePath(String uid, String peer, String date, String path) {
		ContentValues values = new ContentValues();
		values.put("filepath", path);
		dbh.update("chat_msg", values, MSG_BY_DATE, new String[] { owner(uid), peer, date });
	}

	/**
	 * Drops the inline base64 once it has been written to a file.
	 */
	public void cleanMessageBase64(String uid, String peer, String date) {
		ContentValues values = new ContentValues();
		values.put("preview", "");
		dbh.update("chat_msg", values, MSG_BY_DATE, new String[] { owner(uid), peer, date });
	}

	public void deleteMsgByReciver(String uid, String peer) {
		dbh.executeSQL(DELETE_MSG_BY_RECIVER, new String[] { owner(uid), peer });
	}

	public void deleteMsgByReciverAndData(String uid, String peer, String date) {
		dbh.executeSQL(DELETE_MSG_BY_DATE, new String[] { owner(uid), peer, date });
	}

	/**
	 * True when the same message (peer, server time and text) is already stored.
	 */
	public boolean isMsgAleadlyInDB(String uid, String peer, String date, String content) {
		return count(COUNT_MSG, new String[] { owner(uid), peer, date, content }) > 0;
	}

	/*********************************** 好友申请 ***********************************/

	/**
	 * The number of pending friend requests from the peer.
	 */
	public int queryCheckMsgByUser(String uid, String peer) {
		return count(COUNT_APPLY_MSG, new String[] { owner(uid), peer, CHECK });
	}

	public boolean queryApplyMsg(String uid, String peer) {
		return queryCheckMsgByUser(uid, peer) > 0;
	}

	/**
	 * The pending friend requests, newest first; userID is the requester's address.
	 */
	public List<MsgEntity> queryApplyMessage(String uid) {
		List<MsgEntity> list = new ArrayList<MsgEntity>();
		Cursor cursor = dbh.rawQueryquery(SELECT_APPLY_MSG, new String[] { owner(uid), CHECK });
		while (cursor.moveToNext()) {
			list.add(new MsgEntity("", text(cursor, "reciver"), text(cursor, "username"), text(cursor, "content"), 0,
					MsgEntity.MsgType.check, text(cursor, "date")));
		}
		cursor.close();
		return list;
	}

	public void deleteApplyMsg(String uid, String peer) {
		dbh.executeSQL(DELETE_APPLY_MSG, new String[] { owner(uid), peer, CHECK });
	}

	public void deleteAllApplyMsg(String uid) {
		dbh.executeSQL(DELETE_ALL_APPLY_MSG, new String[] { owner(uid), CHECK });
	}

	/**
	 * True when the peer's request is the last one: no request from anyone else is pending.
	 */
	public boolean queryLastApplyMsg(String uid, String peer) {
		return count(COUNT_OTHER_APPLY_MSG, new String[] { owner(uid), peer, CHECK }) == 0;
	}

	/**
	 * Removes the session row that stands for all friend requests.
	 */
	public void deleteLastestCheckMessage(String uid) {
		deleteLastestMessage(uid, Constant.FRIEND_APPLY_MEG_ID);
	}

	/*********************************** 会话列表 ***********************************/

	/**
	 * One entry per session, newest first; userID is the session's targetID.
	 */
	public List<MsgEntity> queryLastestMessage(String uid) {
		List<MsgEntity> list = new ArrayList<MsgEntity>();
		Cursor cursor = dbh.rawQueryquery(SELECT_LASTEST, new String[] { owner(uid) });
		while (cursor.moveToNext()) {
			MsgEntity entity = new MsgEntity("", text(cursor, "targetID"), text(cursor, "username"),
					text(cursor, "content"), cursor.getInt(cursor.getColumnIndex("badgecount")),
					MsgEntity.MsgType.valueOf(text(cursor, "chattype")), text(cursor, "date"));
			entity.setNickname(text(cursor, "nickname"));
			list.add(entity);
		}
		cursor.close();
		return list;
	}

	/**
	 * The unread count shown on the session row, 0 when there is no row.
	 */
	public int queryBadgeCount(String uid, String targetID) {
		return count(SELECT_BADGE, new String[] { owner(uid), targetID });
	}

	/**
	 * values holds the columns of lastest_chat_msg; it replaces the row of (userid, targetID).
	 */
	public void insertLastestChat(ContentValues values) {
		values.put("userid", owner(values.getAsString("userid")));
		deleteLastestMessage(values.getAsString("userid"), values.getAsString("targetID"));
		dbh.insert("lastest_chat_msg", values);
	}

	public void deleteLastestMessage(String uid, String targetID) {
		dbh.executeSQL(DELETE_LASTEST, new String[] { owner(uid), targetID });
	}

	/**
	 * Clears the unread count of the session.
	 */
	public void updateBadgeCount(String uid, String targetID) {
		ContentValues values = new ContentValues();
		values.put("badgecount", 0);
		dbh.update("lastest_chat_msg", values, LASTEST_BY_TARGET, new String[] { owner(uid), targetID });
	}

	/*********************************** 好友 ***********************************/

	public List<Friends> queryFriendByUser(String uid) {
		List<Friends> list = new ArrayList<Friends>();
		Cursor cursor = dbh.rawQueryquery(SELECT_FRIENDS, new String[] { owner(uid) });
		while (cursor.moveToNext()) {
			list.add(new Friends(text(cursor, "friendname"), cursor.getInt(cursor.getColumnIndex("friendcontact")),
					text(cursor, "frienduser")));
		}
		cursor.close();
		return list;
	}

	/**
	 * 0: our request waits for the peer, 1: friends both ways, 2: no friend row (a stranger).
	 */
	public int queryFriendContact(String uid, String peer) {
		int contact = 2;
		Cursor cursor = dbh.rawQueryquery(SELECT_FRIEND, new String[] { owner(uid), peer });
		if (cursor.moveToFirst()) {
			contact = cursor.getInt(0);
		}
		cursor.close();
		return contact;
	}

	/**
	 * Adds the friend, or updates the name and contact of a friend already stored.
	 */
	public void addFriend(String uid, String jid, String name, int contact) {
		ContentValues values = new ContentValues();
		values.put("friendname", name);
		values.put("friendcontact", contact);
		if (count(COUNT_FRIEND, new String[] { owner(uid), jid }) > 0) {
			dbh.update("friends_table", values, FRIEND_BY_USER, new String[] { owner(uid), jid });
		} else {
			values.put("user", owner(uid));
			values.put("frienduser", jid);
			dbh.insert("friends_table", values);
		}
	}

	public void updataFriendContact(String uid, String jid, int contact) {
		ContentValues values = new ContentValues();
		values.put("friendcontact", contact);
		dbh.update("friends_table", values, FRIEND_BY_USER, new String[] { owner(uid), jid });
	}

	public void updataFriendName(String uid, String jid, String name) {
		ContentValues values = new ContentValues();
		values.put("friendname", name);
		dbh.update("friends_table", values, FRIEND_BY_USER, new String[] { owner(uid), jid });
	}

	public void deleteFriendByUser(String uid, String jid) {
		dbh.executeSQL(DELETE_FRIEND, new String[] { owner(uid), jid });
	}

	/*********************************** 群组 ***********************************/

	public List<ChatGroup> queryGroups(String uid) {
		List<ChatGroup> list = new ArrayList<ChatGroup>();
		Cursor cursor = dbh.rawQueryquery(SELECT_GROUPS, new String[] { owner(uid) });
		while (cursor.moveToNext()) {
			list.add(new ChatGroup(text(cursor, "groupID"), text(cursor, "groupname")));
		}
		cursor.close();
		return list;
	}

	/**
	 * Stores the group once. values carries gname, gimage and gnumber (the room list's names).
	 */
	public void insertGroup(String uid, String groupID, ContentValues values) {
		if (count(COUNT_GROUP, new String[] { owner(uid), groupID }) > 0) {
			return;
		}
		ContentValues row = new ContentValues();
		row.put("user", owner(uid));
		row.put("groupID", groupID);
		row.put("groupname", values.getAsString("gname"));
		row.put("groupnumber", values.getAsInteger("gnumber"));
		row.put("groupimage", values.getAsString("gimage"));
		dbh.insert("chat_group", row);
	}

	public List<GroupMember> queryGroupMembers(String uid, String groupID) {
		List<GroupMember> list = new ArrayList<GroupMember>();
		Cursor cursor = dbh.rawQueryquery(SELECT_MEMBERS, new String[] { owner(uid), groupID });
		while (cursor.moveToNext()) {
			GroupMember member = new GroupMember();
			member.setGroupID(text(cursor, "groupID"));
			member.setMemberID(text(cursor, "memberID"));
			member.setMemberName(text(cursor, "membername"));
			member.setMemberImage(text(cursor, "memberimage"));
			member.setType(text(cursor, "type"));
			list.add(member);
		}
		cursor.close();
		return list;
	}

	public void deleteAllGroupMember(String uid, String groupID) {
		dbh.executeSQL(DELETE_MEMBERS, new String[] { owner(uid), groupID });
	}

	/**
	 * Stores (or replaces) one member. values carries mname, mimage and type (the member list's
	 * names).
	 */
	public void insertGroupMember(String uid, String groupID, String memberID, ContentValues values) {
		dbh.executeSQL(DELETE_MEMBER, new String[] { owner(uid), groupID, memberID });
		ContentValues row = new ContentValues();
		row.put("user", owner(uid));
		row.put("groupID", groupID);
		row.put("memberID", memberID);
		row.put("membername", values.getAsString("mname"));
		row.put("memberimage", values.getAsString("mimage"));
		row.put("type", values.getAsString("type"));
		dbh.insert("chat_group_member", row);
	}
}
