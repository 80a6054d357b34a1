/*
 * Wraps asynchronous HTTP calls so that callers get a single RequestResponseComplete callback with
 * a ResponseStatus and a payload. The payload is a JSONObject for GET and POST, the response text
 * for uploads, and the saved file path for downloads. GET, POST and upload go through the shared
 * client in JsonRestClient, while downloadFile builds its own AsyncHttpClient. Every failure path
 * reports fail with a null payload. A null listener just drops the result.
 */
package com.selberix.common.network;

import com.selberix.common.utils.FileExploer;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.entity.Response.ResponseStatus;
import com.selberix.xdet.interfaces.RequestResponseComplete;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class JsonHttpRequestEngine {

	private static final String TAG = JsonHttpRequestEngine.class
			.getSimpleName();

	/**
	 * get请求 get 请求格式和post不同,
	 * 
	 * @param url
	 * @param params
	 * @param listener
	 */
	public static void httpGet(String url, RequestParams params,
			final RequestResponseComplete listener) {

		// Two failure overrides are needed because the JSON handler reports a failure through
		// whichever one matches the body it received; both tell the listener fail with null.
		JsonRestClient.get(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, JSONObject errorResponse) {
				// Unlike the POST version, this JSON-shaped failure logs nothing about the error
				// body.
				if (listener != null) {
					listener.response(ResponseStatus.fail,null);
				}
			}

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				if (listener != null) {
					listener.response(ResponseStatus.success, response);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {

				if (listener != null) {
					listener.response(ResponseStatus.fail, null);
					// The raw body is logged only when present, so an error with no body still
					// reports fail without logging.
					if (content != null) {
						ZBLog.e(TAG, content);
					}
				}

			}

		});

	}

	/**
	 * 发送一个post的http请求.
	 * 
	 * @param url
	 * @param params
	 */
	public static void httpPost(String url, RequestParams params,
			final RequestResponseComplete listener) {

		JsonRestClient.post(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, JSONObject errorResponse) {
				if (listener != null) {
					listener.response(ResponseStatus.fail, null);
					// Same callback mapping as httpGet, except that this failure also logs the
					// JSON error body when there is one.
					if (errorResponse!=null) {
						ZBLog.e(TAG, errorResponse.toString());
					}
				}

			}

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				if (listener != null) {
					listener.response(ResponseStatus.success, response);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {

				if (listener != null) {
					listener.response(ResponseStatus.fail, null);
					if (content != null) {
						ZBLog.e(TAG, content);
					}
				}

			
			}

		});

	}

	
	/**
	 * 上传文件的时候会用到这个.上传头像啥的.
	 * 
	 * 貌似先只支持一个文件上传
	 * 
	 * @param filePath
	 * @param url
	 */
	public static void uploadFile(String filePath, String url,
			final RequestResponseComplete listener) {
		// A missing or unreadable file is caught here, before any request exists: the listener
		// gets fail and the method returns.
		final File file=new File(filePath);
		
		FileInputStream inputStream=null;
		try {  
			inputStream=	new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			if (listener != null) {
				listener.response(ResponseStatus.fail, null);
			}
			return;
		}
		
		ZBLog.e("uploadFile", "filePath = " + filePath);
		FileInputStream  mfileInputStream=inputStream;
		RequestParams params = new RequestParams();
		// The opened stream is the whole request body, so one call sends exactly one file;
		// RequestParams reads it when the post is sent.
		params.put("&secret_passwords", mfileInputStream);

		ZBLog.e("uploadHeadImage", url + params.toString());

		// A plain AsyncHttpResponseHandler is used, so the success payload passed on is the raw
		// response String, not parsed JSON.
		JsonRestClient.post(url, params, new AsyncHttpResponseHandler() {

			public void onFailure(Throwable error, String content) {
				ZBLog.e("async", "fail!!!!" + content + error.getMessage()
						+ error.getLocalizedMessage());

				if (listener != null) {
					listener.response(ResponseStatus.fail, null);
					ZBLog.e(TAG, content);
				}

			};

			// Progress is only logged; the listener hears only the final outcome.
			public void onProgress(int pos, int len) {
				ZBLog.e("progress", "pos: " + pos + " len: " + len);
			}

			@Override
			public void onSuccess(String content) {
				ZBLog.e("async", "success!!!!!" + content);
				if (listener != null) {

					listener.response(ResponseStatus.success, content);
				}
			};
		});
	}
	
	
	
	
	/**
	 * 下载二进制文件.保存到文件中.
	 * 
	 * @param filePath
	 * @param fileName
	 *            例如：/1.png
	 */
	public static void downloadFile(final String filePath,
			final String fileName, String serverPath,
			final RequestResponseComplete listener) {
		AsyncHttpClient client = new AsyncHttpClient();
		ZBLog.e("downloadFile", "filePath = " + filePath);
		ZBLog.e("downloadFile", "serverPath = " + serverPath);
		// download the image here
		String[] allowedTypes = new String[] { "image/png", "image/jpeg",
				"application/octet-stream" };
		// The binary handler routes responses whose content type is not in allowedTypes to
		// onFailure.
		client.get(serverPath, new BinaryHttpResponseHandler(allowedTypes) {
			@Override
			public void onFailure(Throwable error, String content) {

				ZBLog.e("FileManager:",
						"下载文件出错:" + error.toString() );
				if (listener != null) {

					listener.response(ResponseStatus.fail, null);
				}
				
			}

			public void onProgress(int pos, int len) {
				ZBLog.e("下载progress", "pos: "+pos +" len: "+len);
			}

			@Override
			public void onSuccess(byte[] imagedata) {

				// fullPath is plain concatenation, so fileName must carry its leading separator,
				// e.g. "/data/x" plus "/1.png" gives "/data/x/1.png".
				FileExploer.createPath(filePath);

				String fullPath = filePath + fileName;

				File myFile = new File(fullPath);
				BufferedOutputStream myOutWriter = null;
				try {
					myOutWriter =
							new BufferedOutputStream(new FileOutputStream(
									myFile));

					myOutWriter.write(imagedata);
					myOutWriter.flush();
					myOutWriter.close();

					// Success is reported only after the bytes are written, flushed and closed,
					// with the full path as payload.
					if (listener != null) {

						listener.response(ResponseStatus.success, fullPath);
					}

				} catch (FileNotFoundException e) {
					ZBLog.e("FileManager:", "文件未找到:" + e.toString());
					if (listener != null) {

						listener.response(ResponseStatus.fail, null);

					}
				} catch (IOException e) {
					ZBLog.e("FileManager:", "写文件失败:" + e.toString());
					if (listener != null) {

						listener.response(ResponseStatus.fail, null);

					}
				} finally {
					// Closes the stream when write or flush threw before the close in the try
					// block; close errors are ignored so they cannot change the result already
					// reported.
					if (myOutWriter != null) {
						try {
							myOutWriter.close();
						} catch (IOException ignored) {
						}
					}
				}

			}

		});
	}

}
