/*
 * Robolectric test of the application start: the bundled font must have replaced the default
 * typeface, and an uncaught exception on a worker thread must write one crash report and exit with
 * status 1. Native graphics mode makes text measure with real font data, so width differences show
 * which typeface is in use.
 */
package cn.com.miroro.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalmartApplacationTest {

	/**
	 * Text width at size 40 stands in for font identity: two typefaces that measure the same are
	 * treated as the same font.
	 */
	private static float width(Typeface typeface) {
		Paint paint = new Paint();
		paint.setTypeface(typeface);
		paint.setTextSize(40);
		return paint.measureText("Shop 123");
	}

	@Test
	public void theStartAppliesTheFontsAndAnUncaughtExceptionWritesACrashReport() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Typeface bundled = Typeface.createFromAsset(app.getAssets(), "fonts/fangzheng.ttf");
		// The default typeface measures the same as the bundled asset, showing the start replaced
		// it.
		assertEquals(width(bundled), width(Typeface.DEFAULT), 0.01f);
		// A different width for sans-serif shows the check above would fail if the default had
		// stayed untouched.
		assertNotEquals(width(Typeface.SANS_SERIF), width(Typeface.DEFAULT), 0.01f);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Reports are expected in the crash subfolder of the directory CrashHandler chooses.
		File dir = new File(CrashHandler.getCrashDirectory(app), "crash");
		// The exception is left uncaught, so the app's default handler deals with it on this
		// thread.
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("boom in a worker");
		});
		Integer status = Exits.during(() -> {
			crashing.start();
			try {
				crashing.join();
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		});

		// The handler ends the process with status 1, which Exits records and blocks.
		assertEquals(Integer.valueOf(1), status);
		File[] reports = dir.listFiles();
		// Exactly one report is expected, so the folder must hold no reports from earlier runs.
		assertEquals(1, reports.length);
		String report = new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
		// The report carries the version name and the exception class and message.
		assertTrue(report, report.contains("version_name = 1.0.0"));
		assertTrue(report, report.contains("IllegalStateException: boom in a worker"));
	}
}
