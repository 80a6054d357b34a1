/*
 * Lets the user browse external storage and pick one file, returning its path and name to the
 * calling activity as the result. onCreate lists the storage root through FileExploer and keeps
 * two parallel lists, display names and full paths, which FileAdapter renders row by row. Tapping
 * a readable folder replaces both lists with that folder's contents and installs a fresh adapter.
 * Tapping a readable file sets RESULT_OK with "Path" and "Name" extras and finishes. Both lists
 * must stay aligned by index, because the adapter counts rows from the path list while the click
 * handler and row rendering read both.
 */
package com.selberix.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selberix.common.utils.FileExploer;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.BaseActivity;

import java.io.File;
import java.util.List;

public class FileSelectActivity extends BaseActivity{
	private static final String TAG = "MyWenJianLiulanActivity";
	// 这个是存储路径的全局静态变量
	public static String mCurrentFilePath = "";
	// TextView显示路径
	TextView mPath;
	// 一个自定义的文件浏览工具
	FileExploer util;
	// SD卡的根路径
	private String mSDCard = Environment.getExternalStorageDirectory()
			.getPath();


	// 一个链表来保存返回文件的名字
	List mFileName = null;
	// ListView控件
	ListView list;

	private static int menuPosition = 2;

	private boolean isAddBackUp = false;
	// 一个链表来保存返回文件的路径
	List mFilePaths = null;
	
	
	/**
	 * Installs the one row-click handler. onCreate calls it once after the first adapter is set,
	 * and it keeps working across folder changes because only the adapter is replaced, not the
	 * listener.
	 */
	public void listjianting() {
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view, int position,
					long id) {
				// A row is resolved through mFilePaths; the name list only feeds the displayed
				// title and the up-level check.
				File file = new File(mFilePaths.get(position).toString());
				if (file.canRead()) {

					if (file.isDirectory()) {
						mPath.setText("路径：" + mFilePaths.get(position).toString());
						// Order matters: the name call must read the old mFilePaths before the
						// next line reassigns it. If the two lines were swapped, the name call
						// would index the new folder's path list and could list a different folder
						// or go out of range.
						mFileName = util.initFileListInfoGetName(mFilePaths
								.get(position).toString());
						mFilePaths = util.initFileListInfoGetPath(mFilePaths
								.get(position).toString());
						// A new adapter is built rather than notifying the old one, since both
						// fields now point to new lists.
						list.setAdapter(new FileAdapter(FileSelectActivity.this,
								mFileName, mFilePaths));

					} else {// 把选中的文件返回给调用者
						// The intent only carries data back to the caller's onActivityResult, so
						// its target class plays no part in delivery.
						Intent intent = new Intent(FileSelectActivity.this, ChatWindowActivity.class);
						intent.putExtra("Path", file.getPath());
						intent.putExtra("Name", file.getName());
						FileSelectActivity.this.setResult(RESULT_OK, intent);
						finish();
					}
				} else {
					// Reached for any unreadable entry, whether folder or file.
					Toast.makeText(FileSelectActivity.this, "该文件夹没有访问权限",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_file);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#4ac90c")));
		getSupportActionBar().setIcon(R.drawable.cv_chat_back);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		
		list = (ListView) findViewById(R.id.nrlist);
		mPath = (TextView) findViewById(R.id.geshi);
		// The list fields are still null when passed here; from now on the activity uses the lists
		// that the two init calls return.
		util = new FileExploer(this, mFileName, mFilePaths);
		mPath.setText("路径：" + mSDCard);
		// Browsing starts at the external storage root held in mSDCard.
		mFileName = util.initFileListInfoGetName(mSDCard);
		mFilePaths = util.initFileListInfoGetPath(mSDCard);
		list.setAdapter(new FileAdapter(this, mFileName, mFilePaths));
		// The listener reads list, mPath, util and both lists, so it is attached only after all of
		// them are set.
		listjianting();
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up button closes the picker without calling setResult, so the caller gets
		// RESULT_CANCELED, and plays the back animation. Other items go to the base class.
		boolean 		isproc=true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.back_in, R.anim.back_out);
			isproc=true;
			break;
		default: 
			isproc= super.onOptionsItemSelected(item);
			break;
		}
		return isproc;
	}
	
	/**
	 * Draws one row per index of the path list. The icon is chosen from folder status or file
	 * extension, and a marker image is set on every row.
	 */
	class FileAdapter extends BaseAdapter {
		// 设置文件的图片和图标
		private Bitmap mBackRoot;// 返回根路径的图片
		private Bitmap mBackUp;// 返回上一级的图片
		private Bitmap mImage;// 文件为图像时候的图片
		private Bitmap mAudio;// 文件为音频时候的图片
		private Bitmap mVideo;// 文件为视频时候的图片
		private Bitmap mApk;// 文件为apk时候的图片
		private Bitmap mTxt;// 文件为txt时候的图片
		private Bitmap mOthers;// 文件为未知的图片
		private Bitmap mFolder;// 文件为文件夹的图片
		private Bitmap mRar;// 文件为rar等压缩文件的图片
		private Bitmap mWeb;// 文件为html的图片
		private Bitmap backImage;
		private Bitmap sanjiaoImage;
		
		// 以下是Adapter必须的
		private List mFileNameList;

		private List mFilePathList;

		private Context mContext;

		/**
		 * Decodes all icons from resources in the constructor. Each folder change builds a new
		 * adapter, so the icons are decoded again on every navigation step.
		 */
		public FileAdapter(Context context, List fileNameList,
				List filePathList) {
			super();
			this.mContext = context;
			mFileNameList = fileNameList;
			mFilePathList = filePathList;
			mBackRoot = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.back_root);
			mBackUp = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.back_up);
			mImage = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.image);
			mAudio = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.audio);
			mVideo = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.video);
			mApk = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.apk);
			mTxt = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.txt);
			mOthers = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.others);
			mFolder = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.folder);
			mRar = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.rar);
			mWeb = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.web);
			backImage = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.wj_back_bj);
			sanjiaoImage = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.wj_sanjiao); 
		}

		@Override
		public int getCount() {
			return mFilePathList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the display name, not the path.
			return mFileNameList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row keeps its ViewHolder in the view tag, so the findViewById lookups run
			// only when a row is first inflated.
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.fileselect_messagecontent, null);

				holder.mIV = (ImageView) convertView
						.findViewById(R.id.messageimage);
				holder.mTV = (TextView) convertView.findViewById(R.id.title);
				holder.backImage = (ImageView) convertView
						.findViewById(R.id.sanjiao_back_image);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The File comes from the path entry. The up-level case depends only on the name
			// entry: "BacktoUp" hides the type icon, shows the back marker and the title "上一级".
			File f = new File(mFilePathList.get(position).toString());
			// *******************设置图片与文件*************************

			if (mFileNameList.get(position).toString().equals("BacktoUp")) {
				holder.mIV.setVisibility(View.GONE);// 上一级图片默认是不显示的
				holder.backImage.setImageBitmap(backImage);
				holder.mTV.setText("上一级");
			} else {
				String fileName = f.getName();
				// Visibility is reset here because a recycled view may have been an up-level row
				// with its icon hidden.
				holder.mIV.setVisibility(View.VISIBLE);
				holder.backImage.setImageBitmap(sanjiaoImage);
				holder.mTV.setText(fileName);

				// Folders are tested before extensions, so a folder named "a.mp3" still gets the
				// folder icon.
				if (f.isDirectory()) {
					holder.mIV.setImageBitmap(mFolder);
				} else {
					// The extension is everything after the last dot, lower-cased: "Song.MP3"
					// gives "mp3" and the audio icon. With no dot, lastIndexOf returns -1, so the
					// whole name is used: "README" gives "readme" and falls through to the others
					// icon.
					String end = fileName
							.substring(fileName.lastIndexOf(".") + 1,
									fileName.length()).toLowerCase();

					if (end.equals("m4a") || end.equals("mp3")
							|| end.equals("mid") || end.equals("xmf")
							|| end.equals("ogg") || end.equals("wav")) {
						holder.mIV.setImageBitmap(mAudio);
					} else if (end.equals("3gp") || end.equals("mp4")) {
						holder.mIV.setImageBitmap(mVideo);
					} else if (end.equals("jpg") || end.equals("gif")
							|| end.equals("png") || end.equals("jpeg")
							|| end.equals("bmp")) {
						holder.mIV.setImageBitmap(mImage);
					} else if (end.equals("apk")) {
						holder.mIV.setImageBitmap(mApk);
					} else if (end.equals("txt")) {
						holder.mIV.setImageBitmap(mTxt);
					} else if (end.equals("zip") || end.equals("rar")) {
						holder.mIV.setImageBitmap(mRar);
					} else if (end.equals("html") || end.equals("htm")
							|| end.equals("mht")) {
						holder.mIV.setImageBitmap(mWeb);
					} else {
						holder.mIV.setImageBitmap(mOthers);
					}
				}
			}

			return convertView;
		}

		/**
		 * Caches a row's type icon, title and marker image so recycled rows skip the view lookups.
		 */
		class ViewHolder {
			ImageView mIV;
			TextView mTV;
			ImageView backImage;
		}

	}

}
