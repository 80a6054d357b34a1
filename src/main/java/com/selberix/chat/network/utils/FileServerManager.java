/*
 * Uploads files to and downloads them from a file server whose base URL comes from
 * GlobalParameters. Both calls are asynchronous on one shared client and report to a
 * ResponseListener with success plus a value (the server reply or the saved path) or fail plus
 * null. cancelRequest stops what a context started. Downloads are written only when the target
 * name resolves inside the chosen folder.
 */
package com.selberix.chat.network.utils;

import android.content.Context;

import com.selberix.common.utils.FileExploer;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.GlobalParameters;
import com.selberix.xdet.entity.Response.ResponseStatus;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

// 上传、下载文件
public class FileServerManager {

	// One client for every transfer, so that cancelRequest finds the requests of a context.
	private static final AsyncHttpClient client = new AsyncHttpClient();

	// 文件上传
	public static void uploadFile(Context context, String filePath,
			final XMPPAPIManager.ResponseListener listener) {

		File aFile = new File(filePath);
		ZBLog.e("文件路径：", filePath);

		RequestParams params = new RequestParams();
		try {
			// If the file cannot be opened, the error is only logged and the post still goes out
			// carrying just sourcename.
			params.put("byteFile", aFile);
		} catch (FileNotFoundException e) {
			ZBLog.e("文件未找到", "错误信息：" + e.toString());
		}
		params.put("sourcename", "1");

		// 20000 ms, that is 20 seconds. It is set on the shared client, so later downloads use it
		// too.
		client.setTimeout(20000);
		ZBLog.e("uploadFile",
				"uploadPath = "
						+ GlobalParameters.getInstance().getFileURL()
						+ "/CloudFS/Upload?");
		// The response handler's callbacks carry the server's reply text to the listener on
		// success, and null on failure.
		client.post(context, GlobalParameters.getInstance().getFileURL() + "/CloudFS/Upload?",
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						ZBLog.e("async", "success!!!!" + response);
						listener.response(ResponseStatus.success, response);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						ZBLog.e("async", "fail!!!!" + content
								+ error.getMessage()
								+ error.getLocalizedMessage());
						listener.response(ResponseStatus.fail, null);

					}

					public void onProgress(int bytesWritten, int totalSize) {
						ZBLog.e("progress", "pos: " + bytesWritten + " len: "
								+ totalSize);
					}
				});
	}

	// 文件下载
	public static void downloadFile(Context context, final String fileUID, final String fileName,
			final String filePath,
			final XMPPAPIManager.ResponseListener listener) {
		// 允许下载的文件类型
		String[] allowedTypes = new String[] { "image/png", "image/jpeg",
				"application/octet-stream" };
		// The file id is appended to the read path as given.
		String downPath = GlobalParameters.getInstance().getFileURL() + "/CloudFS/Read/"
				+ fileUID;
		ZBLog.e("downloadFile", "path = " + downPath);
		// The handler checks the response content type against allowedTypes before onSuccess gets
		// the bytes.
		client.get(context, downPath, new BinaryHttpResponseHandler(allowedTypes) {

			@Override
			public void onSuccess(byte[] fileData) {
				FileExploer.createPath(filePath);
				// Without a fileName the file id serves as the name.
				String saveName = filePath
						+ (fileName == null ? fileUID : fileName);
				File saveFile = new File(saveName);
				try {
					// The name is checked before any bytes are written; a name that leaves the
					// folder reports fail and writes nothing.
					if (!isInsideFolder(filePath,
							fileName == null ? fileUID : fileName)) {
						ZBLog.e("FileManager:", "文件名无效:" + saveName);
						listener.response(ResponseStatus.fail, null);
						return;
					}
					BufferedOutputStream outSteam = new BufferedOutputStream(
							new FileOutputStream(saveFile));
					// finally closes the stream even when write or flush throws; the IOException
					// then reaches the catch below.
					try {
						outSteam.write(fileData);
						outSteam.flush();
					} finally {
						outSteam.close();
					}
					// On success the listener gets the full saved path.
					listener.response(ResponseStatus.success, saveName);
				} catch (FileNotFoundException e) {
					ZBLog.e("FileManager:", "文件未找到:" + e.toString());
					listener.response(ResponseStatus.fail, null);
				} catch (IOException e) {
					ZBLog.e("FileManager:", "写文件失败:" + e.toString());
					listener.response(ResponseStatus.fail, null);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ZBLog.e("FileManager:", "下载文件出错:" + error.toString());
				listener.response(ResponseStatus.fail, null);

			}

			public void onProgress(int pos, int len) {
				ZBLog.e("下载progress", "pos: " + pos + " len: " + len);
			}
		});

	}

	/**
	 * Resolves both paths canonically, so ".." and symbolic links are followed before comparing.
	 * For example, folder /sdcard/chat with name ../x resolves to /sdcard/x and returns false,
	 * while a.png gives /sdcard/chat/a.png and returns true.
	 */
	private static boolean isInsideFolder(String folder, String name)
			throws IOException {
		File base = new File(folder).getCanonicalFile();
		File target = new File(base, name).getCanonicalFile();
		String basePath = base.getPath();
		// The trailing separator keeps a sibling such as /sdcard/chatX/a from passing for base
		// /sdcard/chat.
		String prefix = basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator;
		return target.getPath().startsWith(prefix);
	}

	public static void cancelRequest(Context context) {
		// true lets requests already running be interrupted, not just queued ones.
		client.cancelRequests(context, true);

	}

}
