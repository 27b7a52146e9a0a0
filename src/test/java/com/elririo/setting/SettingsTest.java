/*
 * Drives the settings screen under Robolectric, clicking each row and checking its toast, dialog,
 * window change or started activity. A second test checks that the manual screen loads its text.
 */
package com.elririo.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galsario.English8000.R;
import com.galsario.English8000.TestDevice;
import com.galsario.utils.uConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private static void click(SettingActivity activity, int id) {
		activity.findViewById(id).performClick();
		// A click may post work to the main looper; idling runs that work before the assertions
		// look.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void rowsDoWhatTheySay() {
		// Set before setup so the balance row can show 32.
		TestDevice.setPoints(32);
		SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);

		assertEquals("积分余额：32",
				((TextView) activity.findViewById(R.id.more_page_row1)).getText().toString());
		click(activity, R.id.more_page_row2);
		assertEquals("背景色设置", ShadowToast.getTextOfLatestToast());
		click(activity, R.id.more_page_row3);
		assertEquals("字体设置", ShadowToast.getTextOfLatestToast());
		click(activity, R.id.more_page_row6);
		assertEquals("意见反馈", ShadowToast.getTextOfLatestToast());

		click(activity, R.id.more_page_row4);
		SeekBar brightness = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()
				.findViewById(R.id.seek);
		// The dialog's seek bar acts while it moves: progress 40 is expected to set window
		// brightness 0.4 at once, with no button press.
		brightness.setProgress(40);
		assertEquals(0.4f, activity.getWindow().getAttributes().screenBrightness, 0.001);

		click(activity, R.id.more_page_row5);
		assertEquals(ActivityManual.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		click(activity, R.id.more_page_row8);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
		// Cleared first so only a log written by this click can make the list non-empty.
		ShadowLog.clear();
		click(activity, R.id.more_page_row9);
		assertFalse(ShadowLog.getLogsForTag("OffersManager").isEmpty());
		click(activity, R.id.more_page_row10);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		// The about dialog shows the shared constant, so editing that text needs no change here.
		assertEquals(uConstants.About_Software, shadowOf(about).getMessage());

		click(activity, R.id.return_btn);
		// isFinishing is true once finish has been called, even before the activity is destroyed.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void manualShowsTheManualFromAssets() {
		ActivityManual activity = Robolectric.setupActivity(ActivityManual.class);

		String manual = ((TextView) activity.findViewById(R.id.manual)).getText().toString();
		assertTrue(manual.startsWith("操作说明\n"));
		assertTrue(manual.contains("每下载成功一个MP3文件扣除12积分"));
	}
}
