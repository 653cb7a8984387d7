/*
 * Finds the app's launcher activity by asking the package manager which activity answers a MAIN
 * intent with the LAUNCHER category in this package, then builds it with that same intent. The
 * window's decor view is drawn into a bitmap and written out as a PNG, and the chosen activity
 * name is printed.
 */
package com.pridatra.razoom_mss;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the manifest's launcher activity as the Android host would (Robolectric is
 * the host here) on a 480x800 screen, and saves what shows to target/start-screenshot.png.
 * Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.pridatra.razoom_mss");
		// The first matching activity is taken; if none is declared, get(0) throws and the run
		// fails.
		String name = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0).get(0).activityInfo.name;
		// asSubclass turns the name into an Activity class and fails at once for any other type.
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch).setup().get();
		screenshot(activity, new File("target/start-screenshot.png"));
		System.out.println("Started " + name + "; screenshot in target/start-screenshot.png");
	}

	static void screenshot(Activity activity, File file) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// The bitmap matches the laid-out decor view, and the NATIVE graphics mode makes draw
		// produce real pixels; PNG ignores the quality value of 100, and the target directory has
		// to exist or FileOutputStream throws.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
