/*
 * Lesson text and audio playback share this screen, and playback is a small state machine held in
 * mp3ActionType (NONE, PLAY, PAUSE, STOP). The top-bar grid, the lifecycle callbacks and the
 * completion listener move that state, and displaybar redraws the bar's icons from it. While the
 * state is PLAY, updateThread polls the player every 100 ms to move the seek bar, and touching the
 * bar seeks the player instead. Text size, text colour and a background colour or picture come
 * from SettingPreferences; setConfigure applies them and saves them again after every change.
 */
package com.galsario.English8000;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galsario.English8000.dbAdapter.sentence_DataBaseAdapter;
import com.galsario.downloadactivity.ActivityDownMp3new;
import com.galsario.mp3Util.Mp3PlayActivity;
import com.galsario.utils.FileUtilsNew;
import com.galsario.utils.MessageBox;
import com.galsario.utils.uConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows one lesson. The launching intent must carry a Business_Item1 under PARAM_VALUE; its book ID
 * selects the Business_Item2 whose text is shown and whose mp3 is played. A top bar of three
 * buttons (text, play/pause, lyric mode) drives it.
 */
public class Business_Activity2 extends Activity {
	/* 字体大小 */
	private int fontsize;
	/* 字体颜色 */
	private int fontcolor;
	/* 背景颜色 */
	private int backgroundcolor;
	/**
	 * Index of the chosen background picture, handled as cases 0 to 7 in setBackgroudPicture;
	 * setConfigure stores -1 here while a plain colour is in use.
	 */
	private int iBackPictrure;
	private MediaPlayer mMediaPlayer = null;
	/**
	 * Set by mp3Action each time playback starts from NONE, from a check that the mp3 file exists.
	 */
	private boolean bMp3Exist = false;
	/**
	 * Cleared only between a touch start and its release on the seek bar; a completed track also
	 * sets it back to true.
	 */
	private boolean isauto = true;
	/**
	 * Replaced in onCreate by the record that getTextNew reads for the book ID; SwitchAction and
	 * the mp3 file name both come from it.
	 */
	private Business_Item2 data = null;
	private ProgressDialog progressDialog;/* 等待窗口 */
	private TextView tvTitle, tvText;
	/**
	 * Full path of this lesson's mp3 under the SD path, built once in onCreate; both play and
	 * lyric mode check that it exists before using it.
	 */
	private String fullMp3Name;
	private SeekBar mSeekBar = null;
	/**
	 * True for colour mode and false for picture mode; only the two background dialogs and
	 * readConfigure change it.
	 */
	private boolean bSetBkColor = true;
	/**
	 * Playback state read by updateThread, displaybar and mp3Action; NONE means no prepared track,
	 * so the next play reloads the file.
	 */
	private int mp3ActionType = uConstants.MP3ACTION_NONE;
	private GridView gvTopBar;
	private LinearLayout ll_Action1;
	/**
	 * Icons for the three top-bar cells while idle or paused; the middle one is play.
	 */
	private int[] topbar_image_array = new int[] { R.drawable.textall48,
			R.drawable.play32, R.drawable.mode_lrc48 };
	/**
	 * The same cells while playing, with pause in the middle; displaybar sizes the grid from the
	 * first array, so both must keep the same length.
	 */
	private int[] topbar_image_array2 = new int[] { R.drawable.textall48,
			R.drawable.pause32, R.drawable.mode_lrc48 };
	/**
	 * Created on the main thread, so updateThread runs there and may touch the views and the
	 * player.
	 */
	Handler handler = new Handler();
	private Business_Item1 mBusiness_Item1;
	private RelativeLayout rl_main;

	/**
	 * Reschedules itself every 100 ms only while the state is PLAY, so a pause, completion or stop
	 * ends the loop at its next run, and StrartbarUpdate starts it again. For example, at 65000 ms
	 * into a 180000 ms track the bar gets max 180000 and progress 65000.
	 */
	Runnable updateThread = new Runnable() {
		public void run() {
			int CurrentPosition;
			int mMax;
			Log.v("tag", "mp3ActionType=" + mp3ActionType);
			if (mp3ActionType == uConstants.MP3ACTION_PLAY) {
				CurrentPosition = mMediaPlayer.getCurrentPosition();
				mMax = mMediaPlayer.getDuration();
				mSeekBar.setMax(mMax);
				mSeekBar.setProgress(CurrentPosition);
				handler.postDelayed(updateThread, 100);
			}

		}

	};

	private SeekBar.OnSeekBarChangeListener mSeekBarClickListener = new SeekBar.OnSeekBarChangeListener() {

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

			// Progress changes seek the player whenever isauto is false, from a touch start to its
			// release.
			if (!isauto) {
				mMediaPlayer.seekTo(progress);
			}
		}

		public void onStartTrackingTouch(SeekBar seekBar) {

			isauto = false;

		}

		public void onStopTrackingTouch(SeekBar seekBar) {
			isauto = true;

		}

	};

	/**
	 * At the end of a track the player is stopped, not reset, and the state returns to NONE. The
	 * next play therefore goes through ActionPlayMp3, which resets and re-prepares the player. The
	 * seek bar goes back to 0 of 100.
	 */
	private MediaPlayer.OnCompletionListener CompletionListener = new MediaPlayer.OnCompletionListener() {

		public void onCompletion(MediaPlayer mediaPlayer) {
			mMediaPlayer.stop();
			isauto = true;
			mSeekBar.setProgress(0);
			mSeekBar.setMax(100);
			mp3ActionType = uConstants.MP3ACTION_NONE;
			displaybar(mp3ActionType);

		}

	};

	/**
	 * Formats milliseconds as mm:ss and drops whole hours: 3725000 ms is 3725 s, that is 62 min 5
	 * s, and minute %= 60 gives "02:05". Fractions of a second are truncated.
	 */
	public String ShowTime(int time) {
		time /= 1000;
		int minute = time / 60;
		int second = time % 60;
		minute %= 60;
		return String.format("%02d:%02d", minute, second);
	}

	/**
	 * Dismisses the shared progressDialog when a dialog button is pressed.
	 */
	class BtnDialogListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Reloads and reapplies the saved display settings each time the screen becomes visible.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		readConfigure();
		setConfigure();
	}

	/**
	 * Releases the player's resources; the player cannot be used after this.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
		}

	}

	/**
	 * Marks STOP only when the player is still playing; a stopped player must be reset and
	 * prepared before it can play again.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				mp3ActionType = uConstants.MP3ACTION_STOP;
				mMediaPlayer.stop();

			}

		}
	}

	/**
	 * Pauses a playing track when the screen goes to the background and redraws the bar so it
	 * shows play; a later tap resumes from the same spot through the PAUSE branch of mp3Action.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (mMediaPlayer != null) {

			if (uConstants.MP3ACTION_PLAY == mp3ActionType) {
				mp3ActionType = uConstants.MP3ACTION_PAUSE;
				mMediaPlayer.pause();
			}
			displaybar(mp3ActionType);
		}
	}

	/**
	 * On RESULT_OK, reloads mBusiness_Item1 from the intent that launched this screen; any other
	 * result code changes nothing.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (resultCode) {
		case RESULT_OK:
			mBusiness_Item1 = (Business_Item1) getIntent()
					.getSerializableExtra(uConstants.PARAM_VALUE);
			break;
		}
	}

	/**
	 * Order matters here: getTextNew must fill data before the mp3 name is built from its audio
	 * name. FindView must also run before setListener, displaybar, SwitchAction and setConfigure,
	 * because all of them use the views.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.swyy2);
		data = new Business_Item2();
		mMediaPlayer = new MediaPlayer();
		mBusiness_Item1 = (Business_Item1) getIntent().getSerializableExtra(
				uConstants.PARAM_VALUE);
		getTextNew(mBusiness_Item1.getBookID());
		FindView();
		setListener();
		fullMp3Name = FileUtilsNew.fillMP3Name(ProjectUtils.getMp3SdPath()
				.concat(data.getAudioname()));
		displaybar(mp3ActionType);
		// Shows the lesson text at start, as if the first top-bar cell had been tapped.
		SwitchAction(0, data);
		readConfigure();
		setConfigure();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item IDs run from Menu.FIRST (1) to 4, the values of MENU_SETFONTSIZE to MENU_SETBACKPNG.
		int base = Menu.FIRST;
		menu.add(0, base, 0, "设置字体大小").setIcon(
				R.drawable.fontsize24);
		base++;
		menu.add(0, base, 0, "设置字体颜色").setIcon(
				R.drawable.fontcolor32);
		base++;
		menu.add(0, base, 0, "设置背景色").setIcon(
				R.drawable.background24);
		base++;
		menu.add(0, base, 0, "设置背景图片").setIcon(
				R.drawable.setbackgroundpicture32);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case uConstants.MENU_SETFONTSIZE:
			SetFontSize(getIndexFontSize());
			break;
		case uConstants.MENU_SETFONTCOLOR:
			SetFontColor(getIndexColor(fontcolor));
			break;
		case uConstants.MENU_SETBACKCOLOR:
			SetBackgroundColor(getIndexColor(backgroundcolor));
			break;
		case uConstants.MENU_SETBACKPNG:
			SetBackgroundPicture(iBackPictrure);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Linear search for color in FONTCOLOR that gives the index to preselect in the dialog; a
	 * colour missing from the table falls back to index 0.
	 */
	private int getIndexColor(int color) {
		int selected = 0;
		for (int i = 0; i < uConstants.FONTCOLOR.length; i++) {
			if (color == uConstants.FONTCOLOR[i]) {
				selected = i;
				break;
			}
		}
		return selected;
	}

	/**
	 * Matches fontsize against the string entries of FONTSIZE by its decimal text, so 18 matches
	 * "18"; with no match, entry 0 is preselected.
	 */
	private int getIndexFontSize() {
		int selected = 0;
		for (int i = 0; i < uConstants.FONTSIZE.length; i++) {
			if (String.valueOf(fontsize).equals(uConstants.FONTSIZE[i])) {
				selected = i;
				break;
			}
		}
		return selected;
	}

	/**
	 * Choosing an entry parses its text back to an int, applies and saves it through setConfigure,
	 * and closes the dialog; cancel changes nothing.
	 */
	private void SetFontSize(int Selected) {
		new AlertDialog.Builder(this)
				.setTitle("请选择")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(uConstants.FONTSIZE, Selected,
				/* 程序设置ListView被选项 */
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						fontsize = Integer.parseInt(uConstants.FONTSIZE[which]);
						setConfigure();
						dialog.dismiss();
					}
				}).setNegativeButton("取消", null).show();
	}

	private void SetFontColor(int Selected) {
		new AlertDialog.Builder(this)
				.setTitle("请选择")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(uConstants.FONTCOLORSTRING, Selected,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								fontcolor = uConstants.FONTCOLOR[which];
								setConfigure();
								dialog.dismiss();

							}
						}).setNegativeButton("取消", null).show();

	}

	/**
	 * Picking a colour also switches to colour mode, which setConfigure turns into iBackPictrure =
	 * -1.
	 */
	private void SetBackgroundColor(int Selected) {
		new AlertDialog.Builder(this)
				.setTitle("请选择")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(uConstants.FONTCOLORSTRING, Selected,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								backgroundcolor = uConstants.FONTCOLOR[which];
								bSetBkColor = true;
								setConfigure();
								dialog.dismiss();

							}
						}).setNegativeButton("取消", null).show();

	}

	/**
	 * Picking a picture switches to picture mode, and the chosen list index is used directly as
	 * the setBackgroudPicture case. If colour mode had set iBackPictrure to -1, the list opens
	 * with nothing checked.
	 */
	private void SetBackgroundPicture(int Selected) {
		new AlertDialog.Builder(this)
				.setTitle("请选择")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(
						uConstants.BACKGRONDPICTURE,
						Selected,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								iBackPictrure = which;
								bSetBkColor = false;
								setConfigure();
								dialog.dismiss();

							}
						}).setNegativeButton("取消", null).show();

	}

	/**
	 * Writes all five display settings in one saveConfig2 call; readConfigure reads the same five
	 * back.
	 */
	private void saveConfigure() {
		SettingPreferences sp = new SettingPreferences(this);
		sp.setBackgroundcolor(backgroundcolor);
		sp.setFontcolor(fontcolor);
		sp.setFontsize(fontsize);
		sp.setiBackPictrure(iBackPictrure);
		sp.setbSetBkColor(bSetBkColor);
		sp.saveConfig2();
	}

	private void readConfigure() {
		SettingPreferences sp = new SettingPreferences(this);
		sp.readconfig2();
		backgroundcolor = sp.getBackgroundcolor();
		fontcolor = sp.getFontcolor();
		fontsize = sp.getFontsize();
		iBackPictrure = sp.getiBackPictrure();
		bSetBkColor = sp.isbSetBkColor();
	}

	/**
	 * Values 0 to 7 set a drawable on the main layout, -1 makes its current background fully
	 * transparent, and any other value leaves it unchanged.
	 */
	private void setBackgroudPicture(int select) {
		switch (select) {
		case 0:
			rl_main.setBackgroundResource(R.drawable.backgroud_blue1);
			break;
		case 1:
			rl_main.setBackgroundResource(R.drawable.backgroud_blue2);
			break;
		case 2:
			rl_main.setBackgroundResource(R.drawable.backgroud_green1);
			break;
		case 3:
			rl_main.setBackgroundResource(R.drawable.backgroud_green2);
			break;
		case 4:
			rl_main.setBackgroundResource(R.drawable.backgroud_red1);
			break;
		case 5:
			rl_main.setBackgroundResource(R.drawable.backgroud_white);
			break;
		case 6:
			rl_main.setBackgroundResource(R.drawable.backgroud_yellow1);
			break;
		case 7:
			rl_main.setBackgroundResource(R.drawable.backgroud_yellow2);
			break;
		case -1:
			if (rl_main.getBackground() != null) {
				rl_main.getBackground().setAlpha(0);
			}
			break;
		default:
			break;

		}
	}

	/**
	 * Applies the current settings to the views and then saves them, so every dialog choice is
	 * stored at once.
	 */
	private void setConfigure() {
		tvText.setTextColor(fontcolor);
		tvText.setTextSize(fontsize);
		// The picture goes first, so that in colour mode the colour set below covers it.
		setBackgroudPicture(iBackPictrure);
		// Colour mode paints the text, the seek bar and the layout with one colour, and forgets
		// the picture by storing -1, which setBackgroudPicture treats as transparent on the next
		// call.
		if (bSetBkColor) {
			iBackPictrure = -1;
			tvText.setBackgroundColor(backgroundcolor);
			mSeekBar.setBackgroundColor(backgroundcolor);
			rl_main.setBackgroundColor(backgroundcolor);
		} else {
			if (tvText.getBackground() != null) {
				tvText.getBackground().setAlpha(0);
			}
			if (mSeekBar.getBackground() != null) {
				mSeekBar.getBackground().setAlpha(0);
			}
		}

		saveConfigure();
	}

	/**
	 * Builds a new adapter on each call: PLAY shows the pause set, NONE and PAUSE show the play
	 * set, and any other state, such as STOP, leaves the bar empty. The grid always has three
	 * columns.
	 */
	private void displaybar(int itype) {
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();

		if ((mp3ActionType == uConstants.MP3ACTION_NONE)
				| (mp3ActionType == uConstants.MP3ACTION_PAUSE)) {

			for (int i = 0; i < topbar_image_array.length; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("itemImage", topbar_image_array[i]); // 添加图像资源的ID
				map.put("itemText", uConstants.last_texts[i]); // 按序号做ItemText
				lstImageItem.add(map);
			}
		} else if (uConstants.MP3ACTION_PLAY == mp3ActionType) {

			for (int i = 0; i < topbar_image_array2.length; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("itemImage", topbar_image_array2[i]); // 添加图像资源的ID
				map.put("itemText", uConstants.last_texts2[i]); // 按序号做ItemText
				lstImageItem.add(map);
			}
		}
		// 生成适配器的ImageItem <====> 动态数组的元素，两者一一对应
		SimpleAdapter saImageItems = new SimpleAdapter(this,
				lstImageItem,// 数据来源
				R.layout.menu_gridview,// 引用的XML文件
				new String[] { "itemImage", "itemText" },// 动态数组与ImageItem对应的子项
																// ItemImage
																// 图像资源的ID
																// ItemText
																// 按序号做ItemText
				new int[] { R.id.itemImage, R.id.itemText }); // ImageItem的XML文件里面的ImageView和TextView的ID

		gvTopBar.setNumColumns(topbar_image_array.length);
		// 添加并且显示
		gvTopBar.setAdapter(saImageItems);
		// 添加消息处理
		gvTopBar.setOnItemClickListener(new ItemClickEvent());
	}

	/**
	 * Passes the tapped cell index (0 text, 1 play/pause, 2 lyric mode) to SwitchAction.
	 */
	public class ItemClickEvent implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent,
				View view, int position, long id) {
			SwitchAction(position, data);
		}
	}

	/**
	 * Cell 0 shows the title, "第12课:..." for book 12, and the full text, and cell 1 toggles
	 * playback. Cell 2 offers the download screen when the mp3 is missing. Otherwise it pauses any
	 * playing track and opens Mp3PlayActivity for this Business_Item1 with request code 0.
	 */
	void SwitchAction(int id, Business_Item2 data) {

		switch (id) {
		case 0:
			String title = "第" + data.getBookID() + "课:" + data.getTitleCN();
			String text = data.getTextAll();
			tvTitle.setText(title);
			tvText.setText(text);
			break;
		case 1:
			mp3Action();
			break;
		case 2:
			if (!FileUtilsNew.isFileExist(fullMp3Name)) {

				showMesageQuery("该单元对应的mp3文件不存在，现在转到mp3下载界面？");
			} else {
				if (uConstants.MP3ACTION_PLAY == mp3ActionType) {
					mp3ActionType = uConstants.MP3ACTION_PAUSE;
					mMediaPlayer.pause();
				}
				displaybar(mp3ActionType);
				Intent itemintent = new Intent(Business_Activity2.this,
						Mp3PlayActivity.class);
				Bundle b = new Bundle();
				b.putSerializable(uConstants.PARAM_VALUE, mBusiness_Item1);// 把传过去的bean放入Intent
				itemintent.putExtras(b);
				startActivityForResult(itemintent, 0);

			}
			break;
		}

	}

	/**
	 * Opens the sentence database for this one lookup and closes it straight after; data becomes
	 * whatever getItemDataFormDb returns for bookid.
	 */
	private void getTextNew(int bookid) {
		sentence_DataBaseAdapter db = new sentence_DataBaseAdapter(this);
		db.open();
		data = db.getItemDataFormDb(bookid);
		db.close();
	}

	/**
	 * OK opens the mp3 download screen on top of this one; cancel only closes the dialog.
	 */
	private void showMesageQuery(String tip) {
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage(tip)
				.setIcon(R.drawable.question24)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent downloadIntent = new Intent(
										Business_Activity2.this,
										ActivityDownMp3new.class);
								startActivity(downloadIntent);
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// 实行取消
							}
						}).show();

	}

	/**
	 * NONE goes to PLAY when the file exists, loading it through ActionPlayMp3. PLAY goes to
	 * PAUSE, and PAUSE resumes to PLAY and restarts the seek-bar polling. The bar is redrawn last
	 * in every case.
	 */
	private void mp3Action() {
		if (uConstants.MP3ACTION_NONE == mp3ActionType) {
			bMp3Exist = FileUtilsNew.isFileExist(fullMp3Name);
			if (bMp3Exist) {
				// The row grows once, when the seek bar first shows.
				if (mSeekBar.getVisibility() != View.VISIBLE) {
					setLayOut(true);
				}
				mSeekBar.setVisibility(View.VISIBLE);
				// 播放失败时 ActionPlayMp3 会把状态改回 NONE
				mp3ActionType = uConstants.MP3ACTION_PLAY;
				ActionPlayMp3(fullMp3Name);
			} else {

				showMesageQuery("该单元对应的mp3文件不存在，现在转到mp3下载界面？");

			}
		} else if (uConstants.MP3ACTION_PLAY == mp3ActionType) {
			mSeekBar.setVisibility(View.VISIBLE);
			mp3ActionType = uConstants.MP3ACTION_PAUSE;
			mMediaPlayer.pause();

		} else if (uConstants.MP3ACTION_PAUSE == mp3ActionType) {
			mp3ActionType = uConstants.MP3ACTION_PLAY;
			mMediaPlayer.start();
			mSeekBar.setVisibility(View.VISIBLE);
			StrartbarUpdate();

		}
		displaybar(mp3ActionType);
	}

	/**
	 * Grows or shrinks the action row by 12 pixels from its current height, so calls must come in
	 * pairs to get back to the starting height.
	 */
	private void setLayOut(boolean flag) {
		ViewGroup.LayoutParams lp = ll_Action1.getLayoutParams();
		if (flag) {
			lp.height += 12;
		} else {
			lp.height -= 12;
		}
		ll_Action1.setLayoutParams(lp);
	}

	/**
	 * Tells the user and then removes the file, so a later play finds it missing and offers the
	 * download.
	 */
	private void deleteErrorMp3file(String mp3name) {
		new MessageBox(this).showMessageTip("该mp3文件存在问题，不能朗读，将删除文件。");
		// 删除文件
		FileUtilsNew.deleteOneFile(mp3name);
	}

	/**
	 * reset returns the player to idle from any earlier state, as setDataSource requires. The
	 * stream is closed once setDataSource returns, since the player keeps its own descriptor. An
	 * IllegalArgumentException or IOException deletes the file and sets the state back to NONE; on
	 * success playback starts at 0 and polling begins.
	 */
	private void ActionPlayMp3(String mp3name) {
		boolean bOK = true;
		mMediaPlayer.reset();
		try {
			File file = new File(mp3name);
			FileInputStream fis = new FileInputStream(file);
			try {
				mMediaPlayer.setDataSource(fis.getFD());
			} finally {
				fis.close();
			}
			mMediaPlayer.prepare();
		} catch (IllegalArgumentException e) {
			bOK = false;
			deleteErrorMp3file(mp3name);
			mp3ActionType = uConstants.MP3ACTION_NONE;
		} catch (IllegalStateException e) {
			bOK = false;
		} catch (IOException e) {
			deleteErrorMp3file(mp3name);
			mp3ActionType = uConstants.MP3ACTION_NONE;
			bOK = false;
		}

		if (bOK) {
			mMediaPlayer.seekTo(0);
			mMediaPlayer.start();
			StrartbarUpdate();
		}

	}

	private void FindView() {
		tvTitle = (TextView) findViewById(R.id.qjkw_Title);
		tvText = (TextView) findViewById(R.id.qjkw_Text);
		rl_main = (RelativeLayout) findViewById(R.id.rl_main);

		gvTopBar = (GridView) findViewById(R.id.gvTopBar);
		mSeekBar = (SeekBar) findViewById(R.id.SeekBar01);
		ll_Action1 = (LinearLayout) findViewById(R.id.ll_Action1);
	}

	/**
	 * Needs mMediaPlayer and mSeekBar to be set already, which is why it runs after FindView in
	 * onCreate.
	 */
	private void setListener() {

		mMediaPlayer.setOnCompletionListener(CompletionListener);
		mSeekBar.setMax(mMediaPlayer.getDuration());
		mSeekBar.setOnSeekBarChangeListener(mSeekBarClickListener);
	}

	/**
	 * Posts updateThread once; it keeps itself running while the state stays PLAY.
	 */
	public void StrartbarUpdate() {
		handler.post(updateThread);
	}
}
