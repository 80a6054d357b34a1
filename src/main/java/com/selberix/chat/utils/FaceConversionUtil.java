package com.selberix.chat.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情转换: turns the face codes of a message, like "[微笑]", into pictures. The codes are the
 * lines of res/raw/emoji; every face is drawn with the one picture R.drawable.chat_face. Until
 * getFileText has loaded the codes, text is returned as it is.
 */
public class FaceConversionUtil {

	private static final String TAG = "FaceConversionUtil";
	private static final Pattern FACE_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");
	private static FaceConversionUtil mInstance;

	private volatile Set<String> faceCodes = new HashSet<String>();

	public synchronized static FaceConversionUtil getInstace() {
		if (mInstance == null) {
			mInstance = new FaceConversionUtil();
		}
		return mInstance;
	}

	public SpannableString getExpressionString(Context context, String str) {
		SpannableString spannableString = new SpannableString(str);
		Matcher matcher = FACE_PATTERN.matcher(str);
		while (matcher.find()) {
			if (faceCodes.contains(matcher.group())) {
				Drawable drawable = context.getResources().getDrawable(R.drawable.chat_face);
				int size = (int) (20 * context.getResources().getDisplayMetrics().density);
				drawable.setBounds(0, 0, size, size);
				spannableString.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableString;
	}

	/**
	 * Loads the face codes. Runs once, off the main thread.
	 */
	public void getFileText(Context context) {
		Set<String> codes = new HashSet<String>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				context.getResources().openRawResource(R.raw.emoji), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() > 0) {
					codes.add(line.trim());
				}
			}
		} catch (IOException e) {
			ZBLog.e(TAG, "读取表情失败:" + e.toString());
		}
		faceCodes = codes;
	}
}
