/*
 * Drives the MP3 download screen end to end under Robolectric. setUp copies in the app database,
 * puts lessons 1 and 2 in a temporary folder, starts FileHost on a free port and routes the JVM's
 * HTTP through it as a proxy; tearDown undoes all three. Each test sets the points, opens
 * ActivityDownMp3new, lays its list out by hand, ticks boxes and clicks buttons. runDownload then
 * starts the DownServiceNew the screen asked for and waits until the screen re-enables its button
 * and the service stops itself. Results are read from the SD-card files, labels, the points
 * balance and the database's download flags.
 */
package com.galsario.downloadactivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.galsario.English8000.ProjectUtils;
import com.galsario.English8000.R;
import com.galsario.English8000.TestDevice;
import com.galsario.English8000.dbAdapter.Business_DataBaseAdapter;
import com.galsario.English8000.dbAdapter.CopyDatabase;
import com.galsario.downservice.DownServiceNew;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.youmi.android.offers.PointsManager;

import stubhost.FileHost;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	/**
	 * The two contents differ in their last byte, so each downloaded file can be matched to its
	 * lesson.
	 */
	private static final byte[] MP3_1 = { 'I', 'D', '3', 1 };
	private static final byte[] MP3_2 = { 'I', 'D', '3', 2 };

	/**
	 * Started in setUp and stopped in tearDown, so each test gets its own server and port.
	 */
	private HttpServer host;

	/** The stub host holds the MP3s of lessons 1 and 2, not 3. */
	@Before
	public void setUp() throws Exception {
		// The lesson rows that the screen lists and that notDownloadedInDb reads come from the
		// database this copies in.
		new CopyDatabase(RuntimeEnvironment.getApplication()).copyDatabase();
		File root = Files.createTempDirectory("host").toFile();
		// FileHost serves root plus the request path, so files in this folder answer the app's
		// lesson URLs; 003.mp3 is left out so lesson 3 gets a 404.
		File folder = new File(root, "AndroidEnglishSoft/english8000");
		folder.mkdirs();
		Files.write(new File(folder, "001.mp3").toPath(), MP3_1);
		Files.write(new File(folder, "002.mp3").toPath(), MP3_2);
		// Port 0 lets the system pick a free port, which is read back below for the proxy setting.
		host = FileHost.start(root, 0);
		// With these properties the JVM's HTTP client sends every plain-http request to the local
		// server, whatever host the URL names; tearDown clears them so later tests are not routed
		// here.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(host.getAddress().getPort()));
	}

	@After
	public void tearDown() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		// A delay of 0 stops the server without waiting for exchanges that are still open.
		host.stop(0);
	}

	private static ActivityDownMp3new open() {
		return Robolectric.setupActivity(ActivityDownMp3new.class);
	}

	private static ListView list(ActivityDownMp3new activity) {
		ListView list = activity.findViewById(R.id.down_list);
		// Nothing lays the views out here, and a ListView creates row children only during layout,
		// so without a fixed 320×470 pass getChildCount would stay 0.
		list.measure(0, 0);
		list.layout(0, 0, 320, 470);
		return list;
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static void click(View view) {
		view.performClick();
		// Runs the work the click posted, such as a dialog, before the test checks it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the service that the screen started, as the system would, until its end broadcast. */
	private static void runDownload(final ActivityDownMp3new activity) throws Exception {
		// Robolectric only records startService calls, so the test pops the recorded intent and
		// checks that it targets the download service.
		Intent service = shadowOf(activity).getNextStartedService();
		assertEquals(DownServiceNew.class.getName(), service.getComponent().getClassName());
		// Creates the service and delivers the command with flags 0 and start id 1, as the system
		// would.
		DownServiceNew started = Robolectric.buildService(DownServiceNew.class, service).create()
				.startCommand(0, 1).get();
		// The download button was disabled when the download began, so enabling it again marks the
		// end on the screen's side; the stopSelf wait then covers the service's side.
		TestDevice.waitFor(() -> activity.findViewById(R.id.download_btn).isEnabled());
		TestDevice.waitFor(() -> shadowOf(started).isStoppedBySelf());
	}

	private static List<Integer> notDownloadedInDb() {
		Business_DataBaseAdapter db = new Business_DataBaseAdapter(RuntimeEnvironment.getApplication());
		db.open();
		List<Integer> ids = new ArrayList<Integer>();
		// Rows whose download flag is false; bookID is looked up by column name, not by position.
		Cursor cur = db.getDataFromDownstate(false);
		while (cur.moveToNext()) {
			ids.add(cur.getInt(cur.getColumnIndex("bookID")));
		}
		cur.close();
		db.close();
		return ids;
	}

	@Test
	public void listShowsStatesAndPointsAndFilterShowsOnlyNotDownloaded() throws Exception {
		// 40 points covers the lessons chosen below, so no points dialog interrupts the download.
		TestDevice.setPoints(40);
		// With lesson 1 already on the card, its row shows the downloaded label and hides its tick
		// box.
		TestDevice.putMp3("001.mp3");
		ActivityDownMp3new activity = open();
		ListView list = list(activity);

		assertEquals("剩余积分：40", text(activity.findViewById(R.id.tv_points)));
		// Three rows, one for each lesson in the copied database.
		assertEquals(3, list.getChildCount());
		View first = list.getChildAt(0);
		assertEquals("Lesson 1", text(first.findViewById(R.id.BookID)));
		assertEquals("0.3M", text(first.findViewById(R.id.tv_size)));
		assertEquals("已下载", text(first.findViewById(R.id.tv_downstate)));
		assertEquals(View.INVISIBLE, first.findViewById(R.id.chbSelect).getVisibility());
		assertEquals("未下载", text(list.getChildAt(1).findViewById(R.id.tv_downstate)));

		((CheckBox) activity.findViewById(R.id.all_chbSelect)).setChecked(true);
		// Ticking the select-all box rebinds the rows, so the list is laid out again before
		// reading them.
		list = list(activity);
		// Only rows 1 and 2, the lessons not yet on the card, have a visible box to tick.
		assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.chbSelect)).isChecked());
		assertTrue(((CheckBox) list.getChildAt(2).findViewById(R.id.chbSelect)).isChecked());
		((CheckBox) activity.findViewById(R.id.all_chbSelect)).setChecked(false);

		((CheckBox) activity.findViewById(R.id.chb_downstate)).setChecked(true);
		list = list(activity);
		// The not-downloaded filter drops lesson 1, leaving lessons 2 and 3.
		assertEquals(2, list.getChildCount());
		assertEquals("Lesson 2", text(list.getChildAt(0).findViewById(R.id.BookID)));
		assertEquals("Lesson 3", text(list.getChildAt(1).findViewById(R.id.BookID)));

		// Ticks lesson 2 only, so the download below fetches just that file.
		click(list.getChildAt(0).findViewById(R.id.chbSelect));
		// Passing the existing row as convertView makes the adapter rebind it; that would clear
		// the box if the tick were not kept for the row.
		View redrawn = list.getAdapter().getView(0, list.getChildAt(0), list);
		assertTrue("a ticked row stays ticked when drawn again",
				((CheckBox) redrawn.findViewById(R.id.chbSelect)).isChecked());
		click(activity.findViewById(R.id.download_btn));
		runDownload(activity);
		((CheckBox) activity.findViewById(R.id.chb_downstate)).setChecked(false);
		((CheckBox) activity.findViewById(R.id.chb_downstate)).setChecked(true);
		// Switching the filter off and on makes the list reload; lesson 2 is now downloaded, so
		// only lesson 3 remains.
		list = list(activity);
		assertEquals(1, list.getChildCount());
		assertEquals("Lesson 3", text(list.getChildAt(0).findViewById(R.id.BookID)));
	}

	@Test
	public void downloadsCheckedLessonsFromHostForPoints() throws Exception {
		// At 12 points a lesson, which the 36 asked for three lessons in the last test shows, 40
		// covers all three.
		TestDevice.setPoints(40);
		ActivityDownMp3new activity = open();
		((CheckBox) activity.findViewById(R.id.all_chbSelect)).setChecked(true);

		click(activity.findViewById(R.id.download_btn));
		// The button stays disabled until the service reports its end.
		assertFalse(activity.findViewById(R.id.download_btn).isEnabled());
		// Leaving during a download only shows a warning, and the screen stays open.
		click(activity.findViewById(R.id.back_btn));
		assertEquals("正在下载mp3，请不要退出。",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(activity.isFinishing());
		runDownload(activity);

		String mp3s = ProjectUtils.getMp3SdPath();
		assertArrayEquals(MP3_1, Files.readAllBytes(new File(mp3s, "001.mp3").toPath()));
		assertArrayEquals(MP3_2, Files.readAllBytes(new File(mp3s, "002.mp3").toPath()));
		// Lesson 3 got a 404 and leaves no file behind.
		assertFalse(new File(mp3s, "003.mp3").exists());
		// The middle count is 3 although only 2 files arrived, so it counts finished attempts,
		// failures included.
		assertEquals("  选择:3  已下载:3  下载成功:2", text(activity.findViewById(R.id.tv_count)));
		// Only successful lessons are charged: 40 − 2 × 12 = 16.
		assertEquals(16, PointsManager.getInstance(activity).queryPoints());
		assertEquals("剩余积分：16", text(activity.findViewById(R.id.tv_points)));
		ListView list = list(activity);
		assertEquals("已下载", text(list.getChildAt(0).findViewById(R.id.tv_downstate)));
		assertEquals("已下载", text(list.getChildAt(1).findViewById(R.id.tv_downstate)));
		// The failed lesson gets its own label, apart from not downloaded.
		assertEquals("下载失败", text(list.getChildAt(2).findViewById(R.id.tv_downstate)));
		// Only lesson 3 is still flagged as not downloaded, so the two successes were written back
		// to the database.
		assertEquals(List.of(3), notDownloadedInDb());

		click(activity.findViewById(R.id.back_btn));
		// Once the download has ended, the same back button closes the screen.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void serviceRestartedWithoutItsListStops() {
		DownServiceNew service = Robolectric.buildService(DownServiceNew.class).create().get();
		// A null intent, as on a restart by the system, carries no lesson list, and the service
		// must stop itself rather than wait.
		service.onStartCommand(null, 0, 2);
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void nothingCheckedOrTooFewPointsStopsDownload() {
		// 20 points is below the 36 that three lessons cost, so the points dialog below appears.
		TestDevice.setPoints(20);
		ActivityDownMp3new activity = open();

		// With nothing ticked, the click stops at a prompt to choose lessons.
		click(activity.findViewById(R.id.download_btn));
		assertEquals("请选择需要下载的单元。",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		((CheckBox) activity.findViewById(R.id.all_chbSelect)).setChecked(true);
		click(activity.findViewById(R.id.download_btn));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// startsWith, because the message goes on after the balance.
		assertTrue(shadowOf(dialog).getMessage().toString()
				.startsWith("你选择了3个项目，需要：36积分,您当前积分为：20。"));
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		assertFalse("the offers wall opens", ShadowLog.getLogsForTag("OffersManager").isEmpty());
		assertEquals(20, PointsManager.getInstance(activity).queryPoints());
		assertTrue(activity.findViewById(R.id.download_btn).isEnabled());
		// The balance is unchanged, the button is enabled again and no service was started.
		assertEquals(null, shadowOf(activity).getNextStartedService());
	}
}
