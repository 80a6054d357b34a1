/*
 * Keeps ChatSessionFragment's session list current while the fragment has its receiver registered.
 * A LASTMESSAGE_INFO_CHANGE broadcast appends stored session rows that are not yet listed. Any
 * other action is read as a new message carried as a ChatEntity in the "Msg" extra. Friend
 * requests are merged into one aggregate row, while other messages update an existing row or
 * append a new one and may play a sound. Every path that does not return early ends by re-sorting
 * the fragment's list and refreshing its adapter.
 */
package com.selberix.chat.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.selberix.chat.dbmanager.ChatPersistence;
import com.selberix.chat.entity.ChatEntity;
import com.selberix.chat.entity.MsgEntity;
import com.selberix.chat.utils.MsgEntityComparator;
import com.selberix.common.utils.PerferencesUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class MessageReciver extends BroadcastReceiver {
    /**
     * The receiver writes the fragment's listMessages and listAdapter directly. Because it was
     * registered without a handler, onReceive runs on the main thread alongside the fragment's own
     * list changes.
     */
    final ChatSessionFragment fragment;

    MessageReciver(ChatSessionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only rows missing from the list are appended; rows already present keep their in-memory
        // values rather than the stored ones.
        if (intent.getAction().equals("com.selberix.xdet.LASTMESSAGE_INFO_CHANGE")){
            ZBLog.e(ChatSessionFragment.TAG, "接收到LASTMESSAGE_INFO_CHANGE广播____________________");
            if (fragment.app.getRole().getUserID() !=null){

                List<MsgEntity> allDbMsgList = ChatPersistence.getInstance(fragment.getActivity()).queryLastestMessage(fragment.app.getRole().getUserID());
                if (!allDbMsgList.isEmpty()){
                    for (MsgEntity msgEntity1 : allDbMsgList) {
                        if (!fragment.listMessages.contains(msgEntity1)){
                            fragment.listMessages.add(msgEntity1);
                        }
                    }

                }
            }
        }else{
            // This guard protects against a broadcast that arrives while listMessages is still
            // unset.
            if(fragment.listMessages == null) fragment.listMessages = new ArrayList();

            ChatEntity chatEntity = (ChatEntity)intent.getExtras().get("Msg");
            // The ChatEntity fields are copied into a MsgEntity shaped like a session row, so it
            // can be compared against list entries and shown by the adapter.
            MsgEntity msgEntity = new MsgEntity();
            msgEntity.setBadgeCount(chatEntity.getUnReadCount());
            msgEntity.setContent(chatEntity.getMessage());
            msgEntity.setDate(chatEntity.getDate());
            msgEntity.setMsgType(chatEntity.getMsgType());
            msgEntity.setUserID(chatEntity.getUser());
            msgEntity.setUserName(chatEntity.getUserName());
            msgEntity.setNickname(chatEntity.getNickname());
            // All friend requests collapse into one row with user ID "friend_apply_meg_id" (the
            // stored session row's targetID), and its sub-list keeps each individual request.
            if (chatEntity.getMsgType() == MsgEntity.MsgType.check) {

                MsgEntity applyMsgEntity = null;
                // The first row of type check is taken as the single aggregate friend-request row.
                for (Object item : fragment.listMessages) {
                    MsgEntity msgEntityItem = (MsgEntity)item;
                    if (msgEntityItem.getMsgType() == MsgEntity.MsgType.check){
                        applyMsgEntity = msgEntityItem;
                        break;
                    }
                }
                if (applyMsgEntity == null){
                    //初次请求添加好友
                    MsgEntity msgItem = new MsgEntity();
                    msgItem.setBadgeCount(1);
                    msgItem.setContent(msgEntity.getContent());
                    msgItem.setDate(chatEntity.getDate());
                    msgItem.setMsgType(MsgEntity.MsgType.check);
                    msgItem.setUserID("friend_apply_meg_id");
                    msgItem.setUserName(chatEntity.getUserName());
                    ArrayList infoList = new ArrayList();
                    infoList.add(msgEntity);
                    msgItem.setMsgEntities(infoList);
                    fragment.listMessages.add(msgItem);
                }else{
                    //二次以上请求添加好友
                    int oldBadgeCount = applyMsgEntity.getBadgeCount();
                    // Each further request adds one to the badge, so 1 becomes 2. The content is
                    // then replaced by summary text that begins with the latest requester's name.
                    applyMsgEntity.setBadgeCount(++oldBadgeCount);
                    if (applyMsgEntity.getBadgeCount() >1){
                        applyMsgEntity.setContent(msgEntity.getUserName()+"等人申请加你为好友");
                    }
                    applyMsgEntity.getMsgEntities().add(msgEntity);
                }
            }else {
                // The sound setting is read from a per-user key: the user ID followed by
                // "message_voice", defaulting to false. Each player releases itself once playback
                // completes.
                boolean isChat = PerferencesUtils.readSecureBoolean(fragment.getActivity(),
                        fragment.app.getRole().getUserID()+ "message_voice", false);
                if (isChat){
                    MediaPlayer player = MediaPlayer.create(fragment.getActivity(), R.raw.notify_sound);
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                    player.start();
                }
                ZBLog.e(ChatSessionFragment.TAG, "广播过来的消息" + chatEntity.toString());

                // contains relies on MsgEntity's equals, and the loop then finds the row by user
                // ID. That row's badge grows by one instead of taking the broadcast's unread
                // count.
                if (fragment.listMessages.contains(msgEntity)) {
                    for (Object h : fragment.listMessages) {
                        MsgEntity calentity = (MsgEntity) h;
                        if (calentity.getUserID().equals(chatEntity.getUser())) {
                            calentity.setDate(chatEntity.getDate());
                            calentity.setMsgType(chatEntity.getMsgType());
                            calentity.setContent(chatEntity.getMessage());
                            calentity.setNickname(chatEntity.getNickname());
                            calentity.setBadgeCount(calentity.getBadgeCount() + 1);
                            break;
                        }
                    }
                } else {
                    // A new row from this one ID is dropped. The return also skips the sort and
                    // the adapter refresh below.
                    if (chatEntity.getUser().equals("40009009@127.0.0.1")){
                        return;
                    }else{
                        fragment.listMessages.add(msgEntity);
                    }
                }
            }
        }
        // The list is re-sorted after every change so the adapter always sees it in comparator
        // order.
        Collections.sort(fragment.listMessages, new MsgEntityComparator());
        fragment.listAdapter.notifyDataSetChanged();
    }
}
