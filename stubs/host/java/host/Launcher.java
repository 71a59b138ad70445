/*
 * Stand-in for the Android device and its launcher (the host's part, nothing more): it starts the
 * shop's backend stand-in, launches the app's launcher activity with ACTION_MAIN in Robolectric,
 * runs the main looper, follows each activity the app starts, prints each screen's visible texts
 * and writes a PNG of it under target/screens. Run it with `mvn -q -B test -Pstart`.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	private static final long QUIET_MILLIS = Long.getLong("start.quietMillis", 4000);
	private final File screens = new File("target/screens");
	private int shots;
	private Dialog lastDialog;

	@Test
	public void start() throws Exception {
		backend.Backend.start();
		screens.mkdirs();
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
		main.setClassName(app, launchers.get(0).activityInfo.name);
		Intent next = main;
		List<Activity> open = new ArrayList<Activity>();
		while (next != null) {
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, next).setup().get();
			open.add(activity);
			next = settle(activity);
		}
	}

	/** Runs the main looper until the app starts another activity or stays quiet; shows what is on screen. */
	private Intent settle(Activity activity) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() - quietSince < QUIET_MILLIS) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
			Intent started = shadowOf(app).getNextStartedActivity();
			if (started != null && started.getComponent() != null) {
				show(activity);
				return started;
			}
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
				lastDialog = dialog;
				show(activity);
				quietSince = System.currentTimeMillis();
			}
		}
		show(activity);
		return null;
	}

	private void show(Activity activity) throws Exception {
		String name = String.format("%02d-%s", ++shots, activity.getClass().getSimpleName());
		System.out.println("== screen " + name + (activity.isFinishing() ? " (finishing)" : ""));
		View root = activity.getWindow().getDecorView();
		print(root);
		write(root, name);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
			System.out.println("-- dialog");
			print(dialog.getWindow().getDecorView());
			write(dialog.getWindow().getDecorView(), name + "-dialog");
		}
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				System.out.println("   " + text.toString().trim().replace('\n', ' '));
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}

	private void write(View root, String name) throws Exception {
		int width = root.getWidth() > 0 ? root.getWidth() : 360;
		int height = root.getHeight() > 0 ? root.getHeight() : 640;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(new File(screens, name + ".png"));
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
