/*
 * Chat tab screen: it hosts a pager of child fragments under a tab strip, with a top banner that
 * reports network and XMPP connection state. myReceiver drives the banner from network,
 * reconnect-result and auto-reconnect broadcasts. After a successful reconnect it takes any
 * pending push bundle off the activity's intent and opens the screen that bundle points to.
 * messageBeceiver shows an in-app notice for each incoming message while the fragment is resumed.
 * Tapping the banner either opens system settings or broadcasts a reconnect request, and
 * onCreateView must inflate rootView before onActivityCreated looks up the banner and pager views.
 */
package com.selberix.xdet.fragment;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selberix.chat.activity.ChatWindowActivity;
import com.selberix.chat.adapter.FramgentPagerAdapter;
import com.selberix.chat.dbmanager.ChatPersistence;
import com.selberix.chat.entity.ChatEntity;
import com.selberix.chat.entity.MsgEntity;
import com.selberix.chat.utils.FaceConversionUtil;
import com.selberix.common.utils.JudgeConstancUtils;
import com.selberix.common.utils.NetworkUtils;
import com.selberix.common.utils.BroadCastUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.Constant;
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
import com.selberix.xdet.customui.AppMsgUtils;
import com.selberix.xdet.customui.PagerSlidingTabStrip;
import com.selberix.xdet.entity.PushBundle;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatFragment extends BaseFragment implements View.OnClickListener {
	private static final String TAG = "ChatFragment";
	private PagerSlidingTabStrip tabs;
	private FramgentPagerAdapter infoPagerAdapter;
	private ViewPager pager;

	private View rootView;
	LinearLayout network_layout;
	ImageView warningImageView;
	TextView warningText;
	ProgressBar progressBar;

	/**
	 * 检测网络变化广播以及重新连接openFire的监听广播
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A true network extra shows the banner with the network-unavailable text and warning
			// icon; false or a missing extra hides the banner.
			if (action.equals("com.selberix.xdet.NETWORKJUDGEBROADCAST")) {
				boolean isNotice = intent.getBooleanExtra("network", false);
				ZBLog.e(TAG, "networkbroad" + isNotice);
				if (isNotice) {
					warningImageView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					warningText.setText(R.string.common_netunavailable);

					network_layout.setVisibility(View.VISIBLE);
				} else {
					network_layout.setVisibility(View.GONE);
				}
			} else if (action.equals("com.selberix.xdet.RECONNECT_RESULT")) {
				// Only the fail and success status constants change the UI; any other status
				// leaves the banner as it is.
				int resultStatus = intent.getExtras().getInt("status");
				ZBLog.e(TAG, "operfire连接结果广播 status = " + resultStatus);
				if (resultStatus == Constant.RESPONSE_STATUS_FAIL) {// 连接失败
					network_layout.setVisibility(View.VISIBLE);
					warningText.setText(R.string.common_connect_fail);
					warningImageView.setVisibility(View.VISIBLE);
					progressBar.setIndeterminate(false);
					progressBar.setVisibility(View.GONE);
				} else if (resultStatus == Constant.RESPONSE_STATUS_SUCESS) {// 连接成功


					// 处理成功之后的跳转
					Bundle bundle = getActivity().getIntent().getExtras();
					// The push extra is removed before it is handled, so a later success broadcast
					// on the same activity does not open the same screen again. With no extras or
					// no pushBundle, a success only hides the banner.
					if (bundle != null) {
						PushBundle pushBundle = bundle.getParcelable("pushBundle");
						if (pushBundle != null) {
							getActivity().getIntent().removeExtra("pushBundle");
							handlerPushMsg(pushBundle);
						}
					}
					network_layout.setVisibility(View.GONE);
					warningImageView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);


				}
			} else if (action.equals(Constant.Broadcast.AUTO_RECONNECT_RESULT)) {
				network_layout.setVisibility(View.GONE);
			}
		}

		private void handlerPushMsg(PushBundle pushBundle) {
			String pushUid = pushBundle.getUid() + "@127.0.0.1";
			if (pushUid.equals("40001001@127.0.0.1")) {
				Intent intent = new Intent(getActivity(), NoticActivity.class);
				try {
					// The badge is updated before the attachment is parsed, so a malformed att
					// still updates it but opens nothing. att must be a JSON object whose "id"
					// field is passed on as pushNoticId.
					ChatPersistence.getInstance(getActivity()).updateBadgeCount(app.getRole().getUserID(), pushUid);
					ZBLog.e(TAG, "att = " + pushBundle.getAtt());
					JSONObject object = new JSONObject(pushBundle.getAtt());
					intent.putExtra("pushNoticId", object.getString("id"));
					getActivity().startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
					ZBLog.e(TAG, "通知公告推送字段错误");
				}
			} else if (pushUid.equals("40001003@127.0.0.1")) {
				// 表现评价消息
				Intent intent = new Intent(getActivity(), TeachPerfActivity.class);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
				ChatPersistence.getInstance(getActivity()).updateBadgeCount(app.getRole().getUserID(), pushUid);
			} else if (pushUid.equals("40001004@127.0.0.1")) {
				// 学生考勤消息
				Intent intent = new Intent(getActivity(), StudentAttenceActivity.class);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
				ChatPersistence.getInstance(getActivity()).updateBadgeCount(app.getRole().getUserID(), pushUid);
			} else if (pushUid.equals("40001005@127.0.0.1")) {
				// 教师选课消息
				Intent intent = new Intent(getActivity(), ChooseTableActivity.class);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
				ChatPersistence.getInstance(getActivity()).updateBadgeCount(app.getRole().getUserID(), pushUid);
			} else if (pushUid.equals("40001006@127.0.0.1")) {
				// 学生评教记录：
				Intent intent = new Intent(getActivity(), MyEvalActivity.class);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
				ChatPersistence.getInstance(getActivity()).updateBadgeCount(app.getRole().getUserID(), pushUid);
			} else if (pushUid.equals("40001007@127.0.0.1")) {
				// 老师评教任务是否开启：
				Intent intent = new Intent(getActivity(), EvalTeacherTheachActivity.class);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
				ChatPersistence.getInstance(getActivity()).updateBadgeCount(app.getRole().getUserID(), pushUid);
			} else if (pushUid.equals("40001008@127.0.0.1")) {
				// 表现评价微评语：
				Intent intent = new Intent(getActivity(), CommentActivity.class);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
				ChatPersistence.getInstance(getActivity()).updateBadgeCount(app.getRole().getUserID(), pushUid);
			} else if (pushUid.equals("40001009@127.0.0.1")) {
				// 学生立即选课：
				Intent intent = new Intent(getActivity(), TimeTableActivity.class);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
				ChatPersistence.getInstance(getActivity()).updateBadgeCount(app.getRole().getUserID(), pushUid);
			} else if (pushUid.length() == 18 && pushUid.equals("40009009@127.0.0.1")) {
				// 年级班级推送通知：不跳转
			} else {
				if (pushUid.length() == 18 && !JudgeConstancUtils.isPashId(pushUid)) {
					ChatPersistence.getInstance(getActivity()).updateBadgeCount(app.getRole().getUserID(), pushUid);
					try {
						JSONObject obj = new JSONObject(pushBundle.getAtt());
						String url = obj.getString("url");
						Intent interent = new Intent(getActivity(), WebContentActivity.class);
						interent.putExtra("url", GlobalParameters.getInstance().getHomeURL() + url);
						getActivity().startActivity(interent);
						getActivity().overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// Every other id opens a chat window with the full id, the bundle's chat type
					// and its name, without touching the badge count.
					Intent chatIntent = new Intent(getActivity(), ChatWindowActivity.class);
					chatIntent.putExtra("User", pushUid);
					chatIntent.putExtra("chattype", pushBundle.getChatType());
					chatIntent.putExtra("Username", pushBundle.getName());
					getActivity().startActivity(chatIntent);
					getActivity().overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
				}
			}
		}
	};
	/** 消息接收广播 **/
	private BroadcastReceiver messageBeceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast must carry a ChatEntity under "Msg"; every notice starts with the
			// sender's user name followed by ": ".
			ChatEntity chat = (ChatEntity) intent.getExtras().get("Msg");
			String username = chat.getUserName() + ": ";
			if (chat.getMsgType() == MsgEntity.MsgType.chat) {
				String msgs = username + chat.getMessage();
				SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, msgs);
				// 不是推送消息，且不是离线状态
				if (!(JudgeConstancUtils.isPashId(chat.getUser())) && chat.getUser().length() != 18 && !app.isOffline()) {

					AppMsgUtils.showChatMsg(getActivity(), spannableString);
				}
			} else if (chat.getMsgType() == MsgEntity.MsgType.groupchat) {
				// Group messages also add the nickname, so user "room", nickname "nick" and text
				// "hi" give "room: nick:hi". Only the offline check applies here.
				String msgs = username + chat.getNickname() + ":" + chat.getMessage();

				SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, msgs);
				// 如果是离线状态 则不报出提醒
				if (!app.isOffline()) {
					AppMsgUtils.showChatMsg(getActivity(), spannableString);
				}
			} else {
				// Any other message type is shown as plain text, without the expression
				// conversion.
				String msgs = username + chat.getMessage();
				if (!app.isOffline()) {
					AppMsgUtils.showChatMsg(getActivity(), msgs);
				}
			}

		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ZBLog.e(TAG, "onActivityCreated");
		((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.chat_title_text));

		((NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(10234);
		// All three actions go to myReceiver, which stays registered until onDestroy. messageBeceiver
		// is registered in onResume and unregistered in onPause.
		BroadCastUtils.registerMyReceiver(getActivity(), "com.selberix.xdet.NETWORKJUDGEBROADCAST", myReceiver);
		BroadCastUtils.registerMyReceiver(getActivity(), "com.selberix.xdet.RECONNECT_RESULT", myReceiver);
		BroadCastUtils.registerMyReceiver(getActivity(), Constant.Broadcast.AUTO_RECONNECT_RESULT, myReceiver);
		// Banner and pager views are looked up in rootView, which onCreateView has already
		// inflated.
		tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
		// 顶部提示条
		network_layout=(LinearLayout) rootView.findViewById(R.id.network_layout);
		warningText = (TextView) rootView.findViewById(R.id.advert_warning_text);
		warningImageView = (ImageView) rootView.findViewById(R.id.advert_warning_image_btn);
		progressBar = (ProgressBar) rootView.findViewById(R.id.advert_warning_loading);
		network_layout.setOnClickListener(this);
		tabs.setTextSize(18);
		pager = (ViewPager) rootView.findViewById(R.id.vp_child);
		// The child fragment manager is used because the pager's pages are fragments nested inside
		// this one.
		infoPagerAdapter = new FramgentPagerAdapter(getChildFragmentManager());
		pager.setAdapter(infoPagerAdapter);

		// setViewPager needs the pager to already have its adapter, so this comes after
		// setAdapter.
		tabs.setViewPager(pager);
		// Expression data is loaded on a background thread only while isLoadFace is false. The
		// flag is set only after getFileText returns.
		if (!app.isLoadFace) {
			final Application application = getActivity().getApplication();
			new Thread(new Runnable() {
				@Override
				public void run() {
					FaceConversionUtil.getInstace().getFileText(application);
					app.setLoadFace(true);
				}
			}).start();
		}
	}

	@Override
	public void onClick(View v) {
		// Without network, the banner tap opens system settings. With network but no XMPP
		// connection, it shows the connecting state and broadcasts a reconnect request; a
		// RECONNECT_RESULT broadcast is then handled by myReceiver. When both are up, the tap does
		// nothing.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			startActivity(new Intent(Settings.ACTION_SETTINGS));
		} else if (NetworkUtils.isNetworkAvailable(getActivity()) && !app.xmppapiManager().isConnect()) {
			warningText.setText(R.string.common_connecting);
			progressBar.setIndeterminate(true);
			progressBar.setVisibility(View.VISIBLE);
			warningImageView.setVisibility(View.GONE);
			Intent intent = new Intent("com.selberix.xdet.RECONNECT_OPENFIRE");
			getActivity().sendBroadcast(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZBLog.e(TAG, "onCreate");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ZBLog.e(TAG, "onCreateView");
		rootView = inflater.inflate(R.layout.message_fragment, container, false);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(myReceiver);
	}

	@Override
	public void onPause() {
		super.onPause();
		// messageBeceiver listens only between onResume and onPause, so no in-app message notices
		// appear while the fragment is paused.
		getActivity().unregisterReceiver(messageBeceiver);

	}

	@Override
	public void onResume() {
		super.onResume();
		ZBLog.e(TAG, "onResume");
		BroadCastUtils.registerMyReceiver(getActivity(), "com.selberix.xdet.RECIVER_MESSAGE", messageBeceiver);

		// The three checks run in order. Available network hides the banner; a missing XMPP
		// connection then shows it again in connecting state. No network only resets the text and
		// spinner, leaving visibility as the last broadcast set it.
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			network_layout.setVisibility(View.GONE);
		}
		// （已经联网）但在openfire 不在线情况下，提示正在连接
		if (NetworkUtils.isNetworkAvailable(getActivity()) && !app.xmppapiManager().isConnect()) {
			network_layout.setVisibility(View.VISIBLE);
			warningText.setText(R.string.common_connecting);
			warningImageView.setVisibility(View.GONE);
			progressBar.setIndeterminate(true);
			progressBar.setVisibility(View.VISIBLE);
		}

		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			warningText.setText(R.string.common_netunavailable);
			progressBar.setVisibility(View.GONE);
		}
	}

}
