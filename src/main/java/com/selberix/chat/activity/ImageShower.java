/*
 * Shows one chat image full screen in a zoomable view. If the "imagerPath" extra holds a local
 * path, that file is shown at once. If it is empty, a small preview is decoded from the path in
 * the "base64Str" extra, "filename" is downloaded into Constant.Image_Path, and on success mHander
 * swaps the preview for the downloaded file. A loading dialog covers the screen from onCreate
 * until the image is shown or the download reports success or failure.
 */
package com.selberix.chat.activity;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.selberix.chat.network.utils.FileServerManager;
import com.selberix.chat.network.utils.XMPPAPIManager.ResponseListener;
import com.selberix.common.utils.BitmapUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.Constant;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.BaseActivity;
import com.selberix.xdet.customui.ImageLoadingDialog;
import com.selberix.xdet.customui.ZoomImageView;
import com.selberix.xdet.entity.Response.ResponseStatus;

/**
 * 大图显示类
 */
@SuppressLint("HandlerLeak")
public class ImageShower extends BaseActivity {

	/**
	 * Path of a local image. onCreate calls equals on it, so the extra must be present; an empty
	 * string selects the download branch.
	 */
	private String imagerPath;
	ZoomImageView imageView;
	ImageView smoll_imger;
	/**
	 * Server file name, which is also the name of the downloaded copy under Constant.Image_Path.
	 */
	String filename;
	/**
	 * Holds a path that onCreate hands to BitmapFactory.decodeFile for the preview bitmap.
	 */
	private String base64Str;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagefullshower);

		// actionbar
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4ac90c")));
		getSupportActionBar().setIcon(R.drawable.ab_cicon_back);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("图片查看");

		imagerPath = getIntent().getStringExtra("imagerPath");
		filename = getIntent().getStringExtra("filename");
		base64Str = getIntent().getStringExtra("base64Str");

		ZBLog.e("ImageShower", "imagerPath = " + imagerPath);
		ZBLog.e("loadPath", "filename = " + filename);

		imageView = (ZoomImageView) findViewById(R.id.imageshower_zoom);
		smoll_imger = (ImageView) findViewById(R.id.smoll_imger);

		final ImageLoadingDialog dialog = new ImageLoadingDialog(ImageShower.this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		// Local file: the preview is hidden and the image is shown directly, so the dialog can
		// close straight away.
		if (!imagerPath.equals("")) {
			smoll_imger.setVisibility(View.GONE);
			imageView.setScaleType(BitmapUtils.imageViewScaleType(ImageShower.this, imagerPath));
			imageView.setXDImageURI(Uri.parse("file://" + imagerPath));
			dialog.dismiss();
		} else {
			// The preview is set first so something is visible while the full image downloads.
			smoll_imger.setImageBitmap(BitmapFactory.decodeFile(base64Str));
			FileServerManager.downloadFile(this, filename, null, Constant.Image_Path, new ResponseListener() {

				@Override
				public void response(ResponseStatus status, Object response) {
					if (status == ResponseStatus.success) {
						// The view is changed through the handler so the update runs on the main
						// thread, where mHander was created.
						mHander.sendEmptyMessage(1);
						dialog.dismiss();
					} else if (status == ResponseStatus.fail) {
						dialog.dismiss();
						Toast.makeText(ImageShower.this, "下载失败", Toast.LENGTH_LONG).show();
					}
				}
			});
		}

	}

	/**
	 * Built in a field initializer while the activity is constructed on the main thread, so
	 * handleMessage runs there. What 1 means the download finished: it hides the preview and loads
	 * Image_Path + filename, the folder downloadFile was given.
	 */
	Handler mHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				smoll_imger.setVisibility(View.GONE);
				imageView.setScaleType(BitmapUtils.imageViewScaleType(ImageShower.this, Constant.Image_Path + filename));
				imageView.setXDImageURI(Uri.parse("file://" + Constant.Image_Path + filename));
			}
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// The up arrow closes the viewer with the fade/hold transition.
		case android.R.id.home:
			this.finish();
			overridePendingTransition(R.anim.fade, R.anim.hold);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
