/*
 * Tests the chat window's picture, file and voice messages end to end: each test logs the student
 * in, opens a chat with a peer, acts through the "+" panel, the hold-to-talk button or a row's
 * bubble, and then checks three things. These are the raw body the peer receives, the bytes the
 * HTTP file store holds under the id in that body, and what the rows show. Incoming media is
 * injected as a peer message that carries a real upload id, and results of started activities are
 * fed back with receiveResult. Helpers at the end drive touches, read a shown bitmap's width and
 * reach private fields by reflection.
 */
package com.selberix.xdet.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpServer;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.selberix.chat.activity.ChatWindowActivity;
import com.selberix.chat.activity.FileSelectActivity;
import com.selberix.chat.activity.ImageShower;
import com.selberix.chat.activity.PhotoExcessiveActivity;
import com.selberix.chat.dbmanager.ChatPersistence;
import com.selberix.chat.utils.Base64Utils;
import com.selberix.xdet.Constant;
import com.selberix.xdet.GlobalParameters;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.MainActivity;

/** Pictures, files and voice in the chat window. */
@Config(qualifiers = "h900dp")
public class ChatWindowMediaTest extends ChatWindowTestCase {

	/** Picks an item of the window's "+" panel (0 camera, 1 gallery, 2 file) and returns the request. */
	private static IntentForResult plus(ChatWindowActivity w, int item) {
		// Storage is marked mounted before the panel opens, because photo() and the file tests
		// write under the external storage directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's SD card
		w.findViewById(R.id.roster_add_img).performClick();
		((GridView) w.findViewById(R.id.extend_menu_grid)).performItemClick(null, item, item);
		// Returns the request the picked item started, or null if the window started none.
		return shadowOf(w).getNextStartedActivityForResult();
	}

	/** A photo as the phone's camera would leave it. */
	private static File photo(String name) throws Exception {
		// 64 by 48 pixels, so a later check that a preview is 64 wide proves the whole picture
		// came through; one red pixel keeps the image from being blank.
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
		image.setRGB(10, 10, 0xff0000);
		File file = new File(Environment.getExternalStorageDirectory(), name);
		// ImageIO writes a real JPEG, so BitmapFactory can decode it in the window and in the
		// assertions.
		javax.imageio.ImageIO.write(image, "jpg", file);
		return file;
	}

	@Test
	public void aPictureFromTheGalleryIsUploadedAndSent() throws Exception {
		XMPPConnection liuyang = peer("2025010102");
		PacketCollector inbox = inbox(liuyang);
		MainActivity main = loginChat(STUDENT);
		ChatWindowActivity w = chatWith(main, "刘洋");

		IntentForResult pick = plus(w, 1);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// the gallery hands back the picked picture's Uri, whose file its provider names
		final File picked = photo("a.jpg");
		Uri uri = Uri.parse("content://com.android.gallery3d.provider/picasa/item/7");
		// Every column index is 0 and every getString returns the path, so whichever column the
		// window queries it gets the picked file; close does nothing so closing the cursor cannot
		// fail.
		shadowOf(w.getContentResolver()).setCursor(uri, new BaseCursor() {
			@Override
			public int getColumnIndexOrThrow(String column) {
				return 0;
			}

			@Override
			public boolean moveToFirst() {
				return true;
			}

			@Override
			public String getString(int column) {
				return picked.getPath();
			}

			@Override
			public void close() {
			}
		});
		// Only the Uri is handed back, so the window must resolve the path through the cursor
		// above.
		shadowOf(w).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

		// The window answers the gallery by starting the preview screen for a result; the test
		// starts that screen itself with the same intent.
		IntentForResult excessive = shadowOf(w).getNextStartedActivityForResult();
		assertEquals(PhotoExcessiveActivity.class.getName(), excessive.intent.getComponent().getClassName());
		PhotoExcessiveActivity preview = start(PhotoExcessiveActivity.class, excessive.intent);
		// Sending is only clicked once the preview's dialog has closed.
		await(10, () -> !ShadowDialog.getLatestDialog().isShowing());
		click(preview, R.id.photo_excessive_sendBtn);
		ShadowActivity done = shadowOf(preview);
		// Hands the preview's result code and intent back to the window, as the framework would
		// when the preview finishes.
		shadowOf(w).receiveResult(excessive.intent, done.getResultCode(), done.getResultIntent());

		String body = next(inbox).getBody();
		// Fields after '#': the type, the sender's name, a blank room field, group 1 the Base64
		// thumbnail and group 2 the file store id of word characters only.
		Matcher m = Pattern.compile("\\[图片\\]#Image&张晓明& &(.+)&(\\w+)").matcher(body);
		assertTrue(body, m.matches());
		// the thumbnail travels in the message, the compressed picture waits in the file store
		byte[] thumb = Base64.decode(m.group(1), 0);
		assertTrue(BitmapFactory.decodeByteArray(thumb, 0, thumb.length) != null);
		// The file the preview wrote under Image_Path, named by its imageName extra, must match
		// the stored bytes byte for byte, so the upload is this file and not the picked original.
		File full = new File(Constant.Image_Path + excessive.intent.getStringExtra("imageName"));
		assertArrayEquals(Files.readAllBytes(full.toPath()), stored(m.group(2)));
		View row = rowViews(w).get(0);
		// The sent row shows a decoded bitmap, and its progress spinner is gone once the upload
		// and send finish.
		assertTrue(shows((ImageView) row.findViewById(R.id.imageview_preview)) > 0);
		assertEquals(View.GONE, row.findViewById(R.id.progress_sendstatus).getVisibility());
	}

	@Test
	public void aReceivedPictureOpensInFullFromTheFileStore() throws Exception {
		XMPPConnection liuyang = peer("2025010102");
		MainActivity main = loginChat(STUDENT);
		byte[] jpeg = Files.readAllBytes(photo("b.jpg").toPath());
		// photo() has just written b.jpg here, so the upload sends the same bytes that were read
		// into jpeg.
		String id = upload(new File(Environment.getExternalStorageDirectory(), "b.jpg"));
		ChatWindowActivity w = chatWith(main, "刘洋");
		// The whole JPEG stands in as the thumbnail, so the row's preview has the photo's width of
		// 64.
		say(liuyang, ME, "[图片]#Image&刘洋& &" + Base64.encodeToString(jpeg, Base64.NO_WRAP) + "&" + id);
		await(10, () -> rowViews(w).size() == 1);
		assertEquals(64, shows((ImageView) rowViews(w).get(0).findViewById(R.id.imageview_preview)));

		tap(w, 0);
		Intent open = nextStarted();
		assertEquals(ImageShower.class.getName(), open.getComponent().getClassName());
		ImageShower shower = start(ImageShower.class, open);
		// The small placeholder is hidden once the full picture has loaded; by then it has been
		// downloaded to Image_Path under its store id.
		await(10, () -> shower.findViewById(R.id.smoll_imger).getVisibility() == View.GONE);
		assertArrayEquals(jpeg, Files.readAllBytes(new File(Constant.Image_Path + id).toPath()));
	}

	@Test
	public void aChosenFileIsUploadedAndSentWithItsNameAndSize() throws Exception {
		XMPPConnection liuyang = peer("2025010102");
		PacketCollector inbox = inbox(liuyang);
		MainActivity main = loginChat(STUDENT);
		ChatWindowActivity w = chatWith(main, "刘洋");
		// 4 + 2 CJK characters at 3 bytes each plus one space give 19 bytes, the "19B" expected
		// below.
		byte[] data = "第三单元 作业".getBytes("UTF-8");
		Files.write(new File(Environment.getExternalStorageDirectory(), "作业.txt").toPath(), data);

		IntentForResult select = plus(w, 2);
		FileSelectActivity files = start(FileSelectActivity.class, select.intent);
		ListView list = (ListView) files.findViewById(R.id.nrlist);
		// The row whose title is the file's name is clicked; the picker then finishes with its
		// result.
		list.performItemClick(null, rows(list, R.id.title).indexOf("作业.txt"), 0);
		shadowOf(w).receiveResult(select.intent, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());

		String body = next(inbox).getBody();
		// Splitting after the first '#' on '&' gives f[0] the type, f[1] the sender, f[2] the
		// blank room, f[3] the Base64 name and size and f[4] the store id.
		String[] f = body.substring(body.indexOf('#') + 1).split("&");
		// Everything before f[3], less its leading '&', must be the fixed prefix.
		assertEquals("[文件]#File&张晓明& ", body.substring(0, body.indexOf(f[3]) - 1));
		// Name and size are joined by "|^|", with the size as a byte count and a "B" suffix.
		assertEquals("作业.txt|^|19B", Base64Utils.base64Decode(f[3]));
		assertArrayEquals(data, stored(f[4]));
		assertEquals("作业.txt", text(w, 0, R.id.filetext_name));
		// The status reads "sent".
		assertEquals("已发送", text(w, 0, R.id.filetext_status));
	}

	@Test
	public void aFileWhoseSendIsCancelledIsNotSent() throws Exception {
		XMPPConnection liuyang = peer("2025010102");
		PacketCollector inbox = inbox(liuyang);
		MainActivity main = loginChat(STUDENT);
		ChatWindowActivity w = chatWith(main, "刘洋");
		File file = new File(Environment.getExternalStorageDirectory(), "作业.txt");
		Files.write(file.toPath(), "第三单元 作业".getBytes("UTF-8"));
		// a file store that answers an upload only when the test lets it
		CountDownLatch arrived = new CountDownLatch(1), answer = new CountDownLatch(1), answered = new CountDownLatch(1);
		// Port 0 takes any free port, read back below for the file URL.
		HttpServer store = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		store.createContext("/", x -> {
			arrived.countDown();
			try {
				answer.await();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			// The length 2 matches the two bytes of "f1".
			x.sendResponseHeaders(200, 2);
			x.getResponseBody().write("f1".getBytes());
			x.close();
			answered.countDown();
		});
		store.start();
		// Points the app's file store at this server for the test.
		GlobalParameters.getInstance().setFileURL("http://127.0.0.1:" + store.getAddress().getPort());
		try {
			IntentForResult select = plus(w, 2);
			// The picker screen is skipped; the window gets the Path and Name extras it reads
			// directly.
			shadowOf(w).receiveResult(select.intent, Activity.RESULT_OK,
					new Intent().putExtra("Path", file.getPath()).putExtra("Name", file.getName()));
			// The upload is now held open on the server.
			assertTrue(arrived.await(10, TimeUnit.SECONDS));
			tap(w, 0);
			// The dialog is titled with the file's name; its item 0 is picked while the upload is
			// still pending.
			choose("作业.txt", 0);
			answer.countDown();
			assertTrue(answered.await(10, TimeUnit.SECONDS));
			// The upload's callback may land after the reply on another thread; the pause lets it
			// reach the main looper before the looper is idled.
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("已取消发送", text(w, 0, R.id.filetext_status));
			// Nothing reaches the peer within a second, so the cancelled file was never sent.
			assertNull(inbox.nextResult(1000));
		} finally {
			// Stopping with delay 0 frees the port even when an assertion fails.
			store.stop(0);
		}
	}

	@Test
	public void aFileOverTenMegabytesIsNotSent() throws Exception {
		MainActivity main = loginChat(STUDENT);
		ChatWindowActivity w = chatWith(main, "刘洋");
		File big = new File(Environment.getExternalStorageDirectory(), "录像.mp4");
		try (java.io.RandomAccessFile r = new java.io.RandomAccessFile(big, "rw")) {
			// 10485761 bytes is 10 × 1024 × 1024 + 1, one byte over the limit; setLength makes the
			// file without writing its data.
			r.setLength(10485761);
		}
		IntentForResult select = plus(w, 2);
		shadowOf(w).receiveResult(select.intent, Activity.RESULT_OK,
				new Intent().putExtra("Path", big.getPath()).putExtra("Name", big.getName()));
		// The toast says only files under 10M can be sent, and no row is added.
		assertEquals("目前应用只支持发送小于10M文件发送", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rowViews(w).size());
	}

	@Test
	public void aReceivedFileIsDownloadedThenOpened() throws Exception {
		XMPPConnection liuyang = peer("2025010102");
		MainActivity main = loginChat(STUDENT);
		// Two spaces plus six CJK characters at 3 bytes each give 20 bytes, matching the "20B" the
		// message announces.
		byte[] data = "周一 语文 数学".getBytes("UTF-8");
		File file = new File(Environment.getExternalStorageDirectory(), "t.txt");
		Files.write(file.toPath(), data);
		String id = upload(file);
		ChatWindowActivity w = chatWith(main, "刘洋");
		// The announced name differs from the uploaded t.txt, so the saved file's name must come
		// from the message.
		say(liuyang, ME, "[文件]#File&刘洋& &" + Base64Utils.base64Encode("课表.txt|^|20B") + "&" + id);
		await(10, () -> rowViews(w).size() == 1);
		assertEquals("课表.txt", text(w, 0, R.id.filetext_name));
		assertEquals("20B", text(w, 0, R.id.filetext_size));
		// The status reads "not downloaded"; after the first pick it reads "downloaded".
		assertEquals("未下载", text(w, 0, R.id.filetext_status));

		tap(w, 0);
		choose("课表.txt", 0);
		await(10, () -> text(w, 0, R.id.filetext_status).equals("已下载"));
		File saved = new File(Constant.File_Path + "课表.txt");
		assertArrayEquals(data, Files.readAllBytes(saved.toPath()));
		// The stored message keeps the local path, which the second tap then opens.
		assertEquals(saved.getPath(), ChatPersistence.getInstance(app()).queryMessages(ME, LIUYANG, 1).get(0).getFilePath());

		// Once downloaded, item 0 of the same dialog views the file instead of downloading it.
		tap(w, 0);
		choose("课表.txt", 0);
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(saved), view.getData());
	}

	@Test
	public void aReceivedVoicePlaysWithTheSpeakerSwitchShown() throws Exception {
		XMPPConnection liuyang = peer("2025010102");
		MainActivity main = loginChat(STUDENT);
		ChatWindowActivity w = chatWith(main, "刘洋");
		// The bytes start with the AMR file header, and the rest is not real audio.
		byte[] voice = "#!AMR\n hello".getBytes("UTF-8");
		// The field after the blank room holds the duration in seconds, then '|' and the Base64
		// voice; the last field is blank.
		say(liuyang, ME, "[语音]#Audio&刘洋& &3|" + Base64.encodeToString(voice, Base64.NO_WRAP) + "& ");
		await(10, () -> rowViews(w).size() == 1);
		assertEquals("3''", text(w, 0, R.id.attTextView));
		View speaker = w.findViewById(R.id.mode_play_layout);
		assertEquals(View.GONE, speaker.getVisibility());

		// the phone's player: three seconds of sound
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		tap(w, 0);
		assertEquals(View.VISIBLE, speaker.getVisibility());
		String path = ChatPersistence.getInstance(app()).queryMessages(ME, LIUYANG, 1).get(0).getFilePath();
		assertArrayEquals(voice, Files.readAllBytes(new File(path).toPath()));
		// Idling 3100 ms runs past the 3000 ms duration, so completion hides the speaker switch
		// again.
		idleFor(3100);
		assertEquals(View.GONE, speaker.getVisibility());
	}

	@Test
	public void aHeldVoiceButtonRecordsAndSendsTheVoiceInline() throws Exception {
		XMPPConnection liuyang = peer("2025010102");
		PacketCollector inbox = inbox(liuyang);
		MainActivity main = loginChat(STUDENT);
		ChatWindowActivity w = chatWith(main, "刘洋");

		// Switches the input bar to hold-to-talk mode.
		click(w, R.id.voice_message_btn);
		assertEquals(View.VISIBLE, w.findViewById(R.id.press_to_say_btn).getVisibility());
		// a tap is too short to be sent
		press(w, MotionEvent.ACTION_DOWN);
		press(w, MotionEvent.ACTION_UP);
		assertEquals(View.VISIBLE, w.findViewById(R.id.voice_rcd_hint_tooshort).getVisibility());
		idleFor(600);
		assertEquals(View.GONE, w.findViewById(R.id.rcChat_popup).getVisibility());

		press(w, MotionEvent.ACTION_DOWN);
		assertEquals(View.VISIBLE, w.findViewById(R.id.rcChat_popup).getVisibility());
		// the microphone fills the recorder's file while the button is held
		byte[] voice = "#!AMR\n voice".getBytes("UTF-8");
		// Reflection reaches the window's recorder to learn where it records.
		Object recorder = field(field(w, "mSensor"), "mRecorder");
		// The shadow recorder records nothing, so the test fills its output file as a microphone
		// would.
		Files.write(new File(shadowOf((MediaRecorder) recorder).getOutputPath()).toPath(), voice);
		// Holding 1500 ms makes the recording long enough to be sent.
		idleFor(1500);
		press(w, MotionEvent.ACTION_UP);

		String body = next(inbox).getBody();
		// Group 1 is the duration in seconds and group 2 the Base64 voice sent inline, with no
		// store id.
		Matcher m = Pattern.compile("\\[语音\\]#Audio&张晓明& &(\\d+)\\|(.+)& ").matcher(body);
		assertTrue(body, m.matches());
		assertArrayEquals(voice, Base64.decode(m.group(2), 0));
		// The last row shows the same duration followed by two quote marks.
		assertEquals(m.group(1) + "''", text(w, -1, R.id.attTextView));
	}

	/** A touch on the hold-to-talk button, which lets it through to the window. */
	private static void press(ChatWindowActivity w, int action) {
		View button = w.findViewById(R.id.press_to_say_btn);
		int[] at = new int[2];
		button.getLocationInWindow(at);
		// The point is one pixel past the button's centre in window coordinates, and the event
		// goes to the activity's onTouchEvent, not to the button.
		w.onTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + button.getWidth() / 2 + 1, at[1] + button.getHeight() / 2 + 1, 0));
	}

	/** The width of the picture an image view shows, 0 for none. */
	private static int shows(ImageView view) {
		Drawable d = view.getDrawable();
		// Returns 0 for no drawable, a drawable that is not a bitmap, or a null bitmap.
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null ? ((BitmapDrawable) d).getBitmap().getWidth() : 0;
	}

	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField finds fields declared on the object's own runtime class only, private
		// ones included once made accessible.
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
