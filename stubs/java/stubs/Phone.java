/*
 * The start: plays the phone's part, with Robolectric as the device. It starts the school and
 * chat stand-ins, then the application and the manifest's launcher activity, and lets the main
 * looper run so that the app's own flow goes on (Splash's delay, then what it starts). Each
 * activity the app shows is printed and saved as a screenshot in target/screens/. No clicks: on
 * a fresh install it shows Splash, then the guide. Not part of the test run; from the project
 * root, after `mvn -B test-compile`:
 *   java -Drobolectric.usePreinstrumentedJars=false -cp target/test-classes:target/classes:$(mvn -q dependency:build-classpath -Dmdep.outputFile=/dev/stdout) stubs.Phone
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.selberix.xdet.GlobalParameters;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.chat.ChatServer;
import stubs.school.SchoolServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

	public static void main(String[] args) {
		Result r = JUnitCore.runClasses(Phone.class);
		for (Failure f : r.getFailures()) {
			System.err.println(f.getTrace());
		}
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	private int shown;

	@Test
	public void launch() throws Exception {
		SchoolServer school = SchoolServer.start(SchoolServer.copySeed());
		ChatServer chat = ChatServer.start(new File(SchoolServer.SEED));
		school.setChatServer(chat.getHostPort());
		GlobalParameters.getInstance().setCommonDataURL(school.getDirectoryURL());
		GlobalParameters.getInstance().setHelpContentPath(school.getHelpURL());
		android.app.Application app = RuntimeEnvironment.getApplication();
		Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Each activity runs until it starts another, or for 10 s of the phone's time.
		while (next != null) {
			Activity a = show(next);
			next = null;
			for (int i = 0; i < 100 && next == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(20); // replies of the servers come in meanwhile
				next = shadowOf(app).getNextStartedActivity();
			}
			screenshot(a); // as it looks now
		}
		chat.stop();
		school.stop();
	}

	private Activity show(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		System.out.println("Phone shows " + c.getName());
		Activity a = Robolectric.buildActivity(c, intent).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private void screenshot(Activity a) throws Exception {
		View v = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		File dir = new File("target/screens");
		dir.mkdirs();
		File f = new File(dir, ++shown + "-" + a.getClass().getSimpleName() + ".png");
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("  screenshot " + f.getPath());
	}
}
