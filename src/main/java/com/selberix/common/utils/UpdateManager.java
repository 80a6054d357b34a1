package com.selberix.common.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.selberix.common.network.JsonHttpRequestEngine;
import com.selberix.xdet.Constant;
import com.selberix.xdet.entity.ApkEntity;
import com.selberix.xdet.entity.Response.ResponseStatus;
import com.selberix.xdet.interfaces.RequestResponseComplete;

import java.io.File;

/**
 * 软件更新: asks whether to update to the version the server offers, downloads its package
 * and opens it for installing.
 */
public class UpdateManager {

	private static final String APK_NAME = "xdet.apk";

	/** updateType (the server's "isenforce") of an update that can't be put off. */
	private static final int FORCED = 1;

	private final Context mContext;
	private final ApkEntity mApkEntity;
	private final boolean isAuto;
	private ProgressDialog mProgressDialog;

	/**
	 * @param isAuto
	 *            true when the check ran by itself (e.g. on the update push), false when the
	 *            user asked for it
	 */
	public UpdateManager(Context context, ApkEntity apkEntity, boolean isAuto) {
		this.mContext = context;
		this.mApkEntity = apkEntity;
		this.isAuto = isAuto;
	}

	/**
	 * Shows the update dialog. A forced update has no way to put it off.
	 */
	public void checkUpdateInfo() {
		boolean forced = mApkEntity.getUpdateType() == FORCED;
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
				.setTitle("软件版本更新")
				.setMessage(mApkEntity.getContent() + "\n安装包大小："
						+ mApkEntity.getContentlength())
				.setCancelable(!forced)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						downloadApk();
					}
				});
		if (!forced) {
			builder.setNegativeButton(isAuto ? "以后再说" : "取消", null);
		}
		builder.show();
	}

	private void downloadApk() {
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setMessage("正在下载新版本...");
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
		JsonHttpRequestEngine.downloadFile(Constant.File_Path, APK_NAME,
				mApkEntity.getUrl(), new RequestResponseComplete() {
					@Override
					public void response(ResponseStatus status, Object path) {
						mProgressDialog.dismiss();
						if (status == ResponseStatus.success) {
							installApk((String) path);
						} else {
							Toast.makeText(mContext, "下载失败，请稍后再试",
									Toast.LENGTH_LONG).show();
							if (mApkEntity.getUpdateType() == FORCED) {
								checkUpdateInfo();
							}
						}
					}
				});
	}

	private void installApk(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

}
