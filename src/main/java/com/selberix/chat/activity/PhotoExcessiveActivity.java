/*
 * Previews a photo before sending and prepares the version that is sent. onCreate builds outPath
 * from Constant.Image_Path and the "imageName" extra. A background thread then reads the source's
 * rotation, compresses the source against outPath and posts to handler, which shows outPath in the
 * zoom view and closes the loading dialog. Cancel deletes outPath. Send compresses a small copy,
 * saves it under Constant.Cache_Path, and returns outPath plus the small copy as Base64 to the
 * caller through setResult. Any key press also deletes outPath and finishes.
 */
package com.selberix.chat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.selberix.common.utils.BitmapUtils;
import com.selberix.chat.utils.FileUtils;
import com.selberix.chat.utils.ImageUtils;
import com.selberix.common.utils.CompressImgerUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.Constant;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.BaseActivity;
import com.selberix.xdet.customui.ImageLoadingDialog;
import com.selberix.xdet.customui.ZoomImageView;

import java.io.File;

/**
 * 图片过大提示类
 */
public class PhotoExcessiveActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Shown in onCreate and dismissed by handler for any message, so every path that starts the
	 * thread must end by posting a message.
	 */
	ImageLoadingDialog dialog;
	private Button cancelBto;
	private Button sendBto;
	private String imageName;
	/**
	 * Source image. An empty extra falls back to outPath, and the compressor is then given the
	 * same path for source and target.
	 */
	private String filePath;
	private final String TAG = "PhotoExcessiveActivity";

	ZoomImageView excessive_imager;
	/**
	 * Target of the large copy. It is also what cancel and onKeyDown delete and what send returns
	 * as "cacehPath".
	 */
	String outPath;
	Bitmap maxBitmap;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// What 1 is the only message the thread sends; the dialog below closes even for other
			// values.
			if (msg.what == 1) {
				ZBLog.e(TAG, "" + BitmapUtils.imageViewScaleType(PhotoExcessiveActivity.this, outPath));
				excessive_imager.setScaleType(BitmapUtils.imageViewScaleType(PhotoExcessiveActivity.this, outPath));
				excessive_imager.setXDImageURI(Uri.parse("file://" + outPath));
			}

			dialog.dismiss();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_excessive);

		// actionbar
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4ac90c")));
		getSupportActionBar().setIcon(R.drawable.ab_cicon_back);

		excessive_imager = (ZoomImageView) findViewById(R.id.photo_excessive);
		imageName = getIntent().getStringExtra("imageName");
		filePath = getIntent().getStringExtra("filePath");

		cancelBto = (Button) findViewById(R.id.photo_excessive_cancelBtn);
		sendBto = (Button) findViewById(R.id.photo_excessive_sendBtn);

		cancelBto.setOnClickListener(this);
		sendBto.setOnClickListener(this);

		ActionBar actionbar = this.getSupportActionBar();
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setTitle("返回");

		ZBLog.e(TAG, "imageName = " + imageName);
		// Example: imageName "a.jpg" gives Constant.Image_Path + "a.jpg".
		outPath = Constant.Image_Path + imageName;

		// The extra must be non-null, since equals is called on it.
		if (filePath.equals("")) {
			filePath = outPath;
		}

		ZBLog.e(TAG, "filePath = " + filePath);

		dialog = new ImageLoadingDialog(PhotoExcessiveActivity.this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		new Thread(new Runnable() {

			@Override
			public void run() {
				// Rotation is read from the source file before compression, then applied to the
				// compressed bitmap.
				int degree = BitmapUtils.readPictureDegree(filePath);
				maxBitmap = CompressImgerUtils.compressMaxImager(filePath, outPath);
				maxBitmap = BitmapUtils.rotateBitmapByDegree(maxBitmap, degree);
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			this.finish();
			overridePendingTransition(R.anim.fade, R.anim.hold);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_excessive_cancelBtn:

			// Removes the large copy so a cancelled send leaves no file behind.
			File file = new File(outPath);
			if (file.exists()) {
				file.delete();
			}
			this.finish();
			break;

		case R.id.photo_excessive_sendBtn:
			// Runs on the UI thread. Compression, saving and encoding all finish before the
			// activity closes.
			Bitmap minBitmap = CompressImgerUtils.compressMinImager(filePath);
			// Cuts at the first dot: "a.jpg" gives Cache_Path + "a", and "a.b.jpg" also gives
			// Cache_Path + "a". A name without a dot makes indexOf return -1, and substring then
			// throws.
			String cacheMinPath = Constant.Cache_Path + imageName.substring(0, imageName.indexOf("."));
			minBitmap = BitmapUtils.rotateBitmapByDegree(minBitmap, BitmapUtils.readPictureDegree(filePath));

			BitmapUtils.saveImg(minBitmap, cacheMinPath);

			String cacehPath = outPath;

			// Encodes the rotated small bitmap, not the large file, so the caller gets a small
			// inline image plus the path of the full copy.
			String base64Str = ImageUtils.imgToBase64(minBitmap);

			ZBLog.e("Base64 Encode", base64Str);

			Intent intent = new Intent();
			intent.putExtra("cacehPath", cacehPath);
			intent.putExtra("base64", base64Str);
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs for every key, not just back, and finishes before passing the event on.
		FileUtils.deleteCacheFile(outPath, "");
		finish();
		return super.onKeyDown(keyCode, event);
	}

}
