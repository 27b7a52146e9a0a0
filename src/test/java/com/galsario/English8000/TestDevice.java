/*
 * Prepares device state for the Robolectric tests and waits on the app's worker threads.
 * mediaPlayers hooks ShadowMediaPlayer so that every player the app creates afterwards is kept in
 * lastPlayer and already reports a 20000 ms medium, so it must be called before the screen under
 * test makes its player. putMp3 writes a short file into the app's MP3 folder, and setPoints
 * resets the offers balance to an exact value. waitFor polls a condition with real sleeps, idling
 * the main looper between polls so that work posted by background threads runs.
 */
package com.galsario.English8000;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;

import net.youmi.android.offers.PointsManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The tests' share of the device: media players that can play, MP3s on the SD card, the points
 * balance, and waiting for the app's worker threads.
 */
public class TestDevice {

	/**
	 * Milliseconds, the unit ShadowMediaPlayer.MediaInfo takes, so every shadowed player reports
	 * 20 s.
	 */
	public static final int MP3_DURATION = 20000;

	/**
	 * Every new player knows a 20 s medium before any data source, as a device's player answers
	 * getDuration; files given to it play when playable is true, else setDataSource refuses them.
	 */
	public static void mediaPlayers(final boolean playable) {
		final ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(MP3_DURATION, 0);
		final DataSource device = DataSource.toDataSource("device");
		// Registered explicitly so the preset source has media info even when playable is false
		// and the provider below answers null.
		ShadowMediaPlayer.addMediaInfo(device, info);
		ShadowMediaPlayer.setMediaInfoProvider(source -> playable ? info : null);
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			lastPlayer = player;
			// Setting the source on the shadow directly skips the app's own setDataSource call, so
			// the duration is known at creation.
			shadow.doSetDataSource(device);
		});
	}

	/** The player that the app made last. */
	public static MediaPlayer lastPlayer;

	public static File putMp3(String name) throws Exception {
		File file = new File(ProjectUtils.getMp3SdPath(), name);
		// Creates the MP3 folder first, because FileOutputStream fails when the parent folder is
		// missing.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Five bytes that begin with the letters ID3 and nothing more; FileOutputStream
			// truncates a file that is already there.
			out.write(new byte[] { 'I', 'D', '3', 3, 0 });
		}
		return file;
	}

	/** Only a test's own call sets the in-memory balance of the offers stand-in. */
	public static void setPoints(int points) {
		PointsManager pm = PointsManager.getInstance(RuntimeEnvironment.getApplication());
		// Spending exactly the current balance always succeeds because spendPoints refuses only
		// amounts above it; a balance of 16 goes to 0, and then setPoints(40) leaves 40.
		pm.spendPoints(pm.queryPoints());
		pm.awardPoints(points);
	}

	public static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Idles the main looper until the condition holds, while the app's threads work. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Robolectric's clock stands still here, so the wait is counted in real sleeps.
		for (int i = 0; !condition.call(); i++) {
			// The check comes before each sleep, so at most 500 sleeps of 20 ms, about 10 s, pass
			// before the test fails.
			assertTrue("timed out", i < 500);
			Thread.sleep(20);
			// Runs whatever the worker threads posted to the main thread, so view-based conditions
			// can become true.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
