/*
 * Plays a lesson in Mp3PlayActivity under Robolectric and checks its lyric view. setUp makes every
 * media player playable with TestDevice's 20 s medium, player builds the screen from a
 * Business_Item1 passed as the VALUE extra, and red finds the sentence that the screen colours as
 * spoken. Time moves in two ways: idleFor advances the main looper's clock, which drives the
 * shadowed player, and TestDevice.waitFor gives the app's own threads real time to colour and
 * scroll the text. The first test ends by checking that destroying the screen ends its
 * UIUpdateThread.
 */
package com.galsario.mp3Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.galsario.English8000.Business_Item1;
import com.galsario.English8000.ProjectUtils;
import com.galsario.English8000.R;
import com.galsario.English8000.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LyricPlayerTest {

	@Before
	public void setUp() {
		TestDevice.mediaPlayers(true);
	}

	private static ActivityController<Mp3PlayActivity> player(String mp3, String lrc) {
		Business_Item1 item = new Business_Item1();
		item.setBookID(1);
		item.setTitleCN("问候");
		item.setMp3Name(mp3);
		item.setLrc(lrc);
		// The screen takes the lesson's MP3 and lyric names from this item and returns the same
		// extra as its result.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Mp3PlayActivity.class)
				.putExtra("VALUE", item);
		// setup takes the screen through create, start and resume, so it is visible and ready for
		// clicks.
		return Robolectric.buildActivity(Mp3PlayActivity.class, intent).setup();
	}

	/** The text in red, or null. */
	private static String red(TextView lyrics) {
		CharSequence text = lyrics.getText();
		if (!(text instanceof Spanned)) {
			// Plain text carries no colour, so no sentence is highlighted.
			return null;
		}
		Spanned spanned = (Spanned) text;
		for (ForegroundColorSpan span : spanned.getSpans(0, text.length(), ForegroundColorSpan.class)) {
			// Only a red span counts; the first one found is taken.
			if (span.getForegroundColor() == Color.RED) {
				return text.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString();
			}
		}
		return null;
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int playButton(Activity activity) {
		// The resource the background was made from tells the pause icon, shown while playing,
		// from the play icon.
		return shadowOf(activity.findViewById(R.id.mp3_play).getBackground()).getCreatedFromResId();
	}

	@Test
	public void playsWithSpokenSentenceInRedPausesResumesAndReturns() throws Exception {
		TestDevice.putMp3("001.mp3");
		ActivityController<Mp3PlayActivity> controller = player("001.mp3", "001.lrc");
		final Mp3PlayActivity activity = controller.get();
		final TextView lyrics = activity.findViewById(R.id.textviewLrc);

		// Only the MP3 was put on the card, so the screen itself wrote 001.lrc there.
		assertTrue(new File(ProjectUtils.getLrcSdPath(), "001.lrc").isFile());
		assertEquals("Good morning! How are you?\nI'm fine, thank you. And you?\n"
				+ "Nice to meet you.\nSee you later.\n", lyrics.getText().toString());
		assertEquals("问候", ((TextView) activity.findViewById(R.id.tlzx_Title3)).getText().toString());

		click(activity, R.id.mp3_play);
		assertEquals(R.drawable.pause32, playButton(activity));
		// 5.5 s into the 20 s medium, the second sentence is the spoken one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
		TestDevice.waitFor(() -> "I'm fine, thank you. And you?".equals(red(lyrics)));

		click(activity, R.id.mp3_play);
		assertEquals(R.drawable.play32, playButton(activity));
		// Ten clock seconds plus half a real second for the updater thread pass while paused, and
		// the highlight must not move.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("paused", "I'm fine, thank you. And you?", red(lyrics));

		click(activity, R.id.mp3_play);
		assertEquals(R.drawable.pause32, playButton(activity));
		// Resumed at 5.5 s, four more seconds reach 9.5 s, where the third sentence is spoken.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		TestDevice.waitFor(() -> "Nice to meet you.".equals(red(lyrics)));
		assertTrue("the text has scrolled", lyrics.getScrollY() > 0);

		// Twelve more seconds reach 21.5 s, past the 20 s end, so playback completes and the next
		// click replays from 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		click(activity, R.id.mp3_play);
		// 1.5 s into the replay, the first sentence is red again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		TestDevice.waitFor(() -> "Good morning! How are you?".equals(red(lyrics)));
		assertEquals("a replay starts at the top", 0, lyrics.getScrollY());

		// This button closes the screen with RESULT_OK and returns the same lesson, book 1.
		click(activity, R.id.mp3_modecomm);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(1, ((Business_Item1) shadowOf(activity).getResultIntent()
				.getSerializableExtra("VALUE")).getBookID());
		controller.pause().stop().destroy();
		// After destroy, no thread's stack may still mention UIUpdateThread, which proves the
		// screen stopped its updater; waitFor fails after about 10 s.
		TestDevice.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> Arrays.toString(t.getStackTrace()).contains("UIUpdateThread")));
	}

	@Test
	public void playAfterLeavingAndReturningBeforeAnyPlayback() throws Exception {
		TestDevice.putMp3("001.mp3");
		ActivityController<Mp3PlayActivity> controller = player("001.mp3", "001.lrc");
		final TextView lyrics = controller.get().findViewById(R.id.textviewLrc);
		// Leaving and coming back before any playback must leave the player able to start.
		controller.pause().stop().restart().start().resume();

		click(controller.get(), R.id.mp3_play);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		TestDevice.waitFor(() -> "Good morning! How are you?".equals(red(lyrics)));
		controller.pause().stop().destroy();
	}

	@Test
	public void missingMp3AndUnreadableLyricsAreReported() {
		// Neither 404.mp3 nor 404.lrc exists, so the lyric alert appears as soon as the screen
		// opens.
		Mp3PlayActivity activity = player("404.mp3", "404.lrc").get();
		assertEquals("歌词文件读取失败，无法显示歌词。",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		click(activity, R.id.mp3_play);
		// Even though players are playable, the screen checks for the file and reports it missing
		// before playing.
		assertEquals("该单元对应的mp3文件不存在，请查看操作说明中MP3的下载方法。",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
