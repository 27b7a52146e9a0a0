/*
 * Lists lessons from a bundled SQLite database and opens the chosen one in Business_Activity2. On
 * creation it copies the database into place, reads two settings stores, fills the ListView,
 * scrolls near the last opened book, and applies the saved background picture or color. The last
 * book id and the first-run flag live in SettingPreferences, and the background choice lives in
 * Setting_main; each change is written back at once. It also creates the MP3 and lyric folders on
 * external storage, starts the ad and points services, and asks for confirmation before exiting.
 */
package com.galsario.English8000;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galsario.English8000.dbAdapter.Business_DataBaseAdapter;
import com.galsario.English8000.dbAdapter.CopyDatabase;
import com.galsario.downloadactivity.ActivityDownMp3new;
import com.galsario.utils.FileUtilsNew;
import com.galsario.utils.uConstants;
import com.elririo.setting.SettingActivity;

import java.util.ArrayList;

import net.youmi.android.AdManager;
import net.youmi.android.offers.OffersManager;
import net.youmi.android.offers.PointsManager;
import net.youmi.android.spot.SpotManager;

public class Business_Activity1 extends Activity {
	private ListView listView;

	private Business_Adapter1 mBusiness_Adapter1;
	private Business_Feed1 mBusiness_Feed;
	/**
	 * True only until the first launch has awarded its points; saveConfigure then stores it as
	 * false.
	 */
	private boolean isFristRun;

	/**
	 * Book id of the last opened item; read at start to position the list and saved again on each
	 * click.
	 */
	private int selectbookid = 0;

	private int iMainBackPictrure;
	/**
	 * When true the list uses the color at iManBackgroundcolor and iMainBackPictrure is forced to
	 * -1; when false the picture index is applied instead.
	 */
	private boolean bMainSetBkColor;

	private int iManBackgroundcolor;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Home both open the exit confirmation and return true so the default key
		// handling is skipped.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			showExitAlert();
			return true;
		case KeyEvent.KEYCODE_HOME:
			showExitAlert();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showExitAlert() {
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("确定退出本程序?")
				.setIcon(R.drawable.question24)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								System.exit(0);
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Cancelling keeps the app running and shows an interstitial ad
								// instead.
								SpotManager.getInstance(
										Business_Activity1.this).showSpotAds(
										Business_Activity1.this);
							}
						}).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		OffersManager.getInstance(this).onAppExit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.swyy1);
		// 将数据库copy到/data/data目录中
		CopyDatabase cp = new CopyDatabase(this);
		// The copy has to finish before updateUI reads from the database.
		cp.copyDatabase();
		// 首先读取配置文件
		readConfigure();
		// getFeedFromDb fills and returns this existing object rather than building a new one, so
		// it must exist before updateUI runs.
		mBusiness_Feed = new Business_Feed1();
		findview();
		// 将数据库中的数据填充listview 并且绑定
		updateUI();
		// 添加点击监听
		setListener();
		// 设置背景风格
		readConfigureEx();
		// These run after findview because setConfigureEx draws on listView, and setConfigureEx
		// also saves the values it applies.
		setConfigureEx();

		// 创建sd卡上的mp3文件夹和歌词文件夹
		FileUtilsNew.createDir(ProjectUtils.getMp3SdPath());
		FileUtilsNew.createDir(ProjectUtils.getLrcSdPath());

		// 有米广告初始化
		AdManager.getInstance(this).init("YOUR_APP_ID",
				"YOUR_APP_SECRET", false);
		// 加载插屏广告
		SpotManager.getInstance(this).loadSpotAds();
		// 初始化积分墙
		OffersManager.getInstance(this).onAppLaunch();
		// 第一次运行赠送20积分
		if (isFristRun) {
			// Points are granted once; the flag is cleared in memory and persisted so later
			// launches skip this block.
			PointsManager.getInstance(this).awardPoints(20);
			isFristRun = false;
			saveConfigure();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, uConstants.MENU_BUSINESSEN1, 0, "MP3下载").setIcon(R.drawable.audio32);
		menu.add(0, uConstants.MENU_BUSINESSEN2, 0, "设置").setIcon(R.drawable.configuration);
		menu.add(0, uConstants.MENU_BUSINESSEN3, 0, "分享").setIcon(R.drawable.setbackgroundpicture32);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
		case uConstants.MENU_BUSINESSEN1:
			Intent downloadIntent = new Intent(Business_Activity1.this,
					ActivityDownMp3new.class);
			startActivity(downloadIntent);
			break;
		case uConstants.MENU_BUSINESSEN2:
			Intent settingIntent = new Intent(Business_Activity1.this,
					SettingActivity.class);
			startActivity(settingIntent);
			break;
		case uConstants.MENU_BUSINESSEN3:
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_SUBJECT, "Share"); // 主题
			intent.putExtra(Intent.EXTRA_TEXT,
					"好东西当然要大家分享了。学习英语口语，so easy！赶快下载“英语口语8000句”吧。"); // 内容
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(intent, "英语口语8000句"));
			break;
		default:
			break;

		}
		return false;
	}

	private void SetBackgroundPicture(int Selected) {
		new AlertDialog.Builder(this)
				.setTitle("请选择")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(uConstants.BACKGRONDPICTURE, Selected,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Picking a picture switches off color mode; setConfigureEx then
								// applies and saves the choice.
								iMainBackPictrure = which;
								bMainSetBkColor = false;
								setConfigureEx();
								dialog.dismiss();
							}
						}).setNegativeButton("取消", null).show();
	}

	private void setBackgroudPicture(int select) {
		switch (select) {
		// -1 marks color mode: the current background is made fully transparent rather than
		// replaced.
		case -1:
			if (listView.getBackground() != null) {
				listView.getBackground().setAlpha(0);
			}
			break;
		case 0:
			listView.setBackgroundResource(R.drawable.backgroud_blue1);
			break;
		case 1:
			listView.setBackgroundResource(R.drawable.backgroud_blue2);
			break;
		case 2:
			listView.setBackgroundResource(R.drawable.backgroud_green1);
			break;
		case 3:
			listView.setBackgroundResource(R.drawable.backgroud_green2);
			break;
		case 4:
			listView.setBackgroundResource(R.drawable.backgroud_red1);
			break;
		case 5:
			listView.setBackgroundResource(R.drawable.backgroud_white);
			break;
		case 6:
			listView.setBackgroundResource(R.drawable.backgroud_yellow1);
			break;
		case 7:
			listView.setBackgroundResource(R.drawable.backgroud_yellow2);
			break;
		default:
			break;
		}
	}

	private void SetBackgroundColorMy(int Selected) {
		new AlertDialog.Builder(this)
				.setTitle("请选择")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(uConstants.FONTCOLORSTRING, Selected,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Picking a color switches on color mode; setConfigureEx then
								// paints the list and saves the choice.
								iManBackgroundcolor = which;
								bMainSetBkColor = true;
								setConfigureEx();
								dialog.dismiss();
							}
						}).setNegativeButton("取消", null).show();
	}

	private void readConfigureEx() {

		Setting_main setting = new Setting_main(this);
		setting.readconfig1();
		iMainBackPictrure = setting.getiMainBackPictrure();
		bMainSetBkColor = setting.isbMainSetBkColor();
		iManBackgroundcolor = setting.getiManBackgroundcolor();
		// A negative stored color falls back to entry 6 of the color table, so setConfigureEx does
		// not index FONTCOLOR with a negative value.
		if (iManBackgroundcolor < 0) {
			iManBackgroundcolor = 6;
		}
	}

	private void setConfigureEx() {
		// In color mode the picture index is reset to -1 before saving, so the stored settings
		// record that no picture is active.
		if (bMainSetBkColor == true) {
			iMainBackPictrure = -1;
		} else {
			setBackgroudPicture(iMainBackPictrure);
		}
		if (bMainSetBkColor == true) {
			listView.setBackgroundColor(
					uConstants.FONTCOLOR[iManBackgroundcolor]);
		}
		saveConfigureEx();
	}

	private void readConfigure() {
		SettingPreferences sp = new SettingPreferences(this);
		sp.readconfig1();
		selectbookid = sp.getSelectbookid();
		isFristRun = sp.isFristRun();
	}

	private void saveConfigureEx() {
		Setting_main setting = new Setting_main(this);
		setting.setiMainBackPictrure(iMainBackPictrure);
		setting.setbMainSetBkColor(bMainSetBkColor);
		setting.setiManBackgroundcolor(iManBackgroundcolor);
		setting.saveConfig1();
	}

	private void saveConfigure() {
		SettingPreferences sp = new SettingPreferences(this);
		sp.setSelectbookid(selectbookid);
		// The flag is written as false whatever isFristRun holds, so any save, including the one
		// on each item click, ends the first-run state.
		sp.setFristRun(false);
		sp.saveConfig1();
	}

	private void findview() {
		listView = (ListView) findViewById(R.id.swyy_list);
	}

	// listview add listener
	private void setListener() {
		listView.setOnItemClickListener(itemClick);
	}

	private void updateUI() {
		mBusiness_Feed = getFeedFromDb();
		mBusiness_Adapter1 = new Business_Adapter1(this,
				mBusiness_Feed.getAllItemsForListView());
		listView.setAdapter(mBusiness_Adapter1);

		// Scrolls to the saved book's position, adjusted by getIndexOfBookid.
		int index = getIndexOfBookid(selectbookid);
		listView.setSelection(index);
	}

	/**
	 * Returns the position one above the matching book so the selected book appears just below the
	 * top row; for example, a match at position 3 gives 2, a match at position 0 stays 0, and no
	 * match gives -1.
	 */
	private int getIndexOfBookid(int bBookid) {
		int index = -1;
		int i = -1;
		for (Business_Item1 item : mBusiness_Feed.getItemlist()) {
			i++;
			if (bBookid == item.getBookID()) {
				index = i;
				break;
			}
		}
		if (index > 0) {
			index = index - 1;
		}
		return index;
	}

	// listView中单个对象的点击事件
	private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			Intent itemintent = new Intent(Business_Activity1.this,
					Business_Activity2.class);
			// The item is fetched by click position from getAllItems, and its book id is saved
			// before Business_Activity2 starts so the next launch scrolls back near it.
			Business_Item1 mBusiness_Item = mBusiness_Feed.getAllItems().get(
					position);

			selectbookid = mBusiness_Item.getBookID();
			saveConfigure();
			Bundle b = new Bundle();
			// The whole item travels to the next screen as a Serializable extra under PARAM_VALUE.
			b.putSerializable(uConstants.PARAM_VALUE, mBusiness_Item);
			itemintent.putExtras(b);
			startActivity(itemintent);
		}
	};

	// 软件说明对话框
	@SuppressWarnings("unused")
	private void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(Business_Activity1.this);
		builder.setTitle("软件说明");
		builder.setMessage(
				"版本:V4.2.0\r\n《英语口语8000句》收集了常用不同场景下的英语口语8000句，可以轻松学习英语口语。掌上学英语so easy！欢迎读者提出建议和意见。"
						+ "QQ：123456789 support@mail.example");
		builder.setIcon(R.drawable.about32);
		builder.setNegativeButton("OK", null);
		builder.show();
	}

	// 从SqLite返回BookFeed
	private Business_Feed1 getFeedFromDb() {
		// Starts with room for 400 items; trimToSize below drops any unused capacity once all rows
		// are read.
		ArrayList<Business_Item1> itemlist = new ArrayList<Business_Item1>(400);
		Business_DataBaseAdapter mDataBaseAdapter = new Business_DataBaseAdapter(
				this);
		mDataBaseAdapter.open();

		Cursor cur = mDataBaseAdapter.fetchAllData();
		// A null or empty cursor skips the loop and leaves the feed with an empty list.
		if (cur != null && cur.moveToFirst()) {
			do {
				Business_Item1 mbusiness_info = new Business_Item1();
				// Column indexes are looked up by name on every row; each item copies the book id,
				// both title columns, the audio file name and the lyric text.
				int Col_bookid = cur
						.getColumnIndex("bookID");
				mbusiness_info.setBookID(cur.getInt(Col_bookid));
				int Col_titleEN = cur
						.getColumnIndex("title");
				mbusiness_info.setTitle(cur.getString(Col_titleEN));
				int Col_titleCN = cur
						.getColumnIndex("titleCN");
				mbusiness_info.setTitleCN(cur.getString(Col_titleCN));
				int Col_mp3name = cur
						.getColumnIndex("audioname");
				mbusiness_info.setMp3Name(cur.getString(Col_mp3name));
				int Col_lrc = cur.getColumnIndex("lrc");
				mbusiness_info.setLrc(cur.getString(Col_lrc));
				itemlist.add(mbusiness_info);
			} while (cur.moveToNext());
		}
		// The cursor is closed before the adapter so the database is not shut while a cursor is
		// still open.
		if (cur != null) {
			cur.close();
		}
		mDataBaseAdapter.close();
		itemlist.trimToSize();
		// Replaces the list inside the shared mBusiness_Feed and returns that same object, so
		// updateUI and the click listener read the new rows.
		mBusiness_Feed.setItemlist(itemlist);
		return mBusiness_Feed;
	}
}
