/*
 * Opens a file by asking Android for an activity that views it, with the MIME type guessed from
 * the file name's extension.
 */
package com.selberix.chat.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;

/**
 * Opens a downloaded file in an app that handles its type.
 */
public class FileOpenUtils {

	public static void openFileByIntent(Context context, String path) {
		File file = new File(path);
		String name = file.getName();
		// Takes the text after the last dot in lowercase: "Report.PDF" gives "pdf", and a name
		// without a dot gives "".
		String ext = name.contains(".") ? name.substring(name.lastIndexOf(".") + 1).toLowerCase() : "";
		String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), mime == null ? "*/*" : mime);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "没有可以打开该文件的应用", Toast.LENGTH_SHORT).show();
		}
	}
}
