/*
 * Shows the signed-in user's recent chat sessions, loaded from ChatPersistence's latest-message
 * store and kept sorted by MsgEntityComparator. onCreateView inflates the layout.
 * onActivityCreated then fills listMessages, registers a MessageReciver and binds the
 * ChatSessionAdapter, and onResume reloads the list from the database each time the fragment
 * returns. The receiver reaches listMessages and listAdapter through package access and changes
 * them in place when broadcasts arrive. A tap opens a screen chosen by the row's user ID or
 * message type, and a long press offers to delete the session from storage and from the list.
 */
package com.selberix.chat.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selberix.chat.activity.ChatWindowActivity;
import com.selberix.chat.activity.FriendRequestActivity;
import com.selberix.chat.adapter.ChatSessionAdapter;
import com.selberix.chat.dbmanager.ChatPersistence;
import com.selberix.chat.entity.MsgEntity;
import com.selberix.chat.ui.utils.DialogItemOnClicked;
import com.selberix.chat.ui.utils.DialogManager;
import com.selberix.chat.utils.MsgEntityComparator;
import com.selberix.common.utils.JudgeConstancUtils;
import com.selberix.common.utils.ListviewUtils;
import com.selberix.common.utils.NetworkUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.GlobalParameters;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.ChooseTableActivity;
import com.selberix.xdet.activity.CommentActivity;
import com.selberix.xdet.activity.EvalTeacherTheachActivity;
import com.selberix.xdet.activity.MyEvalActivity;
import com.selberix.xdet.activity.NoticActivity;
import com.selberix.xdet.activity.StudentAttenceActivity;
import com.selberix.xdet.activity.TeachPerfActivity;
import com.selberix.xdet.activity.TimeTableActivity;
import com.selberix.xdet.activity.WebContentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatSessionFragment extends ChatBaseFragment implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
    /**
     * MessageReciver also uses this tag, so both classes log under one name.
     */
    final static String TAG = ChatSessionFragment.class.getName();
    private View rootView;
    private ListView msgListView;
    ChatSessionAdapter listAdapter;
    /**
     * A raw list of MsgEntity that is shared with the adapter and the receiver, so rows added or
     * removed here show up after notifyDataSetChanged.
     */
    List listMessages;
    /**
     * Created in registerReceiver and unregistered in onDestroyView; it stays null until
     * onActivityCreated has run.
     */
    private MessageReciver msgReciver;


    /**
     * Listens for two actions: one carries a new message and the other tells it to re-read the
     * latest-message table. From Android 13 (TIRAMISU) on, RECEIVER_NOT_EXPORTED limits delivery
     * to broadcasts sent from this app.
     */
    private void registerReceiver() {

        msgReciver = new MessageReciver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selberix.xdet.RECIVER_MESSAGE");
        filter.addAction("com.selberix.xdet.LASTMESSAGE_INFO_CHANGE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(msgReciver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(msgReciver, filter);
        }
        listMessages = new ArrayList();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.e(TAG, "onActivityCreated");
        listMessages =new ArrayList();
        String userId =  app.getRole().getUserID();
        if (userId !=null) {
            if (NetworkUtils.isNetworkAvailable(getActivity()) && app.xmppapiManager().isConnect()){
                userId =  app.getRole().getUserID();
            }

            // queryLastestMessage gives the stored session rows for this user. The contains check
            // skips any entry equal, by MsgEntity's equals, to one already added.
            List<MsgEntity> allDbMsgList = ChatPersistence.getInstance(getActivity()).queryLastestMessage(userId);
            if (!allDbMsgList.isEmpty()){
                for (MsgEntity msgEntity1 : allDbMsgList) {
                    if (!listMessages.contains(msgEntity1)){
                        listMessages.add(msgEntity1);
                    }
                }

            }
        }

        // The list is sorted before the adapter is built, so the first draw is already in
        // comparator order.
        Collections.sort(listMessages, new MsgEntityComparator());
        registerReceiver();
        // rootView is set in onCreateView, which runs before onActivityCreated, so the lookup has
        // a view to search.
        msgListView  = (ListView)rootView.findViewById(R.id.msg_listview);
        listAdapter = new ChatSessionAdapter(getActivity(), listMessages, app.xmppapiManager(), imageLoader, options, animateFirstListener);

        msgListView.setAdapter(listAdapter);
        // Shows the given text in place of the list whenever listMessages is empty.
        ListviewUtils.setEmptyListView(getActivity(), msgListView, "还没有消息数据");
        msgListView.setOnItemClickListener(this);
        msgListView.setOnItemLongClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.msg_list, container, false);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view destroyed before onActivityCreated registered the receiver;
        // unregistering a receiver that was never registered would throw.
        if (msgReciver != null)
            getActivity().unregisterReceiver(msgReciver);
    }





    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes listMessages directly, because the adapter is backed by this same
        // list.
        MsgEntity msgEntity = (MsgEntity)listMessages.get(position);
        // This clears the unread badge in memory only, and the notifyDataSetChanged in each branch
        // redraws the row without it. Only the web-content and friend-request branches also reset
        // the stored count.
        msgEntity.setBadgeCount(0);

        String user =  msgEntity.getUserID();
        // Fixed account IDs each open a dedicated screen. Only this first one passes data along:
        // the "id" field of the message's JSON content, sent as pushNoticId.
        if (user.equals("40001001@127.0.0.1")){
            try {
                JSONObject obj =new JSONObject(msgEntity.getContent());
                Intent intent = new Intent(getActivity(), NoticActivity.class);
                intent.putExtra("pushNoticId", obj.getString("id"));
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                listAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else if(user.equals("40001003@127.0.0.1")){
            Intent intent = new Intent(getActivity(),TeachPerfActivity.class);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
            listAdapter.notifyDataSetChanged();

        }else if(user.equals("40001004@127.0.0.1")){
            Intent intent = new Intent(getActivity(),StudentAttenceActivity.class);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
            listAdapter.notifyDataSetChanged();

        }else if(user.equals("40001005@127.0.0.1")){
            Intent intent = new Intent(getActivity(), ChooseTableActivity.class);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
            listAdapter.notifyDataSetChanged();

        }else if(user.equals("40001006@127.0.0.1")){
            Intent intent = new Intent(getActivity(),MyEvalActivity.class);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
            listAdapter.notifyDataSetChanged();

        }else if(user.equals("40001007@127.0.0.1")){
            Intent intent = new Intent(getActivity(),EvalTeacherTheachActivity.class);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
            listAdapter.notifyDataSetChanged();

        }else if(user.equals("40001008@127.0.0.1")){
            Intent intent = new Intent(getActivity(),CommentActivity.class);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
            listAdapter.notifyDataSetChanged();

        }else if(user.equals("40001009@127.0.0.1")){
            Intent intent = new Intent(getActivity(),TimeTableActivity.class);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
            listAdapter.notifyDataSetChanged();


        }
        else if(user.length()==18 && !JudgeConstancUtils.isPashId(user)){
            // The stored badge is reset before the JSON is parsed, so it is cleared even when
            // parsing fails.
            ChatPersistence.getInstance(getActivity()).updateBadgeCount(app.getRole().getUserID(), user);
            try {
                JSONObject obj =new JSONObject(msgEntity.getContent());
                String url = obj.getString("url");
                Intent intent = new Intent(getActivity(), WebContentActivity.class);
                intent.putExtra("url", GlobalParameters.getInstance().getHomeURL()+url);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                listAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if(msgEntity.getMsgType() == MsgEntity.MsgType.check ){
            ChatPersistence.getInstance(getActivity()).updateBadgeCount(app.getRole().getUserID(), "friend_apply_meg_id");
            Intent intent = new Intent(getActivity(),FriendRequestActivity.class);
            intent.putParcelableArrayListExtra("Info", msgEntity.getMsgEntities());
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
            listAdapter.notifyDataSetChanged();
        }
        else{
            // Every other row opens a chat window. It passes the peer ID, the message type as its
            // enum name, and the display name.
            Intent intent = new Intent(getActivity(),ChatWindowActivity.class);
            intent.putExtra("User", user);
            intent.putExtra("chattype", String.valueOf(msgEntity.getMsgType()));
            intent.putExtra("Username", msgEntity.getUserName());
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
            listAdapter.notifyDataSetChanged();
        }


    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The values are copied into finals so the dialog callback, which runs after this method
        // returns, can still use them.
        MsgEntity msgEntity = (MsgEntity)listMessages.get(position);
        final String userID =  msgEntity.getUserID();
        final MsgEntity.MsgType msgType =  msgEntity.getMsgType();
        String userName =  msgEntity.getUserName();
        DialogManager.showDialog(getActivity(),
                "删除-" + userName + "-会话", new String[] {"删除", "取消"},
                new DialogItemOnClicked() {
                    @Override
                    public void itemOnClicked(int id) {
                        // Index 0 is the first dialog option, delete; any other choice leaves
                        // everything untouched.
                        if (id == 0) {
                            // Removes the session row and all stored messages for that peer. For
                            // the friend-request row it also clears every stored application.
                            ChatPersistence.getInstance(getActivity()).deleteLastestMessage(app.getRole().getUserID(), userID);
                            ChatPersistence.getInstance(getActivity()).deleteMsgByReciver(app.getRole().getUserID(), userID);
                            if (msgType == MsgEntity.MsgType.check){
                                ChatPersistence.getInstance(getActivity()).deleteAllApplyMsg(app.getRole().getUserID());
                            }
                            // Only the first row with a matching ID is removed. The break right
                            // after remove keeps the loop from stepping over a shifted index.
                            for (int i = 0; i < listMessages.size(); i++) {
                                MsgEntity msgEntity1 = (MsgEntity)listMessages.get(i);
                                if (msgEntity1.getUserID().equals(userID)){
                                    listMessages.remove(msgEntity1);
                                    break;
                                }

                            }
                            listAdapter.notifyDataSetChanged();
                        }

                    }
                });
        // Returning true consumes the long press, so onItemClick does not fire for the same
        // gesture.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        ZBLog.e(TAG, "onResume");
        // The list is rebuilt from the database on every resume, so badge counts reset on other
        // screens appear here. In-memory edits made by the receiver are replaced by what is
        // stored.
        listMessages.clear();
        if (app.getRole().getUserID() !=null){
            List<MsgEntity> allDbMsgList = ChatPersistence.getInstance(getActivity()).queryLastestMessage(app.getRole().getUserID());
            if (!allDbMsgList.isEmpty()){

                for (MsgEntity msgEntity1 : allDbMsgList) {
                    ZBLog.e(TAG, msgEntity1.getBadgeCount()+"有没有刷新");
                    if (!listMessages.contains(msgEntity1)){
                        listMessages.add(msgEntity1);
                    }
                }

            }
        }


        Collections.sort(listMessages, new MsgEntityComparator());
        // listAdapter exists here because onActivityCreated always runs before onResume.
        listAdapter.notifyDataSetChanged();
    }
}
