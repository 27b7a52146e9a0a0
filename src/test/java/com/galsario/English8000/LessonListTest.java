/*
 * Checks the lesson list screen Business_Activity1 under Robolectric: the work done at first
 * start, the rows, reopening at the last lesson, the saved background, the exit question and the
 * menu. Each test starts the activity anew, and the balance is reset before each test so the
 * first-run grant can be read as an exact number.
 */
package com.galsario.English8000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elririo.setting.SettingActivity;
import com.galsario.downloadactivity.ActivityDownMp3new;

import net.youmi.android.offers.PointsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class LessonListTest {

	private Context app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Zero before every test, so the grant on first start shows as exactly 20.
		TestDevice.setPoints(0);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void startCopiesDatabaseMakesFoldersListsLessonsAndGivesFirstRunPoints() {
		Business_Activity1 activity = Robolectric.setupActivity(Business_Activity1.class);

		assertTrue(app.getDatabasePath("db_yy8000.db").isFile());
		assertTrue(new File(ProjectUtils.getMp3SdPath()).isDirectory());
		assertTrue(new File(ProjectUtils.getLrcSdPath()).isDirectory());
		ListView list = activity.findViewById(R.id.swyy_list);
		// The bundled database yields three rows; position 1 is lesson 2.
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		// The expected text keeps the trailing spaces that the row's format produces.
		assertEquals("第 2 课   ", text(row, R.id.BookID));
		assertEquals("问路", text(row, R.id.CN_title));
		assertEquals("Asking the Way", text(row, R.id.EN_title));
		// The default main style is colour mode with white.
		assertEquals(0xFFFFFFFF, ((ColorDrawable) list.getBackground()).getColor());
		assertEquals(20, PointsManager.getInstance(app).queryPoints());

		// A second start must not grant again, so the balance stays at 20.
		Robolectric.setupActivity(Business_Activity1.class);
		assertEquals("only the first run is given points", 20,
				PointsManager.getInstance(app).queryPoints());
	}

	@Test
	@Config(qualifiers = "w320dp-h120dp")
	public void tapOpensLessonAndListReopensAtIt() {
		Business_Activity1 activity = Robolectric.setupActivity(Business_Activity1.class);
		ListView list = activity.findViewById(R.id.swyy_list);

		// Position 2 is the third row, book 3; the row view, position and id are passed as a tap
		// would pass them.
		list.performItemClick(list.getChildAt(2), 2, 2);

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Business_Activity2.class.getName(), next.getComponent().getClassName());
		assertEquals(3, ((Business_Item1) next.getSerializableExtra("VALUE")).getBookID());
		// A fresh instance stands for reopening the list after the lesson was opened.
		ListView reopened = Robolectric.setupActivity(Business_Activity1.class)
				.findViewById(R.id.swyy_list);
		// On a screen too small for all rows, the row before the last lesson opened is on top.
		assertEquals(1, reopened.getFirstVisiblePosition());
	}

	@Test
	public void savedMainBackgroundPictureIsApplied() {
		Setting_main setting = new Setting_main(app);
		// Reading first keeps the other saved fields, so saveConfig1 writes only these two changes
		// on top of them.
		setting.readconfig1();
		setting.setbMainSetBkColor(false);
		// Picture mode with index 3, which the assertion expects to show backgroud_green2.
		setting.setiMainBackPictrure(3);
		setting.saveConfig1();

		ListView list = Robolectric.setupActivity(Business_Activity1.class)
				.findViewById(R.id.swyy_list);

		assertEquals(R.drawable.backgroud_green2,
				shadowOf(list.getBackground()).getCreatedFromResId());
	}

	@Test
	public void backKeyAsksBeforeLeaving() {
		Business_Activity1 activity = Robolectric.setupActivity(Business_Activity1.class);

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Press and release both go through, as in a real back press, yet the screen must stay
		// open.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) TestDevice.latestDialog();
		assertEquals("确定退出本程序?", shadowOf(dialog).getMessage());
		assertFalse("the key does not end the screen behind the question", activity.isFinishing());

		ShadowLog.clear();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		assertTrue("取消 shows an interstitial ad", ShadowLog.getLogsForTag("SpotManager").size() > 0);

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog again = (AlertDialog) TestDevice.latestDialog();
		SecurityManager before = System.getSecurityManager();
		// checkPermission allows everything, so only exit is blocked. checkExit turns System.exit
		// into a SecurityException that carries the status, which is caught below.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			fail("确定 ends the app");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restored in finally so a failing assertion does not leave the JVM unable to exit.
			System.setSecurityManager(before);
		}
	}

	@Test
	public void menuOpensDownloadsSettingsAndShare() {
		Business_Activity1 activity = Robolectric.setupActivity(Business_Activity1.class);

		// Menu item ids 1 to 3 are downloads, settings and share.
		shadowOf(activity).clickMenuItem(1);
		assertEquals(ActivityDownMp3new.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(2);
		assertEquals(SettingActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(3);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real share intent in EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
	}
}
