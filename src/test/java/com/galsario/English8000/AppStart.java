/*
 * Takes the first activity that answers a MAIN/LAUNCHER query for the app's package and drives it
 * through setup, which creates, starts, resumes and lays it out. NATIVE graphics mode makes draw
 * paint real pixels into the bitmap. Only rows the list has laid out as children are printed, so
 * rows beyond the screen do not appear.
 */
package com.galsario.English8000;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start, not a test: launches the launcher activity that the manifest declares
 * under Robolectric, prints the lesson rows it shows and writes target/start.png of the screen.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		// get(0) takes the first match; with no launcher entry the list is empty and get throws.
		ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
		Class<? extends Activity> launcherClass = Class.forName(info.activityInfo.name)
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
		System.out.println("Started " + launcherClass.getName());

		ListView list = activity.findViewById(R.id.swyy_list);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			System.out.println(text(row, R.id.BookID) + text(row, R.id.CN_title) + "  "
					+ text(row, R.id.EN_title));
		}

		View screen = activity.getWindow().getDecorView();
		// The decor view has its size from the layout pass in setup, so the bitmap matches the
		// screen.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative, so target is resolved against the directory the test runs in.
		try (OutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to target/start.png");
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
