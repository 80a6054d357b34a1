/*
 * Runs a one-to-one or group chat screen. onCreate reads the partner from the intent, loads the
 * first page of stored messages into listMessages and wires the list, input bar, extension menu
 * and proximity sensor. It also registers three broadcast receivers that read and write this
 * activity's package-private fields. Text goes out through sendBtnClicked, and images, files and
 * voice through sendFileMessage; both save and show a sending entity before the network result is
 * known. Voice is recorded in onTouchEvent while hold-to-talk is shown, with a one-second Timer
 * counting recordTimeLimit down through handler. onDestroy unregisters the receivers, stops the
 * timer and marks the conversation read.
 */
package com.selberix.chat.activity;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.MenuCompat;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selberix.chat.adapter.ChatWindowAdapter;
import com.selberix.chat.adapter.MenuAdapter;
import com.selberix.chat.dbmanager.ChatPersistence;
import com.selberix.chat.entity.ChatEntity;
import com.selberix.chat.entity.ChatEntity.SEND_STATUS;
import com.selberix.chat.entity.MsgEntity.MsgType;
import com.selberix.chat.network.utils.FileServerManager;
import com.selberix.chat.network.utils.XMPPAPIManager.ResponseListener;
import com.selberix.chat.ui.utils.DialogItemOnClicked;
import com.selberix.chat.ui.utils.DialogManager;
import com.selberix.chat.utils.Base64Utils;
import com.selberix.chat.utils.ChatEntityComparator;
import com.selberix.chat.utils.FileUtils;
import com.selberix.chat.utils.MediaManager;
import com.selberix.chat.utils.MsgPresistener;
import com.selberix.common.utils.FileExploer;
import com.selberix.common.utils.NetworkUtils;
import com.selberix.common.utils.SoundMeter;
import com.selberix.common.utils.XDDateUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.Constant;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.BaseActivity;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.entity.Response.ResponseStatus;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChatWindowActivity extends BaseActivity implements SensorEventListener, View.OnClickListener, AdapterView.OnItemClickListener{
	
	/************************变量**********************************/
	
	/** AudioManager用来设置播放模式 */
	AudioManager audioManager = null;
	
	
	//聊天的用户信息
	/** 接收聊天消息的广播接收器 */
	private ChatMessageBroadcastReciver msgReciver;
	/** 聊天对方的XMPP用户名 */
	String user;
	/** 聊天对方用户的昵称 */
	String userName;
	/** 聊天对方用户的信息ID */
	String userId;
	/** 当前聊天类型，是群聊还是点对点聊天 */
	MsgType chatType;
	/** 聊天信息缓存列表 */
	List listMessages;
	/** 已经发送消息广播接收器 */
	private ChatMsgSendStatusReceiver smssReciver;
	/** 未读消息数量 */
	int unReadCount;
	/** 接收音频播放状态改变的广播，受到改变后，弹出或者取消提示窗体 */
	private AudioPlayStatusReciver apsReciver;
	
	//界面相关控件
	//消息列表
	ListView chatListView;
	//消息列表适配器
	ChatWindowAdapter chatAdapter;
	//消息输入框
	EditText contentText;
	//语音或文字切换按钮
	ImageButton audioBtn;
	//表情按钮
	private ImageButton btn_face;
	//消息发送按钮
	Button sendBtn;
	//添加面板
	private ImageView addPanelView;
	//更多面板(添加面板中的图片、拍照等)
	LinearLayout menuLayout;
	//语音播放模式提示
	LinearLayout playModeLayout;
	//语音模式图标
	ImageView playModeIcon;
	//语音播放模式文字
	TextView playModeText;
	//设置语音或者文字录入
	private boolean isShowEditText;
	//按住录音按钮
	TextView pressToRecordBtn;
	/////////录音部分
	SoundMeter mSensor;
	// 开始录音的时间
	private long startVoiceT;
	// 结束录音的时间
	private long endVoiceT;
	// 录音振幅
	private ImageView volume;
	// 取消录音的上拉布局
	private LinearLayout canelRecLayout;
	// 录音声音大小展示
	private ImageView img1;
	// 手指上拉取消背景效果
	private ImageView sc_img1;
	// 录音的相关布局
	View rcChat_popup;
	//录音时间长提示
	TextView timeAlertText;
	//录音转圈
	LinearLayout voice_rcd_hint_loading;
	/**
	 * These three hint panels take turns. Loading shows on touch-down and gives way to rcding
	 * after 300 ms unless the press was too short; endRecord shows tooshort for 500 ms.
	 */
	LinearLayout voice_rcd_hint_rcding;
	LinearLayout voice_rcd_hint_tooshort;
	/**
	 * Created on touch-down only when null, it ticks once per second into handler;
	 * cancelRecordTimer nulls it so the next press can create a fresh one.
	 */
	private Timer recordTimer;
	// 录音间隔
	private static final int POLL_INTERVAL = 300;
	/**
	 * Main-thread handler for mPollTask and the delayed hint-panel changes; stop() removes
	 * mPollTask and mSleepTask from it.
	 */
	Handler mHandler = new Handler();
	//录音时间是否过短
	boolean isShosrt = false;
	// 按住说话是否按下
	private int flag = 1;
	//存放语音文件名
	private String voiceName;
	
	//扩展菜单操作
	private GridView menuGridView;
	private MenuAdapter menuAdapter;
	
	
	/**
	 * Request codes passed to startActivityForResult and switched on in onActivityResult. Gallery
	 * and camera results each go through PhotoExcessiveActivity and come back under the matching
	 * EXCESSIVE code.
	 */
	private final int CAMERA_WITH_DATA = 1001;
	private final int PHOTO_PICKED_WITH_DATA = 1002;
	/**
	 * Set when a camera or gallery flow starts, and read again when its result arrives and in
	 * sendFileMessage for images; it has to keep its value between the request and the result.
	 */
	private String imageName;
	private final int GET_FILE_TAG = 1004;
	private final int PHOTO_EXCESSIVE_TAG = 1005;
	private final int CAMRA_EXCESSIVE_TAG = 1006;
	
	// 临近感应检测操作
	private SensorManager _sensorManager = null;
	/**
	 * Proximity sensor; onSensorChanged compares its reading with the maximum range to switch
	 * audio routing.
	 */
	private Sensor mProximiny = null;
	private float f_proximiny;
	
	private static final String TAG = "ChatWindowActivity";
	/**
	 * Recording limit in seconds. recordTimeLimit counts down from it, and the length sent with a
	 * voice message is 60 minus the remaining count.
	 */
	private static final int TIME_LIMIT = 60;
	int recordTimeLimit = TIME_LIMIT;
	boolean isRecordTimeout = false;
	
	/**
	 * One-based page index passed to queryMessages; each scroll-to-top load raises it by one, and
	 * a short page rolls it back.
	 */
	int msgPage = 1;
	
	/**
	 * Once true, reaching the top no longer queries for older pages.
	 */
	boolean isLoadMsgDone = false;
	
	/**
	 * Header banner shared by the unread-count hint and the friend-status hint.
	 */
	LinearLayout linearLayout;
	private TextView hint_textview;
	
	

	/**
	 * Reaches AbsListView's private mEdgeGlowTop and mEdgeGlowBottom by reflection and sets their
	 * mGlow and mEdge drawables to a transparent ColorDrawable, so the overscroll glow draws
	 * nothing. These names are platform internals: if a field is missing or access fails, the
	 * exception is reported through MobclickAgent and the list keeps whatever glow it still has.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void cancelListviewFade(ListView listView) {
		try {
			Class<?> absList;
			absList = Class.forName(AbsListView.class.getName());
			Field fTop = absList.getDeclaredField("mEdgeGlowTop");
			Field fBottom = absList.getDeclaredField("mEdgeGlowBottom");
			fTop.setAccessible(true);
			fBottom.setAccessible(true);
			Object edgeGlowTop = fTop.get(listView);
			Object edgeGlowBottom = fBottom.get(listView);
			Class<?> edgeGlow = Class.forName(edgeGlowTop.getClass().getName());
			Field glow = edgeGlow.getDeclaredField("mGlow");
			glow.setAccessible(true);
			glow.set(edgeGlowTop, new ColorDrawable(0));
			glow.set(edgeGlowBottom, new ColorDrawable(0));
			Field edgeGlowEdge = edgeGlow.getDeclaredField("mEdge");
			edgeGlowEdge.setAccessible(true);
			edgeGlowEdge.set(edgeGlowTop, new ColorDrawable(0));
			edgeGlowEdge.set(edgeGlowBottom, new ColorDrawable(0));
		} catch (ClassNotFoundException e) {
			MobclickAgent.reportError(this, "ClassNotFoundException"+e.toString());
		} catch (IllegalAccessException e) {
			MobclickAgent.reportError(this, "IllegalAccessException"+e.toString());
		} catch (NoSuchFieldException e) {
			MobclickAgent.reportError(this, "NoSuchFieldException"+e.toString());
		} catch (Exception e) {
			MobclickAgent.reportError(this, "Exception"+e.toString());
		}
	}
	
	/**
	 * 语音时间到额提示
	 */
	private Runnable mSleepTask = new Runnable() {
		@Override
		public void run() {
			stop();
		}
	};
	
	/**
	 * 刷新语音振幅大小实现
	 */
	Runnable mPollTask = new Runnable() {
		@Override
		public void run() {
			double amp = mSensor.getAmplitude();
			updateDisplay(amp);
			
			// The task reposts itself every POLL_INTERVAL (300 ms), so amplitude polling keeps
			// running until stop() removes it from mHandler.
			mHandler.postDelayed(mPollTask, POLL_INTERVAL);

			
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels the notification posted under this fixed id when the chat opens.
		notificationManager.cancel(10234);
		
		// Requires the User, Username and chattype extras. chattype must be the exact name of a
		// MsgType constant or valueOf throws, and a missing extras bundle throws before any layout
		// is set.
		Bundle bundle = this.getIntent().getExtras();
		user = bundle.getString("User");
		userName = bundle.getString("Username");
		chatType = MsgType.valueOf(bundle.getString("chattype"));
		
		ZBLog.e(TAG, "user =  " + user);
		ZBLog.e(TAG, "userName =  " + userName);
		ZBLog.e(TAG, "chatType =  " + chatType);
		
		this.setContentView(R.layout.activity_chat);
		
		//组件定义
		userId = app.getRole().getUserID();
		
		/**
		 * 自定义ActionBar
		 */
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(userName);
		
		// A reconnect broadcast goes out only when the network is available but the XMPP link is
		// down.
		if (NetworkUtils.isNetworkAvailable(ChatWindowActivity.this)) {
			if (!app.xmppapiManager().isConnect()) {
				sendBroadcast(new Intent("com.selberix.xdet.RECONNECT_OPENFIRE"));
			}
		}
		
		/**
		 * 首次加载几条消息
		 */
				listMessages = ChatPersistence.getInstance(this).queryMessages(userId,user,msgPage);
				// The first page is sorted with ChatEntityComparator before the adapter is built
				// on this same list object.
				Collections.sort(listMessages, new ChatEntityComparator());
		
		/**查询未读消息的数量*/
		unReadCount = unReadCount();
		
		/**
		 * 初始化Listview
		 */
				chatListView = (ListView) this.findViewById(R.id.message_info_list);
				// Must run after findViewById, since it reads glow objects from this specific
				// list.
				cancelListviewFade(chatListView);
				//消息列表使用适配器
				chatAdapter = new ChatWindowAdapter(this, this.listMessages, app.xmppapiManager(), imageLoader, options, animateFirstListener);
				//设置适配器
				chatListView.setAdapter(chatAdapter);
				//设置默认显示最底部消息
				chatListView.setSelection(listMessages.size()-1);
				//设置聊天记录触碰事件
				chatListView.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View view, MotionEvent arg1) {
						// Returning false after hiding the keyboard leaves the touch to the list,
						// so scrolling still works.
						hideKeybroad();
						return false;
					}
				});
			 // 显示第一个可视item的index
		    // 显示的item数量
		    // 总的item数量(其实是最后的一个编号值)
				chatListView.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						switch (scrollState) {
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
							chatListView.getLastVisiblePosition();
							chatListView.getCount();
							// Older messages load only when scrolling stops with row 0 as the
							// first visible row.
							int firstposition = chatListView.getFirstVisiblePosition();
							if (firstposition == 0) {
								//滑动到顶部
								if (!isLoadMsgDone) {
									ZBLog.e("log", "滑到顶部");
									// The banner counts unread messages beyond the first 20, so
									// pulling in an older page hides it and resets the count.
									if (unReadCount > 20) {
										unReadCount = 0;
										linearLayout.setVisibility(View.GONE);
									}
									// Worked case: if the next page returns 5 rows, 5 < 20, so
									// msgPage is stepped back and isLoadMsgDone is set, yet the 5
									// rows are still appended; a full 20-row page leaves loading
									// open.
									msgPage += 1;
									List tempList = ChatPersistence.getInstance(ChatWindowActivity.this).queryMessages(userId, user, msgPage);
									if (tempList.isEmpty() || tempList.size() < 20) {
										msgPage -= 1;
										isLoadMsgDone = true;
									}
									if (!tempList.isEmpty()) {
										listMessages.addAll(tempList);
										chatAdapter.notifyDataSetChanged();
										if (tempList.size() >= 20) {
											// Selects the position just past the added rows,
											// capped at 20, so the view does not jump to the very
											// top after older rows are inserted.
											chatListView.setSelection(20);
										}else {
											chatListView.setSelection(tempList.size());
										}
									}
									// addAll appends the page at the end of listMessages, so this
									// sort is what moves older rows into place; it runs even when
									// the page was empty.
									Collections.sort(listMessages, new ChatEntityComparator());
								}
							}
							break;
							
						default:
							break;
						}
					}
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
						// Reaching the bottom only logs; no loading happens there.
						if ((visibleItemCount+firstVisibleItem) == totalItemCount) {
							ZBLog.e("log", "滑到底部");
						}
					}
				});
		
		
		/**
		 * 初始化其他组件
		 */
				// 消息输入
				contentText = (EditText) this.findViewById(R.id.content_text);
				// 发送按钮
				sendBtn = (Button) this.findViewById(R.id.send_btn);
				// 添加面板
				addPanelView = (ImageView) this.findViewById(R.id.roster_add_img);
				// 按住说话
				pressToRecordBtn = (TextView) this.findViewById(R.id.press_to_say_btn);
				// 语音录制与键盘录入切换
				audioBtn = (ImageButton) findViewById(R.id.voice_message_btn);
				// 取消录音布局
				canelRecLayout = (LinearLayout) findViewById(R.id.canel_rc_layout);
				//录音相关布局
				rcChat_popup = this.findViewById(R.id.rcChat_popup);
				// 录音振幅
				volume = (ImageView) this.findViewById(R.id.volume);
				//声音大小图标
				img1 = (ImageView) this.findViewById(R.id.img1);
				sc_img1 = (ImageView) this.findViewById(R.id.sc_img1);
				//录音状态布局
				voice_rcd_hint_rcding = ((LinearLayout) this
						.findViewById(R.id.voice_rcd_hint_rcding));
				//loadview
				voice_rcd_hint_loading = ((LinearLayout)this.findViewById(R.id.voice_rcd_hint_loading));
				voice_rcd_hint_tooshort = (LinearLayout)findViewById(R.id.voice_rcd_hint_tooshort);
				//最近语音时的提示时间
				 timeAlertText = (TextView)findViewById(R.id.timeAlertText);
				 //扩展菜单布局
				 menuLayout = (LinearLayout)this.findViewById(R.id.menu_layout);
				 
				 linearLayout = (LinearLayout)this.findViewById(R.id.head_layout);
				 hint_textview = (TextView)this.findViewById(R.id.hint_textview);
				 
				 menuGridView = (GridView)findViewById(R.id.extend_menu_grid);
				 menuAdapter = new MenuAdapter(this);
				 menuGridView.setAdapter(menuAdapter);
				 menuGridView.setOnItemClickListener(this);
				 
				 /**
					 * 消息播放时临近感应处理操作
					 */
					 audioManager=(AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
					 // Starts in normal mode. The play-mode bar, the proximity sensor and
					 // AudioPlayStatusReciver later switch between MODE_NORMAL and MODE_IN_CALL.
					 audioManager.setMode(AudioManager.MODE_NORMAL);
					 _sensorManager = (SensorManager)this.getSystemService(Context.SENSOR_SERVICE);
					 mProximiny = _sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
					 
					 /**
					  * playModeLayout  播放模式切换布局
					  * playModeIcon 播放模式切换图片
					  * playModeText 播放模式切换文字
					  */
					 playModeLayout = (LinearLayout)this.findViewById(R.id.mode_play_layout);
					 playModeIcon = (ImageView)this.findViewById(R.id.mode_play_icon);
					 playModeText = (TextView)this.findViewById(R.id.mode_play_text);
					 btn_face = (ImageButton)this.findViewById(R.id.show_emotion_btn);
					 
					 
					 //设置播放模式
					 playModeLayout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							// From normal mode it turns the speakerphone off, sets the volume keys
							// to the voice-call stream and enters in-call mode; from in-call mode
							// it turns the speakerphone on and returns to normal. Each branch
							// swaps the icon and text, and any other mode is left unchanged.
							if(audioManager.getMode()==AudioManager.MODE_NORMAL){
								audioManager.setSpeakerphoneOn(false);
								setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
								audioManager.setMode(AudioManager.MODE_IN_CALL);
								playModeIcon.setImageResource(R.drawable.audio_play_mode_selector);
								playModeText.setText(R.string.play_mode_speaker);
							}else if(audioManager.getMode()==AudioManager.MODE_IN_CALL){
								audioManager.setSpeakerphoneOn(true);
								audioManager.setMode(AudioManager.MODE_NORMAL);
								playModeIcon.setImageResource(R.drawable.audio_play_mode_selector1);
								playModeText.setText(R.string.play_mode_earpiece);
							}
						}
					 });
		
		
		/**
		 * 录音初始化操作
		 */
				mSensor = new SoundMeter();
			    // Returning false leaves the button's own handling in place; the recording logic
			    // lives in this activity's onTouchEvent.
			    pressToRecordBtn.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View arg0, MotionEvent event) {
						return false;
					}
				} );
			    
			    audioBtn.setOnClickListener(this);
			    sendBtn.setOnClickListener(this);
				
		/**
		 * 当输入框为默认时，事件处理
		 */
				contentText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View view, boolean isFocused) {
						// Focusing the input box closes the extension menu.
						if(isFocused){
							menuLayout.setVisibility(View.GONE);
						}
					}
				});
				contentText.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						// Empty input shows the voice button and any text shows the send button,
						// so exactly one of them is visible and send is never offered for empty
						// text.
						if(contentText.getText().toString().length() == 0){
							audioBtn.setVisibility(View.VISIBLE);
							sendBtn.setVisibility(View.GONE);
						}else{
							sendBtn.setVisibility(View.VISIBLE);
							audioBtn.setVisibility(View.GONE);
						}
					}
				});
			    
				// true means the text box is showing. The voice button flips it, and onTouchEvent
				// records only while it is false.
				isShowEditText = true;
				
				
				/**
				 * 未读消息较多时显示提示
				 */
				
				if(unReadCount > 20){
						linearLayout.setVisibility(View.VISIBLE);
						
						// Example: with 35 unread messages the banner reports 35 - 20 = 15 more;
						// the scroll-to-top load hides it.
						hint_textview.setText("还有" + (unReadCount-20) + "条未读消息，下拉查看");
				}
				
				/**
				 * 注册消息接收器
				 */
				IntentFilter filter = new IntentFilter();
				// All three receivers get this activity and write to its views and listMessages,
				// so they are registered only after those exist; onDestroy unregisters each one.
				filter.addAction("com.selberix.xdet.RECIVER_MESSAGE");
				//定义广播接收器，处理接收到的广播
				msgReciver = new ChatMessageBroadcastReciver(this);
				//注册广播接收器
				this.registerReceiver(msgReciver, filter);
		
		
				 /**
				  * 普通消息监测
				  */
				smssReciver = new ChatMsgSendStatusReceiver(this);
				IntentFilter sendStatusfilter = new IntentFilter("com.selberix.xdet.MSG_SEND_STATUS");
				this.registerReceiver(smssReciver, sendStatusfilter);
	
		/**
		 * 音频播放状态监测
		 */
		//定义广播接收器，处理接收到的广播
		apsReciver = new AudioPlayStatusReciver(this);
		IntentFilter apsFilter = new IntentFilter("com.selberix.xdet.AUDIO_PLAY_STATUS_CHANGE");
		this.registerReceiver(apsReciver, apsFilter);
		
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.send_btn:
			menuLayout.setVisibility(View.GONE);
			sendBtnClicked();
			break;
		
		case R.id.voice_message_btn:
			hideKeybroad();
			menuLayout.setVisibility(View.GONE);
			// When the text box is showing, this branch switches to hold-to-talk and disables the
			// emotion button; the flip below keeps isShowEditText in step with what is shown.
			if (isShowEditText) {
				contentText.setVisibility(View.GONE);
				pressToRecordBtn.setVisibility(View.VISIBLE);
				audioBtn.setImageResource(R.drawable.aio_quickbar_keyboard_press);
				btn_face.setImageResource(R.drawable.aio_quickbar_face_edittext);
				btn_face.setEnabled(false);
			} else { // 语音录制隐藏，键盘录入显示
				contentText.setVisibility(View.VISIBLE);
				pressToRecordBtn.setVisibility(View.GONE);
				audioBtn.setImageResource(R.drawable.aio_quickbar_key_edittext);
				btn_face.setImageResource(R.drawable.aio_quickbar_face);
				btn_face.setEnabled(true);
			}
			isShowEditText = !isShowEditText;
			break;
		case R.id.roster_add_img:
			hideKeybroad();
			// Toggles the extension menu after hiding the keyboard.
			if(menuLayout.getVisibility() == View.GONE){
				menuLayout.setVisibility(View.VISIBLE);
			}else{
				menuLayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 隐藏软键盘
	 */
	final void hideKeybroad(){
		InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(contentText.getWindowToken(), 0);
		
	}
	
	/**
	 * 
	 * @return boolean
	 * ture:发送语音消息
	 * false:其他情况
	 */
	final boolean endRecord(){
		// Stops the recorder and measures the take in tenths of a second. Under 100 ms it shows
		// the too-short hint for 500 ms and sends nothing; otherwise the .amr file is sent as
		// Base64. Returns true only when a voice message was handed to sendFileMessage.
		boolean isAudioEnd = false;
		voice_rcd_hint_rcding.setVisibility(View.GONE);
		stop();
		endVoiceT = SystemClock.elapsedRealtime();
		// flag 1 means idle and 2 means recording; resetting it lets the next ACTION_DOWN start a
		// take, and it makes a later ACTION_UP for this take do nothing.
		flag = 1;
		// Example: an 80 ms press gives 80 / 100 = 0 and counts as too short, while 250 ms gives 2
		// and is sent.
		int time = (int) ((endVoiceT - startVoiceT) / 100);
		if(time < 1){
			isShosrt = true;
			voice_rcd_hint_loading.setVisibility(View.GONE);
			voice_rcd_hint_rcding.setVisibility(View.GONE);
			voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
			mHandler.postDelayed(new Runnable() {
				public void run() {
					voice_rcd_hint_tooshort.setVisibility(View.GONE);
					rcChat_popup.setVisibility(View.GONE);
					isShosrt = false;
				}
			}, 500);
		}else{
			
			String voice = Base64Utils.fileToBase64(Constant.Audio_Path + voiceName);
			
			//发送语音消息
			String playtime = (60 - recordTimeLimit) + "";
			recordTimeLimit = TIME_LIMIT;
			// fileData is "<seconds>|<base64>", and sendFileMessage reads the seconds back out of
			// it as the size.
			sendFileMessage(Constant.Audio_Path + voiceName, voiceName, "[语音]", 2,
					"Audio",playtime + "|" + voice);
			Log.e("Time", "time:" + (endVoiceT - startVoiceT) / 60);
			isAudioEnd = true;
		}
		return isAudioEnd;
	}
	
	final void cancelRecordTimer(){
		// Requires a live timer; nulling the field is what lets onTouchEvent create a new Timer on
		// the next press.
		recordTimer.cancel();
		recordTimer = null;
	}

	/**
	 * 发送文字消息
	 */
	public void sendBtnClicked(){
		// Nothing is built or saved while disconnected. The outgoing entity is stamped with the
		// current time and the sending status, handed to the group or one-to-one send, saved, then
		// appended and shown; ChatMsgSendStatusReceiver later matches it by message ID to mark it
		// sent or failed.
		if (app.xmppapiManager().isConnect()) {
			// 消息内容
			ChatEntity chatMessageEntity = new ChatEntity(user, userName,contentText.getText().toString(), XDDateUtils.detaildateToLong(new Date()), "OUT");
			chatMessageEntity.setMsgType(chatType);
			chatMessageEntity.setNickname(app.getRole().getUserName());
			chatMessageEntity.setUserName(userName);
			chatMessageEntity.setContentType(0);
			chatMessageEntity.setStatus(SEND_STATUS.sending);
			// chatType from the intent picks between the room send and the direct send.
			if (chatType == MsgType.groupchat) {
				// 发送消息
				app.xmppapiManager().sendMultiChatMessage(user, userName,contentText.getText().toString(), chatMessageEntity);
			}else{
				// 发送消息
				app.xmppapiManager().sendMessage(user, contentText.getText().toString(),chatMessageEntity);
			}
			// 消息持久化
			MsgPresistener.savedMessageToDB(this, userId, chatMessageEntity, "0");
			//在显示列表中添加数据
			listMessages.add(chatMessageEntity);
			
			// 更新消息列表界面
			chatAdapter.notifyDataSetChanged();
			// 滚动到最底部
			chatListView.setSelection(listMessages.size() - 1);
			
			// Clearing the box fires the TextWatcher, which swaps the send button back for the
			// voice button.
			contentText.setText("");
		}else {
			AppMsg.makeText(ChatWindowActivity.this, "未连接到服务器，请连接后再试", AppMsg.STYLE_INFO).show();
		}
	}
	
	/**
	 * 用户自定义菜单
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (chatType == MsgType.groupchat) {
			// Menu.add(title) gives the item id 0, which is the case 0 handled in
			// onOptionsItemSelected.
			MenuItem menuItem = menu.add("成员");
			menuItem.setIcon(R.drawable.chat_group_nav);
			MenuCompat.setShowAsAction(menuItem, 1);
		}else if (chatType == MsgType.chat) {
			// 0 and 2 show the banner and an add-friend item, 1 hides the banner, and any other
			// value adds nothing.
			int i = ChatPersistence.getInstance(this).queryFriendContact(userId, user);
			if (i == 0) {
				linearLayout.setVisibility(View.VISIBLE);
				hint_textview.setText(ChatWindowActivity.this.getString(R.string.app_name_complete));
				
				MenuItem menuItem = menu.add("好友");
				menuItem.setIcon(R.drawable.contact_add_member_btn_normal);
				MenuCompat.setShowAsAction(menuItem, 1);
			}else if(i == 2){
				linearLayout.setVisibility(View.VISIBLE);
				hint_textview.setText(ChatWindowActivity.this.getString(R.string.app_name_complete));
				linearLayout.setVisibility(View.VISIBLE);
				
				MenuItem menuItem = menu.add("好友");
				menuItem.setIcon(R.drawable.contact_add_member_btn_normal);
				MenuCompat.setShowAsAction(menuItem, 1);
				
			}else if(i == 1){//双向好友
				linearLayout.setVisibility(View.GONE);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * 用户自定义菜单按钮事件处理
	 */
	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		boolean doselect = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		// The group path and the dialog path have no break, so they fall into default and the
		// superclass decides the return value; the two notice-only paths break early with false.
		case 0:
			if(chatType == MsgType.groupchat){
				
				//查看群成员
				Intent intent = new Intent(this,GroupMemberActivity.class);
				intent.putExtra("room", user);
				this.startActivity(intent);
			}else if(chatType == MsgType.chat){
				/**
				 * 判断当前 好友是共同好友还是 陌生人
				 */
				int contact = ChatPersistence.getInstance(ChatWindowActivity.this).queryFriendContact(userId, user);
				// Codes 1 and 0 only show a notice; any other code opens the add-friend dialog.
				if (contact == 1) {
					doselect = false;
					AppMsg.makeText(ChatWindowActivity.this, "你们已经是好友", AppMsg.STYLE_INFO).show();
					break;
				}else if (contact == 0){
					doselect = false;
					AppMsg.makeText(ChatWindowActivity.this, "已经发出了好友申请，正在等待对方验证！", AppMsg.STYLE_INFO).show();
					break;
				}else {
					// Read before the dialog opens and captured as final, so the choice acts on
					// the state at that moment.
					final boolean isApplyMsg = ChatPersistence.getInstance(ChatWindowActivity.this).queryApplyMsg(userId, user);
					DialogManager.showDialog(ChatWindowActivity.this, "添加好友", 
							new String[]{"申请添加好友","取消"}, 
							new DialogItemOnClicked() {
								
								@Override
								public void itemOnClicked(int which) {
									if (which == 0) {
										/**
										 * 申请添加好友
										 */
										if (!app.xmppapiManager().isConnect()){
											AppMsg.makeText(ChatWindowActivity.this, "未连接到服务器，请连接后再试", AppMsg.STYLE_INFO).show();
										}else {
											// With a pending request from the partner, it is
											// accepted and its stored record deleted; without one,
											// a new request is sent.
											if (isApplyMsg) {//存在申请消息同意
												app.xmppapiManager().acceptRosterRequest(user, userName, "我的好友");
												AppMsg.makeText(ChatWindowActivity.this, "已经将"+userName+"加为好友", AppMsg.STYLE_INFO).show();
												linearLayout.setVisibility(View.GONE);
												ChatPersistence.getInstance(ChatWindowActivity.this).deleteApplyMsg(userId, user);
												
												// If the handled request was the latest, the newest
												// check message is deleted and a broadcast asks the
												// conversation list to refresh its last-message
												// text.
												boolean result = ChatPersistence.getInstance(ChatWindowActivity.this).queryLastApplyMsg(userId, user);
												if (result) {
													ZBLog.e("是不是刚好处理的是最好一条申请消息","这么神奇  确实是最后一条");
													ChatPersistence.getInstance(ChatWindowActivity.this).deleteLastestCheckMessage(userId);
													//发送广播更新会话列表最有一条消息显示内容
													Intent intent = new Intent("com.selberix.xdet.LASTMESSAGE_INFO_CHANGE");
													sendBroadcast(intent);
												}
												
											}else {//无申请消息直接加好友
												app.xmppapiManager().addUser(user, userName, "我的好友",0);
												
												AppMsg.makeText(ChatWindowActivity.this, "已经向对方发起了好友申请", AppMsg.STYLE_INFO).show();
											}
										}
									}
								}
							});
				}
			}
			this.overridePendingTransition(R.anim.open_next, R.anim.close_next);
			// 继续交给父类处理
		default:
			doselect = super.onOptionsItemSelected(item);
			break;
		}

		return doselect;
	}
	
	/**
	 * 添加面板点击事件处理
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Grid positions map to camera (0), gallery (1) and file picker (2). Camera and file
		// picker first check for external storage; the gallery path does not.
		menuLayout.setVisibility(View.GONE);
		if (!app.xmppapiManager().isConnect()) {
			AppMsg.makeText(this, "未连接到服务器，请连接后再试", AppMsg.STYLE_INFO).show();
		}else{
			switch (position) {
			case 0:
				if (FileExploer.isExistExstorage()) {
					doTakePhoto();
				}else {
					Toast.makeText(this, "无SD卡，请插入SD卡后再试！", Toast.LENGTH_LONG).show();
				}
				
				break;
			case 1:
				doSelectImageFromLoacal();
				break;
			case 2:
				if (FileExploer.isExistExstorage()) {
					selectFileFromLocal();
				}else {
					Toast.makeText(this, "无SD卡，请插入SD卡后\t再试！", Toast.LENGTH_LONG).show();
				}
				
				break;
			default:
				break;
			}
		}

	}
	
	private void doSelectImageFromLoacal(){
		Intent intent = new Intent(Intent.ACTION_PICK,null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
		startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
	}
	
	
	private void doTakePhoto() {
		// The name is chosen before the camera starts because EXTRA_OUTPUT makes the camera write
		// straight to Image_Path plus imageName, and the CAMERA_WITH_DATA result reads imageName
		// back.
		imageName = getDate()+".jpg";
		FileExploer.createPath(Constant.Image_Path);
		File file = new File(Constant.Image_Path+imageName);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(intent, CAMERA_WITH_DATA);
	}
	
	/**
	 * 得到图片的名字
	 */
	private String getDate(){
		// Joins year, Calendar MONTH (zero-based), DATE plus one, hour, minute and second with no
		// padding or separators. The result is a file-name stem, and voice names add the
		// elapsed-realtime value after it.
		Calendar ca = Calendar.getInstance();
		String year = String.valueOf(ca.get(Calendar.YEAR));
		String month = String.valueOf(ca.get(Calendar.MONTH));
		String day = String.valueOf(ca.get(Calendar.DATE)+1);
		String hour = String.valueOf(ca.get(Calendar.HOUR_OF_DAY));
		String minute = String.valueOf(ca.get(Calendar.MINUTE));
		String second = String.valueOf(ca.get(Calendar.SECOND));
		StringBuffer sf = new StringBuffer();
		sf.append(year+month+day+hour+minute+second);
		return sf.toString();
	}
	
	/**
	 * 文件选择跳转
	 */
	private void selectFileFromLocal(){
		Intent intent = new Intent(this,FileSelectActivity.class);
		// The file picker's result comes back under GET_FILE_TAG with "Path" and "Name" extras.
		startActivityForResult(intent, GET_FILE_TAG);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		
		
		switch (requestCode) {
		/**
		 * 大小文件处理
		 */
		case PHOTO_PICKED_WITH_DATA:
			if (resultCode == RESULT_OK) {
				try {
					// A null intent, or a URI whose DATA column cannot be read, throws inside this
					// try and ends in the error notice.
					Uri uri = data.getData();
					
					/**
					 * 文件大小处理
					 */
					Log.e("我到这晨", "文件名为"+getPath(uri));
					String path = getPath(uri);
					imageName = getDate()+".jpg";
					
					// A fresh imageName and the resolved path go to PhotoExcessiveActivity, whose
					// result returns as PHOTO_EXCESSIVE_TAG with a cache path and Base64 data.
					Intent intent = new Intent(ChatWindowActivity.this,PhotoExcessiveActivity.class);
					intent.putExtra("imageName", imageName);
					intent.putExtra("filePath", path);
					startActivityForResult(intent, PHOTO_EXCESSIVE_TAG);
					
				} catch (Exception e) {
					Log.e("我到这里没有", e.toString());
					AppMsg.makeText(ChatWindowActivity.this, "获取图片错误，请重新选取！", AppMsg.STYLE_INFO).show();
				}
			}else {
				AppMsg.makeText(ChatWindowActivity.this, "获取图片错误，请重新选取！", AppMsg.STYLE_INFO).show();
			}
			break;
		case PHOTO_EXCESSIVE_TAG:
			/**
			 * 大小文件处理
			 */
			if (resultCode == RESULT_OK) {
				// Both EXCESSIVE results send an Image message from the returned cache path and
				// Base64; imageName still holds the name chosen when the flow began.
				String cacehPath = data.getStringExtra("cacehPath");
				String base64 = data.getStringExtra("base64");
				
				sendFileMessage(cacehPath, imageName, "[图片]", 1, "Image", base64);
			}
			break;
		case CAMRA_EXCESSIVE_TAG:
			if (resultCode == RESULT_OK) {
				String cacehPath = data.getStringExtra("cacehPath");
				String base64 = data.getStringExtra("base64");
				
				sendFileMessage(cacehPath, imageName, "[图片]", 1, "Image", base64);
			}
			break;
		case CAMERA_WITH_DATA:
			if (resultCode == RESULT_OK) {
				
				Intent intent = new Intent(this,PhotoExcessiveActivity.class);
				// imageName is set only by doTakePhoto on this instance; if it is null the photo
				// cannot be located and the user is asked to retake.
				if (imageName == null) {
					AppMsg.makeText(ChatWindowActivity.this, "获取相片错误，请重新拍摄！", AppMsg.STYLE_INFO).show();
				}else {
					intent.putExtra("imageName", imageName);
					intent.putExtra("filePath", "");
					startActivityForResult(intent, CAMRA_EXCESSIVE_TAG);
				}
			}else {
				AppMsg.makeText(ChatWindowActivity.this, "获取相片错误，请重新拍摄！", AppMsg.STYLE_INFO).show();
			}
			break;
		case GET_FILE_TAG:
			if (resultCode == RESULT_OK) {
				
				String path = data.getExtras().getString("Path");
				String filename = data.getExtras().getString("Name");
				
				ZBLog.e("文件选取：", "Path:"+path+" name:"+filename);
				
				//将文件大小添加
				String fileLength = FileExploer.getAutoFileOrFilesSize(path);
				
				try {
					File file = new File(path);
					long length = FileExploer.getFileSize(file);
					//修改大小，设置为10M
					if (length > 10485760) {
						Toast.makeText(ChatWindowActivity.this, "目前应用只支持发送小于10M文件发送", Toast.LENGTH_LONG).show();
						return;
					}
				} catch (Exception e) {
					ZBLog.e("获取文件大小出错：", e.toString());
				}
				
				
				//异步上传文件
				sendFileMessage(path, filename, "[文件]", 4, "File", Base64Utils.base64Encode(filename+ "|^|" + fileLength));
			}
			break;
		}
	}
	
	
	
	/**
	 * Queries the DATA column for the URI and returns the first row's value, closing the cursor in
	 * finally. A null cursor or missing column throws, and the caller's try turns that into an
	 * error notice.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
		try {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			cursor.close();
		}
	}
	
	/**
	 * 发送文件消息,通知消息使用会话相同类
	 * */
	private void sendFileMessage(String path,String fileName,String msg,final int MessageContentType,final String type, final String fileData){
		
		// Shared by voice, image and file sends. The entity is saved and listed with status
		// sending before any network step. Images and files are uploaded and the XMPP message
		// carries the returned URL, while voice (content type 2) skips the upload and sends its
		// Base64 inline in fileData.
		if (!app.xmppapiManager().isConnect()) {
			AppMsg.makeText(this, "未连接到服务器，请连接后再试", AppMsg.STYLE_INFO).show();
		}else {
			try {
				Log.e("我到这里没有", "我到拍完相片了");
				final ChatEntity entity = new ChatEntity(user,userName, msg,XDDateUtils.detaildateToLong(new Date()), "OUT");
				entity.setMsgType(chatType);
				entity.setContentType(MessageContentType);
				entity.setNickname(app.getRole().getUserName());
				entity.setUserName(userName);
				entity.setFileName(fileName);
				entity.setStatus(SEND_STATUS.sending);
				
				// type sets the stored path and size. Audio takes the text before the first "|" as
				// its size, so "7|..." gives "7". File reads a size string from the path. Anything
				// else stores Cache_Path plus imageName up to its first dot, so "x.jpg" gives
				// Cache_Path + "x".
				if(type.equals("Audio")){
					entity.setFilePath(path);
					String size = fileData.substring(0, (fileData.indexOf("|")));
					entity.setFileSize(size);
				}else if(type.equals("File")){
					entity.setFilePath(path);
					entity.setFileSize(FileExploer.getAutoFileOrFilesSize(path));
				}else{
					entity.setFilePath(Constant.Cache_Path+imageName.substring(0,imageName.indexOf(".")));
				}
				
				//消息持久化
				MsgPresistener.savedMessageToDB(this, userId,entity,"0");
				
				//在显示列表中添加数据
				listMessages.add(entity);
				
				if (MessageContentType != 2) {
					FileServerManager.uploadFile(this, path, new ResponseListener() {
						@Override
						public void response(ResponseStatus status,Object response) {
							// The stored row is found by userId, partner and the entity's date.
							// Only on success is the XMPP message sent with the file URL; on
							// either result the adapter is refreshed.
							if (status == ResponseStatus.success) {
								//添加文件的url  发送消息
								String fileurl = (String) response;
								
								entity.setStatus(SEND_STATUS.sended);
								ChatPersistence.getInstance(ChatWindowActivity.this).upateMessageStatus(userId, user, entity.getDate(), String.valueOf(entity.getStatus()));
								// 更新消息列表界面
								chatAdapter.notifyDataSetChanged();
								
								
								if (chatType == MsgType.chat) {
									app.xmppapiManager().setFileMessage(user, entity.getMessage(),type,fileurl,fileData,entity);
								}else if (chatType == MsgType.groupchat) {
									app.xmppapiManager().sendMultiImageChatMessage(user, userName, entity.getMessage(), type, fileurl, fileData, entity);
								}

							}else{

								entity.setStatus(SEND_STATUS.fail);
								ChatPersistence.getInstance(ChatWindowActivity.this).upateMessageStatus(userId, user, entity.getDate(), String.valueOf(entity.getStatus()));
								// 更新消息列表界面
								chatAdapter.notifyDataSetChanged();
							}
						}
					} );	
				}else{
					//语音发送不在上传文件，直接发送消息
					if (chatType == MsgType.chat) {
						app.xmppapiManager().setFileMessage(user, "[语音]", type," ",fileData,entity);
					}else if (chatType == MsgType.groupchat) {
						app.xmppapiManager().sendMultiImageChatMessage(user, userName , "[语音]", type, " ", fileData, entity);
					}
				}	
						
				// 更新消息列表界面
				chatAdapter.notifyDataSetChanged();
				// 滚动到最底部
				chatListView.setSelection(listMessages.size() - 1);
				
			} catch (Exception e) {
				// Any exception inside the try only logs and shows a retry notice; if it occurs
				// after savedMessageToDB, the entity stays saved and listed as sending.
				Log.e("我到这里没有",e.toString());
				AppMsg.makeText(ChatWindowActivity.this, "发送失败，请重试", AppMsg.STYLE_INFO).show();
			}
		}
	}
	
	// 开始录音并定时刷新振幅
	private void start(String name) {
		// Records to Audio_Path under the given name and schedules the first amplitude poll, after
		// which mPollTask reschedules itself.
		mSensor.start(Constant.Audio_Path, name);
		mHandler.postDelayed(mPollTask, POLL_INTERVAL);
	}
	
	@Override
	public void onPause() {
		// Sensor listening and playback follow the visible period: onPause unregisters the sensor
		// and stops playback, and onResume registers it again. The badge count is reset at both
		// points.
		super.onPause();
		// 注销临近传感器
		ZBLog.e(TAG, "onPause()");
		_sensorManager.unregisterListener(this);
		
		/**设置徽章数量为0*/
		ChatPersistence.getInstance(this).updateBadgeCount(userId, user);
		
		//关闭音频播放
		MediaManager.getInstance().stopPlay();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 注册事件监听器，方向为SENSOR_DELAY_NORMAL（按正常速率）
		_sensorManager.registerListener(this, mProximiny, SensorManager.SENSOR_DELAY_NORMAL);
		
		/**设置徽章数量为0*/
		ChatPersistence.getInstance(this).updateBadgeCount(userId, user);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		f_proximiny = event.values[0];
		// A reading equal to the maximum range counts as far and keeps normal mode with the
		// speaker; any smaller value counts as near and switches to in-call mode on the earpiece.
		// This runs on each sensor event, so it can replace a mode chosen through the play-mode
		// bar.
		if (f_proximiny == mProximiny.getMaximumRange()) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
			//设置扬声器状态
			audioManager.setSpeakerphoneOn(true);
		} else {
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			audioManager.setSpeakerphoneOn(false);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	
	private Handler mHander = new Handler() {
		public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				/**设置徽章数量为0*/
				ChatPersistence.getInstance(ChatWindowActivity.this).updateBadgeCount(userId, user);
				break;
			}
		};
	};
	
	/**
	 * 录音界面UI实现
	 * @param ratio
	 */
	private void updateDisplay(double ratio) {
        // Truncates the amplitude to an int and picks one of seven images in steps of two: 0–1
        // amp1, 2–3 amp2, up to 10–11 amp6, while 12 and above, and any negative value, fall to
        // amp7. Example: 5.9 becomes 5 and shows amp3.
        int db = (int) ratio;
        switch (db) {
		case 0:
		case 1:
			volume.setImageResource(R.drawable.amp1);
			break;
		case 2:
		case 3:
			volume.setImageResource(R.drawable.amp2);
			break;
		case 4:
		case 5:
			volume.setImageResource(R.drawable.amp3);
			break;
		case 6:
		case 7:
			volume.setImageResource(R.drawable.amp4);
			break;
		case 8:
		case 9:
			volume.setImageResource(R.drawable.amp5);
			break;
		case 10:
		case 11:
			volume.setImageResource(R.drawable.amp6);
			break;
		default:
			volume.setImageResource(R.drawable.amp7);
			break;
		}
    }
  
	/**
	 * 语音实现部分
	 */
	final void stop() {
		
		// Both pending tasks are removed before the recorder stops, so no poll reads a stopped
		// meter; the volume image is reset for the next take.
		mHandler.removeCallbacks(mSleepTask);
		mHandler.removeCallbacks(mPollTask);
		mSensor.stop();
		volume.setImageResource(R.drawable.amp1);
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		// 在外部点击隐藏键盘
		hideKeybroad();
		
		// While disconnected, every touch that reaches the activity shows a notice and returns
		// false, so no take starts.
		if (!app.xmppapiManager().isConnect()) {
			AppMsg.makeText(this, "未连接到服务器，请连接后再试", AppMsg.STYLE_INFO).show();
			return false;
		}
		
		Log.e("OnTouchEvent", "开始录音");
		
		// 语音输入操作事件
		if (!isShowEditText) {
			if (!isRecordTimeout) {
				isRecordTimeout = false;
				pressToRecordBtn.setText("松开发送");
			}
			int[] location = new int[2];
			pressToRecordBtn.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标，含虚拟按键的偏移量
			int btn_rc_Y = location[1];
			int btn_rc_X = location[0];

			int[] del_location = new int[2];
			canelRecLayout.getLocationInWindow(del_location);
			int del_Y = del_location[1];
			int del_x = del_location[0];
			if (event.getAction() == MotionEvent.ACTION_DOWN && flag == 1) {
				if (!Environment.getExternalStorageDirectory().exists()) {
					Toast.makeText(this, "No SDCard", Toast.LENGTH_LONG).show();
					return false;
				}
				System.out.println("2");
				// A take starts only when the press lies below and to the right of the button's
				// top-left corner in window coordinates.
				if (event.getY() > btn_rc_Y && event.getX() > btn_rc_X) {
					System.out.println("3");
					pressToRecordBtn.setBackgroundResource(R.drawable.chatfrom_voice_playing_f3);
					rcChat_popup.setVisibility(View.VISIBLE);
					
					voice_rcd_hint_loading.setVisibility(View.VISIBLE);
					voice_rcd_hint_rcding.setVisibility(View.GONE);
					voice_rcd_hint_tooshort.setVisibility(View.GONE);
					// After 300 ms the loading hint gives way to the recording hint, unless
					// endRecord has already marked the press as too short.
					mHandler.postDelayed(new Runnable() {
						public void run() {
							if (!isShosrt) {
								voice_rcd_hint_loading.setVisibility(View.GONE);
								voice_rcd_hint_rcding.setVisibility(View.VISIBLE);
							}
						}
					}, 300);
					img1.setVisibility(View.VISIBLE);
					canelRecLayout.setVisibility(View.GONE);
					startVoiceT = SystemClock.elapsedRealtime();
					
					// The name is the getDate stem plus the start time in milliseconds with an
					// .amr extension; the same name is later used to read, send or delete the
					// file.
					voiceName = getDate() + startVoiceT + ".amr";
					start(voiceName);
					recordTimeLimit = TIME_LIMIT;
						
					if (recordTimer == null) {
						recordTimer = new Timer();
						// Fires at once and then every 1000 ms on the Timer thread; it only posts
						// what 1 to handler, which does the UI work on the main thread.
						recordTimer.schedule(new TimerTask() {

							@Override
							public void run() {
								
								handler.sendEmptyMessage(1);
								
							}
						}, 0,1000);
					}
					
					flag = 2;
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP && flag == 2) { // 松开手势时执行录制完成
				System.out.println("4");
				pressToRecordBtn.setText("按住说话");
				pressToRecordBtn.setBackgroundResource(R.drawable.chatfrom_voice_normal);
				
				// The timer is cancelled before the outcome is decided, so no later tick can end
				// this take a second time.
				cancelRecordTimer();
				
				// A release inside the cancel area's bounds discards the take and deletes its
				// file. Any other release goes to endRecord, whose result is returned as the
				// event's handled flag.
				if (event.getY() >= del_Y
						&& event.getY() <= del_Y + canelRecLayout.getHeight()
						&& event.getX() >= del_x
						&& event.getX() <= del_x + canelRecLayout.getWidth()) {
					rcChat_popup.setVisibility(View.GONE);
					img1.setVisibility(View.VISIBLE);
					canelRecLayout.setVisibility(View.GONE);
					stop();
					flag = 1;
					// 删除录制文件
					FileUtils.deleteCacheFile(Constant.Audio_Path + voiceName,"");
				}else {
					
					return endRecord();
				}
			}
			// On each event in voice mode, moving above the button shows the cancel area,
			// highlighted and animated while the finger is over it; moving back down shows the
			// volume image again.
			if (event.getY() < btn_rc_Y) { // 手势按下的位置不在语音录制按钮的范围内
				System.out.println("5");
				Animation mLitteAnimation = AnimationUtils.loadAnimation(this, R.anim.cancel_rc);
				Animation mBigAnimation = AnimationUtils.loadAnimation(this,R.anim.cancel_rc2);
				img1.setVisibility(View.GONE);
				canelRecLayout.setVisibility(View.VISIBLE);
				canelRecLayout.setBackgroundResource(R.drawable.voice_rcd_cancel_bg);
				if (event.getY() >= del_Y && event.getY() <= del_Y + canelRecLayout.getHeight() && event.getX() >= del_x && event.getX() <= del_x + canelRecLayout.getWidth()) {
					canelRecLayout.setBackgroundResource(R.drawable.voice_rcd_cancel_bg_focused);
					sc_img1.startAnimation(mLitteAnimation);
					sc_img1.startAnimation(mBigAnimation);
				}
			} else {
				img1.setVisibility(View.VISIBLE);
				canelRecLayout.setVisibility(View.GONE);
				canelRecLayout.setBackgroundResource(0);
			}
		}
		return super.onTouchEvent(event);
	}
	
	// 记录录音的时间
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Runs once per timer tick. After 50 ticks recordTimeLimit is 10 and the alert counts
			// down from there; at 0 the take is sent and the timer cancelled. endRecord sets flag
			// back to 1, so the user's later release does not send again.
			recordTimeLimit--;
			if (recordTimeLimit <= 10 && recordTimeLimit > 0) {
				timeAlertText.setText("还可以说" + recordTimeLimit +"秒");
			}
			if (recordTimeLimit <= 0) {
				isRecordTimeout = true;
				pressToRecordBtn.setText("按住说话");
				pressToRecordBtn.setBackgroundResource(R.drawable.chatfrom_voice_normal);
				endRecord();
				cancelRecordTimer();
				timeAlertText.setText("向上滑动，取消发送");
			}
		};
	};
	public static Bitmap getPicFromBytes(byte[] bytes,
			BitmapFactory.Options opts) {
		// Returns null for null bytes; otherwise it decodes the whole array, using opts when
		// given.
		if (bytes != null)
			if (opts != null) {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
						opts);
			} else {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		return null;
	}
	
	public static byte[] readStream(InputStream inStream) throws IOException {
		// Copies the stream in 1024-byte chunks until read returns -1, then closes both streams,
		// so the caller must not reuse inStream afterwards.
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering all three receivers keeps broadcasts from reaching this activity's views
		// after destruction. Pending countdown messages are dropped too, and the last call marks
		// the conversation read using the XMPP account from xmppapiManager and the partner.
		this.unregisterReceiver(msgReciver);
		this.unregisterReceiver(smssReciver);
		this.unregisterReceiver(apsReciver);
		if (recordTimer != null) {
			cancelRecordTimer();
		}
		handler.removeMessages(1);
		/**
		 * 进入聊天界面，可以认为是一直在观察未读消息，置为已读
		 */
		ChatPersistence.getInstance(this).upateMessageStatus(app.xmppapiManager().getUser(), user);
	}
	
	public int unReadCount(){
		// Reads this partner's unread count from ChatPersistence; onCreate calls it only after
		// userId and user are set, since the query depends on both.
		return  ChatPersistence.getInstance(this).getUnReadCount(userId, user);
	}
	
	
	
}
