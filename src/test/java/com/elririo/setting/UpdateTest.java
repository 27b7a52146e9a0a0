/*
 * Runs UpdateManager end to end through SettingActivity against a real local HTTP server. Each
 * test writes version.txt and update.apk into a temp folder and serves it with FileHost. The app's
 * requests are routed there through the JVM proxy properties, and the test then waits for the
 * dialogs the worker threads post back. The installed version is expected to be 42, so "43" is
 * newer and "42" is not.
 */
package com.elririo.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.galsario.English8000.ProjectUtils;
import com.galsario.English8000.R;
import com.galsario.English8000.TestDevice;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import stubhost.FileHost;

/** The update check of the settings screen, against the stub download host. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	private static final byte[] APK = { 'P', 'K', 3, 4 };

	private HttpServer host;

	/** Serves version.txt and update.apk the way the app's host path names them. */
	private void startHost(String newestVersion) throws IOException {
		File root = Files.createTempDirectory("host").toFile();
		File folder = new File(root, "AndroidEnglishSoft/english8000");
		folder.mkdirs();
		Files.write(new File(folder, "version.txt").toPath(),
				newestVersion.getBytes(StandardCharsets.UTF_8));
		Files.write(new File(folder, "update.apk").toPath(), APK);
		// Port 0 lets the system pick a free port, which is read back below, so tests never clash
		// on a fixed one.
		host = FileHost.start(root, 0);
		pointAppAt(host.getAddress().getPort());
	}

	private static void pointAppAt(int port) {
		// The test relies on the app's requests honouring the standard proxy properties. These
		// send each request to the stub with its full URL, so no host name has to change.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	@After
	public void tearDown() {
		// Cleared after each test so later tests in the same JVM are not sent to a stopped server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		if (host != null) {
			host.stop(0);
		}
	}

	private static SettingActivity checkForUpdate() throws Exception {
		SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
		// Remembering the previous dialog lets the wait spot the new one, which appears only after
		// the worker thread has posted its result.
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		activity.findViewById(R.id.more_page_row7).performClick();
		TestDevice.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return activity;
	}

	private static String latestMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Clicks 下载 in the offer and returns the progress dialog. */
	private static AlertDialog acceptOffer() {
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本，是否下载更新？", shadowOf(offer).getMessage());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(progress.findViewById(R.id.progress));
		return progress;
	}

	@Test
	public void newerVersionIsDownloadedAndHandedToInstaller() throws Exception {
		// The trailing line break checks that the app trims the body.
		startHost("43\n");
		final SettingActivity activity = checkForUpdate();

		final AlertDialog progress = acceptOffer();
		// The progress dialog closes when the posted end of the download runs, and by then the
		// install intent has been started.
		TestDevice.waitFor(() -> !progress.isShowing());

		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(ProjectUtils.getAppSdPath(), "update.apk");
		assertEquals(apk.getPath(), install.getData().getPath());
		assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void cancelledDownloadIsNotInstalled() throws Exception {
		startHost("43");
		final CountDownLatch cancelled = new CountDownLatch(1);
		// This path is longer than the stub's own, so the JDK server routes the apk request here;
		// the handler holds the reply until the test has cancelled.
		host.createContext("/AndroidEnglishSoft/english8000/update.apk", exchange -> {
			try {
				cancelled.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			exchange.sendResponseHeaders(200, APK.length);
			exchange.getResponseBody().write(APK);
			exchange.close();
		});
		SettingActivity activity = checkForUpdate();

		AlertDialog progress = acceptOffer();
		progress.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(progress.isShowing());
		// Releasing the latch lets the reply go out. The loop then waits, for up to 500 rounds of
		// 20 ms, until isIdle turns false because the posted end is queued.
		cancelled.countDown();
		// The download's end is posted to the main looper; it runs below, after the cancel.
		for (int i = 0; shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			assertTrue("timed out", i < 500);
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();

		// The dialog was already closed, so endDownload deletes the file and starts nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(new File(ProjectUtils.getAppSdPath(), "update.apk").exists());
	}

	@Test
	public void sameVersionIsTheNewest() throws Exception {
		startHost("42");
		checkForUpdate();

		assertEquals("当前已是最新版本。", latestMessage());
	}

	@Test
	public void unreachableHostIsReported() throws Exception {
		// Starting and then stopping a server yields a port nobody listens on, so the check gets
		// no answer.
		HttpServer closed = FileHost.start(Files.createTempDirectory("none").toFile(), 0);
		int port = closed.getAddress().getPort();
		closed.stop(0);
		pointAppAt(port);

		checkForUpdate();

		assertEquals("无法连接更新服务器，请检查网络后再试。", latestMessage());
	}
}
