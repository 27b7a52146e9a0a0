/*
 * Exercises the lesson screen Business_Activity2, opened straight from an intent. It covers the
 * title and text, reading aloud with its play/pause button and seek bar, the missing and broken
 * mp3 cases, the reading settings menus and the lyric player. Playback time moves only when a test
 * advances the main looper clock with idleFor.
 */
package com.galsario.English8000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galsario.downloadactivity.ActivityDownMp3new;
import com.galsario.mp3Util.Mp3PlayActivity;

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
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class LessonTextTest {

	@Before
	public void setUp() {
		// Each test starts with playable media; the unplayable test switches this off before
		// putting its file.
		TestDevice.mediaPlayers(true);
		// The lesson screen is started directly, skipping the list screen that copies the database
		// on start, so the copy is made here.
		new com.galsario.English8000.dbAdapter.CopyDatabase(RuntimeEnvironment.getApplication())
				.copyDatabase();
	}

	private static ActivityController<Business_Activity2> lesson(int bookId) {
		Business_Item1 item = new Business_Item1();
		item.setBookID(bookId);
		// Names use three digits: book 1 gives 001.mp3 and 001.lrc, the names putMp3 is given.
		item.setMp3Name(String.format("%03d.mp3", bookId));
		item.setLrc(String.format("%03d.lrc", bookId));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Business_Activity2.class)
				.putExtra("VALUE", item);
		return Robolectric.buildActivity(Business_Activity2.class, intent).setup();
	}

	private static void topBar(Business_Activity2 activity, int position) {
		GridView bar = activity.findViewById(R.id.gvTopBar);
		// No row view is passed; the position alone picks the button, and idling runs anything the
		// click posts.
		bar.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String playButtonWord(Business_Activity2 activity) {
		GridView bar = activity.findViewById(R.id.gvTopBar);
		// Item 1 of the top bar is the read-aloud button; its label switches between 朗读 and 暂停 as
		// playback stops and starts.
		return (String) ((Map<?, ?>) bar.getAdapter().getItem(1)).get("itemText");
	}

	private static String text(Business_Activity2 activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTitleAndTextAgainFromTopBar() {
		Business_Activity2 activity = lesson(2).get();

		assertEquals("第2课:问路", text(activity, R.id.qjkw_Title));
		assertTrue(text(activity, R.id.qjkw_Text).startsWith(
				"Excuse me, where is the train station?\n打扰一下，火车站在哪里？\n"));
		((TextView) activity.findViewById(R.id.qjkw_Text)).setText("");
		topBar(activity, 0);
		assertTrue(text(activity, R.id.qjkw_Text).startsWith("Excuse me"));
	}

	@Test
	public void readAloudPlaysPausesAndResumes() throws Exception {
		TestDevice.putMp3("001.mp3");
		Business_Activity2 activity = lesson(1).get();
		SeekBar seekBar = activity.findViewById(R.id.SeekBar01);
		assertEquals("朗读", playButtonWord(activity));

		topBar(activity, 1);
		// Taken after the first play, so the last check can compare a second play against it.
		int rowHeight = activity.findViewById(R.id.ll_Action1).getLayoutParams().height;
		AtomicInteger seeks = new AtomicInteger();
		// Counts player seeks; moving the bar along with playback must not seek the player.
		TestDevice.lastPlayer.setOnSeekCompleteListener(player -> seeks.incrementAndGet());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("暂停", playButtonWord(activity));
		assertTrue(seekBar.isShown());
		int playedTo = seekBar.getProgress();
		// Three seconds of clock should put the bar at 2500 ms or more.
		assertTrue("the seek bar moves: " + playedTo, playedTo >= 2500);
		assertEquals("the moving bar does not seek the player", 0, seeks.get());

		topBar(activity, 1);
		assertEquals("朗读", playButtonWord(activity));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// While paused the bar may move at most 500 ms in three seconds.
		assertTrue(seekBar.getProgress() < playedTo + 500);

		topBar(activity, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("暂停", playButtonWord(activity));
		// Two more seconds after resuming must add at least 1500 ms.
		assertTrue(seekBar.getProgress() >= playedTo + 1500);

		// Twenty more seconds runs the mp3 to its end, which returns the label to 朗读 and lets a
		// fresh play start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertEquals("朗读", playButtonWord(activity));
		topBar(activity, 1);
		assertEquals("暂停", playButtonWord(activity));
		assertEquals("a second play keeps the row's height", rowHeight,
				activity.findViewById(R.id.ll_Action1).getLayoutParams().height);
	}

	@Test
	public void missingMp3OffersDownloadScreen() {
		Business_Activity2 activity = lesson(1).get();

		// No mp3 was put for this test, so the tap finds no file.
		topBar(activity, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("该单元对应的mp3文件不存在，现在转到mp3下载界面？", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ActivityDownMp3new.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unplayableMp3IsReportedAndDeleted() throws Exception {
		TestDevice.mediaPlayers(false);
		File mp3 = TestDevice.putMp3("001.mp3");
		Business_Activity2 activity = lesson(1).get();

		topBar(activity, 1);

		assertEquals("该mp3文件存在问题，不能朗读，将删除文件。",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The file is deleted and the label stays 朗读, since playback never started.
		assertFalse(mp3.exists());
		assertEquals("朗读", playButtonWord(activity));
	}

	private static void choose(Business_Activity2 activity, int menuId, int which) {
		shadowOf(activity).clickMenuItem(menuId);
		// Each menu opens a list dialog, and which picks its row by index.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void readingSettingsApplyAtOnceAndOnNextStart() {
		Business_Activity2 activity = lesson(1).get();
		TextView text = activity.findViewById(R.id.qjkw_Text);

		choose(activity, 1, 4); // 28
		choose(activity, 2, 2); // 蓝色
		choose(activity, 3, 5); // 绿色
		assertEquals(28f, text.getTextSize(), 0.01);
		assertEquals(Color.BLUE, text.getCurrentTextColor());
		assertEquals(Color.GREEN, ((ColorDrawable) text.getBackground()).getColor());
		assertEquals(Color.GREEN, ((ColorDrawable) activity.findViewById(R.id.rl_main)
				.getBackground()).getColor());
		choose(activity, 4, 0); // 蔚蓝大海
		assertEquals(R.drawable.backgroud_blue1, shadowOf(
				activity.findViewById(R.id.rl_main).getBackground()).getCreatedFromResId());

		// A second instance reads the saved settings, so font size, colour and background must
		// persist across starts.
		Business_Activity2 again = lesson(1).get();
		TextView textAgain = again.findViewById(R.id.qjkw_Text);
		assertEquals(28f, textAgain.getTextSize(), 0.01);
		assertEquals(Color.BLUE, textAgain.getCurrentTextColor());
		assertEquals(R.drawable.backgroud_blue1, shadowOf(
				again.findViewById(R.id.rl_main).getBackground()).getCreatedFromResId());
	}

	@Test
	public void lyricModeOpensPlayerOnlyWithMp3() throws Exception {
		Business_Activity2 activity = lesson(1).get();

		topBar(activity, 2);
		assertEquals("该单元对应的mp3文件不存在，现在转到mp3下载界面？",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Without the mp3 only the download question is shown and nothing is started.
		assertNull(shadowOf(activity).getNextStartedActivity());

		TestDevice.putMp3("001.mp3");
		topBar(activity, 2);
		Intent player = shadowOf(activity).getNextStartedActivity();
		assertEquals(Mp3PlayActivity.class.getName(), player.getComponent().getClassName());
		// The player receives the same lesson item, checked through its book id.
		assertEquals(1, ((Business_Item1) player.getSerializableExtra("VALUE")).getBookID());
	}
}
