/*
 * A settings screen with no title bar, listing eleven text rows and a return button. onCreate
 * inflates the layout, binds the views in findView and then attaches the click handlers in
 * setListener. That order matters, because setListener dereferences the fields that findView
 * fills. One shared listener dispatches row clicks by view id: some rows only show a toast, while
 * others open the manual screen, run the update check, send a share chooser, show an offers wall
 * or show the about dialog. The brightness row opens a slider dialog whose listener changes this
 * window's brightness as the slider moves.
 */
package com.elririo.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galsario.English8000.R;
import com.galsario.utils.uConstants;

import net.youmi.android.offers.OffersManager;
import net.youmi.android.offers.PointsManager;
import net.youmi.android.spot.SpotManager;

public class SettingActivity extends Activity {

	/**
	 * Row 1 shows the points balance. Rows 1 and 11 are registered with the click listener but
	 * fall to the default case, so clicks on them do nothing.
	 */
	private TextView more_page_row1,more_page_row2,more_page_row3,more_page_row4,
					 more_page_row5,more_page_row6,more_page_row7,more_page_row8,
					 more_page_row9,more_page_row10,more_page_row11;	
	private SeekBar   mSeekBar;
	private Button    return_btn;
	private boolean   isStart = false;
	/**
	 * Slider range for brightness; the progress is divided by this value to give a fraction from 0
	 * to 1.
	 */
	private int       Max_Brightness = 100;	   //seekBar最大进度	
	private float     fBrightness = 0;
	/**
	 * Holds this window's attributes, fetched when the brightness dialog opens; the slider
	 * listener edits this object and reapplies it.
	 */
	private WindowManager.LayoutParams lp = null;  //改变背光窗体属性
	
	/**
	 * Construction only stores the activity reference, and no preference is read or written until
	 * a read or save method runs, so creating it during field initialization, before onCreate,
	 * touches nothing.
	 */
	private SettingPreferences sp = new SettingPreferences(this);
	private UpdateManager mUpdateManager;
	
    private View.OnClickListener listener=new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.more_page_row2:	//背景色
					Toast.makeText(getApplicationContext(), "背景色设置", Toast.LENGTH_SHORT).show();
					break;
					
				case R.id.more_page_row3:
					Toast.makeText(getApplicationContext(),"字体设置" , Toast.LENGTH_SHORT).show();
					break;
					
				case R.id.more_page_row4:
					showLightDailog(SettingActivity.this);
					break;

				case R.id.more_page_row5:	//操作说明
					Intent intentManual = new Intent(SettingActivity.this, ActivityManual.class);
					startActivity(intentManual);
					break;

				case R.id.more_page_row6:
					Toast.makeText(getApplicationContext(),"意见反馈" , Toast.LENGTH_SHORT).show();
					break;
					
				case R.id.more_page_row7:
					// mUpdateManager is assigned at the end of onCreate, before any click can be
					// delivered, so it is non-null here.
					mUpdateManager.checkUpdateInfo();
					break;
				
				case R.id.more_page_row8:
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/*");
					shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
					shareIntent.putExtra(Intent.EXTRA_TEXT, "好东西当然要大家分享了。学习英语口语，so easy！赶快下载“英语口语8000句”吧。");
					shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
					startActivity(Intent.createChooser(shareIntent, "英语口语8000句"));
					break;

				case R.id.more_page_row9:
					OffersManager.getInstance(SettingActivity.this).showOffersWallDialog(SettingActivity.this);
					break;

				case R.id.more_page_row10:
					aboutDialog();
					break;
					
				default:
					   break;
					}
			};
    };
	
    private View.OnClickListener ClickLister = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.return_btn:
				finish();
				break;

			default:
				break;
			}			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting);
		findView();
		setListener();
		
		// The points balance is queried once at creation; the row does not refresh while the
		// screen stays open.
		more_page_row1.setText("积分余额：" + PointsManager.getInstance(this).queryPoints());
		SpotManager.getInstance( this).showSpotAds(this);

		mUpdateManager = new UpdateManager(this);
	}

	public void findView(){
		more_page_row1 = (TextView)this.findViewById(R.id.more_page_row1);
		more_page_row2 = (TextView)this.findViewById(R.id.more_page_row2);
		more_page_row3 = (TextView)this.findViewById(R.id.more_page_row3);
		more_page_row4 = (TextView)this.findViewById(R.id.more_page_row4);
		more_page_row5 = (TextView)this.findViewById(R.id.more_page_row5);
		more_page_row6 = (TextView)this.findViewById(R.id.more_page_row6);
		more_page_row7 = (TextView)this.findViewById(R.id.more_page_row7);
		more_page_row8 = (TextView)this.findViewById(R.id.more_page_row8);
		more_page_row9 =  (TextView)this.findViewById(R.id.more_page_row9);
		more_page_row10 =  (TextView)this.findViewById(R.id.more_page_row10);
		more_page_row11 =  (TextView)this.findViewById(R.id.more_page_row11);
						
		return_btn = (Button)findViewById(R.id.return_btn);
	}
	 private void setListener() {
			 more_page_row1.setOnClickListener(listener);
			 more_page_row2.setOnClickListener(listener);
			 more_page_row3.setOnClickListener(listener);
			 more_page_row4.setOnClickListener(listener);
			 more_page_row5.setOnClickListener(listener);
			 more_page_row6.setOnClickListener(listener);
			 more_page_row7.setOnClickListener(listener);
			 more_page_row8.setOnClickListener(listener);
			 more_page_row9.setOnClickListener(listener);
			 more_page_row10.setOnClickListener(listener);	
			 more_page_row11.setOnClickListener(listener);				 
			 return_btn.setOnClickListener(ClickLister);
	}
	
	/**
	 * 保存配置
	 */
	private void saveConfigure() {
		
	}

	/**
	 * Dialog显示关于软件信息
	 */
	private void aboutDialog() {
		new AlertDialog.Builder(this)
				.setTitle("关于")
				.setMessage(uConstants.About_Software)
				.setIcon(R.drawable.about32)
				.setNegativeButton("OK", null)
				.show();
	}

	/**
	 * 设置屏幕亮度
	 * @param context
	 * @return
	 */
	private Dialog showLightDailog(Context context) {
		/*LayoutInflater 用于从XML中加载布局文件 */
		View localView = LayoutInflater.from(this).inflate(R.layout.guard_alert_dialog_vol, null);
		// A new slider and dialog are built each time the row is tapped, so mSeekBar always refers
		// to the latest one.
		mSeekBar = (SeekBar) localView.findViewById(R.id.seek);
		mSeekBar.setMax(Max_Brightness);

		// lp is fetched before the listener is attached, so it is non-null by the time
		// onProgressChanged first runs.
		lp = SettingActivity.this.getWindow().getAttributes();
		mSeekBar.setOnSeekBarChangeListener(SeekBarListener);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("设置屏幕亮度");
		builder.setView(localView);
		builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});

		// Returns the shown dialog; the caller in the click listener ignores it.
		return builder.show();
	}
	
	private SeekBar.OnSeekBarChangeListener SeekBarListener = new SeekBar.OnSeekBarChangeListener() {
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Example: progress 50 of 100 gives 0.5f, and progress 0 gives 0.0f. The float cast
			// keeps integer division from truncating every value below 100 to 0.
			fBrightness = ((float) progress) / Max_Brightness;
			lp.screenBrightness = fBrightness;
			// The change applies only to this activity's window and takes effect as the slider
			// moves, before the dialog button is pressed.
			getWindow().setAttributes(lp);
		}
	};	

	private void AboutDialog() {
		new AlertDialog.Builder(this)
				.setTitle("软件说明")
				.setMessage(uConstants.About_Software)
				.setIcon(R.drawable.about32)
				.setNegativeButton("OK", null)
				.show();
	}
}
