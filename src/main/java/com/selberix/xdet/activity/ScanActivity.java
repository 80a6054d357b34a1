/*
 * Opens the camera in onResume and releases it in onPause, while the surface callbacks only track
 * hasSurface. The preview starts from whichever of onResume or surfaceCreated comes second, since
 * it needs both a camera and a surface. Each frame goes from onPreviewFrame to decode. The first
 * readable code clears the preview callback so no later frame is decoded, and showResult handles
 * it. Text that is not a web address stays on screen while the preview keeps running.
 */
package com.selberix.xdet.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.R;
import com.selberix.xdet.customui.AppMsg;

import java.util.List;

/**
 * Scans a QR code or barcode with the camera. Each preview frame is decoded with ZXing until one
 * is read; the text is shown, and a web address is opened in WebContentActivity.
 */
public class ScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private static final String TAG = "ScanActivity";
	private Camera camera;
	private SurfaceHolder holder;
	private boolean hasSurface;
	private TextView resultText;
	/**
	 * One reader serves every frame, and decode resets it after each attempt.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_scan);
		getSupportActionBar().setTitle("扫一扫");
		resultText = (TextView) findViewById(R.id.result);
		holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		holder.addCallback(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Camera.open throws when the camera is busy or refused, and returns null when there
			// is no back-facing camera.
			camera = Camera.open();
		} catch (RuntimeException e) {
			ZBLog.e(TAG, e.toString());
		}
		// After a failure camera stays null, so onPause and surfaceCreated skip it.
		if (camera == null) {
			AppMsg.makeText(this, "无法打开相机", AppMsg.STYLE_INFO).show();
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		List modes = parameters.getSupportedFocusModes();
		// Continuous focus is set only where it is supported; otherwise the camera keeps its
		// default mode.
		if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			camera.setParameters(parameters);
		}
		camera.setDisplayOrientation(90);
		camera.setPreviewCallback(this);
		// When the surface already exists, as on a resume, surfaceCreated does not fire again, so
		// the preview starts here.
		if (hasSurface) {
			startPreview();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (camera != null) {
			// The callback is cleared before release so that no frame reaches onPreviewFrame from
			// a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			ZBLog.e(TAG, e.toString());
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		// The camera is left running here; onPause releases it.
		hasSurface = false;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		Camera.Size size = cam.getParameters().getPreviewSize();
		String text = decode(data, size.width, size.height);
		if (text != null) {
			// Clearing the callback stops further decoding, so a result is handled once.
			cam.setPreviewCallback(null);
			showResult(text);
		}
	}

	/**
	 * Reads a code from a preview frame in the camera's default NV21 format, whose first
	 * width*height bytes are the luminance. Null when the frame holds no readable code.
	 */
	String decode(byte[] data, int width, int height) {
		// The crop covers the whole frame without mirroring. A 640x480 preview uses the first
		// 640*480 = 307200 bytes.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		try {
			return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			// Most frames hold no readable code, and null lets the next frame try.
			return null;
		} finally {
			reader.reset();
		}
	}

	private void showResult(String text) {
		resultText.setText(text);
		// Only http and https addresses open a page. Other text, e.g. a barcode number, stays
		// shown here.
		if (text.startsWith("http://") || text.startsWith("https://")) {
			Intent intent = new Intent(this, WebContentActivity.class);
			intent.putExtra("url", text);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			// The slide animation plays as the screen closes from the action bar's home button.
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
