/*
 * Lets the user pick lesson MP3 files to download, charges points for each successful download and
 * shows progress in a list. onCreate loads lesson rows from the database into a feed, marks each
 * row downloaded or not by checking for its file on storage, and binds the feed to
 * downMp3_Adapter1. On the download button, checkSelected copies the adapter's click log into the
 * feed and checks the point balance, then downloadMp3Select sends the missing files to
 * DownServiceNew. The service reports back through broadcasts to CommandReceiver, which updates
 * the feed, the database and the counters. The controls stay disabled until the end broadcast
 * arrives.
 */
package com.galsario.downloadactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.galsario.English8000.Business_Feed1;
import com.galsario.English8000.Business_Item1;
import com.galsario.English8000.ProjectUtils;
import com.galsario.English8000.R;
import com.galsario.English8000.dbAdapter.Business_DataBaseAdapter;
import com.galsario.downservice.DownServiceNew;
import com.galsario.downservice.DownlaodList;
import com.galsario.downservice.DownloadItem;
import com.galsario.utils.FileUtilsNew;
import com.galsario.utils.MessageBox;
import com.galsario.utils.uConstants;

import java.util.ArrayList;
import java.util.Iterator;

import net.youmi.android.offers.OffersManager;
import net.youmi.android.offers.PointsChangeNotify;
import net.youmi.android.offers.PointsManager;

/**
 * Receives point balance changes so the points label stays current.
 */
public class ActivityDownMp3new extends Activity implements PointsChangeNotify {
	private ListView                downlistView;
	private Button                  download_btn;
	private Button                  back_btn;
	private TextView                tv_count;
	private TextView                tv_points;
	private CheckBox                chb_downstate;
	private CheckBox                all_chbSelect;	
	/**
	 * True from the start of a batch until the end broadcast; while true, the back button refuses
	 * to close the screen.
	 */
	private boolean                 isDownloading = false;
		
	private Business_Feed1         mdownMp3_Feed1;
	private  downMp3_Adapter1      mdownMp3_Adapter1;
	/**
	 * Items with select state 1 at the last check; downloadMp3Select builds its request from this
	 * list.
	 */
	private ArrayList<Business_Item1> selectedList;
	
	/**
	 * Counts every per-item broadcast of the current batch, whether it succeeded or failed;
	 * downOKcount counts only successes. Both are reset when a batch starts.
	 */
	private int   downlaodedCount = 0;
	private int   downOKcount = 0;
	
    /**
     * Registered in onCreate and unregistered in onDestroy, so progress broadcasts reach only a
     * live activity.
     */
    private CommandReceiver cmdReceive;
    
    @Override
    public void onResume() {
        super.onResume();
        displayPoints();
    }
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.download); 
        mdownMp3_Feed1 = new Business_Feed1();
        selectedList  = new ArrayList<Business_Item1>(50);
        // The storage folders must exist before any file checks or downloads use these paths.
        FileUtilsNew.createDir(ProjectUtils.getMp3SdPath());
    	FileUtilsNew.createDir(ProjectUtils.getLrcSdPath());
    	
    	findview();
        displayPoints();
    	// Loads every row, since the downloaded-only checkbox starts unchecked.
    	updateUI(true);
    	// Runs after updateUI because it walks the feed that updateUI has just loaded.
    	updateAllDownstate();
    	
        cmdReceive = new CommandReceiver(); 
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_DOWNLOAD");
        // From Android 13 a receiver that is not exported must be declared so; the download
        // broadcasts come from the app's own service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(cmdReceive, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(cmdReceive, filter);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(cmdReceive);
    }
    
    
    /**
     * The selected count comes from selectedList, so it shows the size of the last checked
     * selection, not the live checkbox state.
     */
    private void displayPointsAndState() {
    	StringBuilder sb = new StringBuilder();	
	    sb.append("  选择:").append(selectedList.size())
	    .append("  已下载:").append(String.valueOf(downlaodedCount))
	    .append("  下载成功:").append(downOKcount);	    			
	    tv_count.setText(sb.toString());
	    tv_points.setText("剩余积分："
	    		+ String.valueOf(PointsManager.getInstance(this)
						.queryPoints()));

    }

    private void displayPoints() {
		tv_points.setText("剩余积分："
				+ String.valueOf(PointsManager.getInstance(this)
						.queryPoints()));

	}


	/**
	 * Handles one per-item broadcast. On success the feed row becomes downloaded and unselected,
	 * the database row is set to 1, and 12 points are spent, with the label refreshed only if
	 * spending succeeds. On failure the row is marked -1 so it can be chosen again. Either way the
	 * batch counter goes up and the adapter gets a fresh map list built from the feed.
	 */
	private void dealDownItem(DownloadItem downitem) {
    	if(uConstants.MSG_SUCCESS == downitem.getDownstate()) {
	    	UpdateSuccessStateOfFeed(downitem.getUuid(), downitem.getDownstate());
	    	downOKcount++;
	    	updateStateOfDb(downitem.getUuid(), 1);
	    	if(PointsManager.getInstance(this).spendPoints(12)) {
	    		displayPoints();
	    	}
    	}
    	else if(uConstants.MSG_FAIL == downitem.getDownstate()) {
    		UpdateFailStateOfFeed(downitem.getUuid());
    	}
    	downlaodedCount++;    	    	    	    	    	    	
    	displayPointsAndState();    	    	    	
    	// The adapter draws from map snapshots, so feed changes appear only after new data is set
    	// and notified.
    	mdownMp3_Adapter1.setmData(mdownMp3_Feed1.getAllItemsForListView());
		mdownMp3_Adapter1.notifyDataSetChanged();
    	
    }

    
    /**
     * Finds the first feed item whose book ID matches the download's UUID and stops there. The
     * state argument is not used; the item is always set to downloaded.
     */
    private void UpdateSuccessStateOfFeed(int uuid,int state) {
    	Iterator it = mdownMp3_Feed1.getAllItems().iterator();
    	while(it.hasNext()) {
    		Business_Item1 item = (Business_Item1)it.next();
    		if(item.getBookID() == uuid) {
    			item.setMp3Downstate(1);
    			item.setSelectState(0);
    			break;
    		}
    	}
    	return;
    }
    
    private void UpdateFailStateOfFeed(int uuid) {
    	Iterator it = mdownMp3_Feed1.getAllItems().iterator();
    	while(it.hasNext()) {
    		Business_Item1 item = (Business_Item1)it.next();
    		if(item.getBookID() == uuid) {
    			item.setMp3Downstate(-1);
    			break;
    		}
    	}
    	return;
    }
    
    /**
     * Mirrors one checkbox click into the matching feed item.
     */
    private void UpdateSelectOfFeed(int uuid,int state) {
    	Iterator it = mdownMp3_Feed1.getAllItems().iterator();
    	while(it.hasNext()) {
    		Business_Item1 item = (Business_Item1)it.next();
    		if(item.getBookID() == uuid) {
    			item.setSelectState(state);
    			break;
    		}
    	}
    	return;
    }

      
    /**
     * Opens and closes a fresh database adapter for each single-row update.
     */
    private void updateStateOfDb(int uuid,int downstate) {
  
    	Business_DataBaseAdapter mDataBaseAdapter = new Business_DataBaseAdapter(this);
    	mDataBaseAdapter.open();
    	
    	mDataBaseAdapter.UpdateDownState(uuid,downstate);
    	
    	mDataBaseAdapter.close();
    	
    	return;

    }
    
    private void updateAllStateOK() {

    	Business_DataBaseAdapter mDataBaseAdapter = new Business_DataBaseAdapter(this);
    	mDataBaseAdapter.open();
    	
    	mDataBaseAdapter.UpdateAllStateOK();
    	
    	mDataBaseAdapter.close();
    	return;
    }

  
	private void findview(){
		
		downlistView     = (ListView) findViewById(R.id.down_list);
		download_btn     = (Button) findViewById(R.id.download_btn);
		all_chbSelect    = (CheckBox) findViewById(R.id.all_chbSelect);
		chb_downstate    = (CheckBox) findViewById(R.id.chb_downstate);
		back_btn         = (Button) findViewById(R.id.back_btn);
		tv_count         = (TextView) findViewById(R.id.tv_count);
		tv_points        = (TextView) findViewById(R.id.tv_points);
		
		
		all_chbSelect.setOnCheckedChangeListener(AutoListener);
		chb_downstate.setOnCheckedChangeListener(chb_downstateListener);
		download_btn.setOnClickListener(mDownloadClick);
		back_btn.setOnClickListener(mBackClick);

    }
	
     private void updateUI(boolean bAll) {
    	 
   	     mdownMp3_Feed1 = getFeedFromDb(bAll);
    	 mdownMp3_Adapter1 = new downMp3_Adapter1(ActivityDownMp3new.this ,mdownMp3_Feed1
						.getAllItemsForListView());
    	 downlistView.setAdapter(mdownMp3_Adapter1);
    	 
	
     }
     
	/**
	 * Sets every row in the database to downloaded first, then sets rows with no MP3 file on
	 * storage back to 0, so the database matches the files found. Only items in the feed just
	 * loaded are reset.
	 */
	private void updateAllDownstate() {

		updateAllStateOK();

		Iterator it = mdownMp3_Feed1.getAllItems().iterator();
		while (it.hasNext()) {
			Business_Item1 item = (Business_Item1) it.next();

			String Path = ProjectUtils.getMp3SdPath();
			String mp3name = item.getMp3Name();
			String fullmp3name = Path.concat(mp3name);
			if (!FileUtilsNew.isFileExist(fullmp3name))
				updateStateOfDb(item.getBookID(), 0);

		}

	}
	
	//全选
	private CompoundButton.OnCheckedChangeListener AutoListener= new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView,
                boolean isChecked) {
            updateUiSelect(isChecked);          
        }
    };
    
    /**
     * When checked, only rows the database reports as not downloaded are loaded. The adapter is
     * rebuilt, so its click log starts empty.
     */
    private CompoundButton.OnCheckedChangeListener chb_downstateListener= new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView,
                boolean isChecked) {
            updateUI(!isChecked);          
        }
    };
    
    //下载按钮
    private View.OnClickListener mDownloadClick = new View.OnClickListener() {
        public void onClick(View v) {
        	if(checkSelected()) {
        		downloadMp3Select();
        	}
        }
    };
    
    /**
     * Closing is refused while a batch runs, because the receiver that tracks progress is
     * unregistered once the activity is destroyed.
     */
    private View.OnClickListener mBackClick = new View.OnClickListener() {
        public void onClick(View v) {
        	if(isDownloading) {
        		new MessageBox(ActivityDownMp3new.this).showMessageTip("正在下载mp3，请不要退出。");
        		return;
        	}
        	finish();
        }
    };
    
    
    /**
     * With bAll true, rows in state 0 (not downloaded) or -1 (failed) are selected and downloaded
     * rows are cleared; with false, every row is cleared. The adapter is then refreshed from the
     * feed.
     */
    private void updateUiSelect(boolean bAll) {
    	Iterator it = mdownMp3_Feed1.getAllItems().iterator();
    	while(it.hasNext()) {
    		Business_Item1  item  = (Business_Item1)it.next();
    		if(bAll){
    		   boolean flag = ((0 == item.getMp3Downstate()) | (-1 == item.getMp3Downstate()));
    		   if(flag) {
    			   
    			    item.setSelectState(1);
    		   }
    		   else {
    			   
    			    item.setSelectState(0);
    		   }
    		}
    		else {
    			
    			 item.setSelectState(0);  
    		
    		}
    		
    	}
      
    	mdownMp3_Adapter1.setmData(mdownMp3_Feed1.getAllItemsForListView());
		mdownMp3_Adapter1.notifyDataSetChanged();      
    	      
    }
    
    //已选择的项目是否合法
    private boolean checkSelected() {
    	// Replays the adapter's click log in order, so the last click on a lesson decides its
    	// state. It then collects items in state 1 and checks that the balance covers 12 points
    	// each. For example, 3 selected items need 36 points, so a balance of 30 shows the offers
    	// dialog and returns false.
    	int count = 0;
    	boolean flag = true;
    	selectedList.clear();
    	ArrayList<selectItem> mSelectList = mdownMp3_Adapter1.getmSelectList();
    	Iterator itsel = mSelectList.iterator();
    	while(itsel.hasNext()) {
    	    selectItem selectitem = (selectItem)itsel.next();
    	    if(selectitem.isSelected())
    	    	UpdateSelectOfFeed(selectitem.getId(),1);
    	    else
    	    	UpdateSelectOfFeed(selectitem.getId(),0);
    	}
    	Iterator it = mdownMp3_Feed1.getAllItems().iterator();
    	while(it.hasNext()) {
    		Business_Item1 sitem = (Business_Item1)it.next();
    		if(sitem.getSelectState() == 1) {
    			count++;
    			selectedList.add(sitem);
    		}
    	}
    	selectedList.trimToSize();
    	if(0 == count) {
    		new MessageBox(this).showMessageTip("请选择需要下载的单元。");
    		flag  = false;
    	}
    	
    	// Points are checked even when nothing is selected; the result is false in that case
    	// anyway.
    	int CurPoint = PointsManager.getInstance(this).queryPoints();
    	int SelectedPoint = count * 12;
    	if(CurPoint < SelectedPoint) {
    		String tip = "你选择了" + count + "个项目，需要：" + 
    		             SelectedPoint + "积分,您当前积分为：" + CurPoint +
    		             "。\r\n 下载并安装精品软件，免费获取积分。马上获得积分吧！"; 
    		            
    		showMesageQuery(tip);
    		flag =false;
    	}
    	
    	return flag;
    }
    
    /**
     * Offers to open the offers wall so the user can earn points; the cancel button just closes
     * the dialog.
     */
    private void showMesageQuery(String tip){
        new AlertDialog.Builder(this)
        .setTitle("提示")
        .setMessage(tip)
        .setIcon(R.drawable.question24)
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
               
              OffersManager.getInstance(ActivityDownMp3new.this).showOffersWall();        
            }
        })
        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
 
            }
        })
       .show();
        
    }
       
    @SuppressWarnings("unchecked")
	private void downloadMp3Select() {
    		
    		// The controls are locked before the service starts. Only the end broadcast unlocks
    		// them.
    		isDownloading = true;
    		download_btn.setEnabled(false);
    		all_chbSelect.setEnabled(false);
    		back_btn.setEnabled(false);
    		downOKcount = 0;
    		downlaodedCount = 0;
    		displayPointsAndState();
    		    
    		DownlaodList mDownlaodList = new DownlaodList(); 
            ArrayList<DownloadItem> mItemList = new ArrayList<DownloadItem>(50);
    		Iterator it = selectedList.iterator();
    		while(it.hasNext()) {
    		    Business_Item1  item  = (Business_Item1)it.next();
    		    String Path = ProjectUtils.getMp3SdPath();
    		    String mp3name = item.getMp3Name();
    		    if(item.getSelectState()==1){
    		    	String fullmp3name = Path.concat(mp3name);
    		    	// Selected items whose file already exists are skipped, so the request holds
    		    	// only missing files.
    		    	if(!FileUtilsNew.isFileExist(fullmp3name)){	
    		    		String httpurl = "http://downloads.example/AndroidEnglishSoft/english8000/".concat(mp3name);
    		    		DownloadItem mDownitem = new DownloadItem();
    		    		mDownitem.setDownstate(0);
    		    		mDownitem.setUuid(item.getBookID());
    		    		mDownitem.setDowntype(uConstants.DownType.DOWNTYPE_MP3);
    		    		mDownitem.setHttpurl(httpurl);
    		    		mDownitem.setSavePath(Path);
    		    		mDownitem.setFilename(mp3name);
    		    		mItemList.add(mDownitem);
    		    	}
    		    	   		      
    		    }
    		}
    		mItemList.trimToSize();
    		mDownlaodList.setDownloadItemList(mItemList);
    		// The whole list travels to the service as one serializable extra under the key
    		// "DownlaodList".
    		Intent intent = new Intent();
    		Bundle mBundle = new Bundle();
    		mBundle.putSerializable("DownlaodList", mDownlaodList);  
    		intent.putExtras(mBundle);  
    		intent.setClass(this, DownServiceNew.class);
    		startService(intent);
    	
    }
    
	/**
	 * Reuses the existing feed object and replaces its item list, so callers that hold the feed
	 * see the new rows. The download state comes from whether the file exists. The path is passed
	 * through fillMP3Name here, unlike the plain concatenation used in updateAllDownstate. Every
	 * row starts unselected.
	 */
	private Business_Feed1 getFeedFromDb(boolean bAll) {

		Cursor cur = null;
		Business_Item1 mbusiness_info;
		int Col_bookid;
		int Col_titleEN;
		int Col_titleCN;
		int Col_mp3name;
		int Col_mp3Size;

		ArrayList<Business_Item1> itemlist = new ArrayList<Business_Item1>(400);

		Business_DataBaseAdapter mDataBaseAdapter = new Business_DataBaseAdapter(
				this);
		mDataBaseAdapter.open();
		cur = mDataBaseAdapter.getDataFromDownstate(bAll);
		// A null cursor leaves the feed with an empty list, and the adapter then shows no rows.
		if (cur != null) {
			if (cur.moveToFirst()) {
				do {		
					mbusiness_info = new Business_Item1();
					Col_bookid = cur.getColumnIndex("bookID");
					int bookid = cur.getInt(Col_bookid);
					mbusiness_info.setBookID(bookid);
					Col_titleEN = cur.getColumnIndex("title");
					String titleEN = cur.getString(Col_titleEN);
					mbusiness_info.setTitle(titleEN);					
					Col_titleCN = cur.getColumnIndex("titleCN");
					String titlecn = cur.getString(Col_titleCN);
					mbusiness_info.setTitleCN(titlecn);
					Col_mp3name = cur.getColumnIndex("audioname");
					String mp3name = cur.getString(Col_mp3name);
					mbusiness_info.setMp3Name(mp3name);
					String Path = ProjectUtils.getMp3SdPath();
					String fullmp3name = FileUtilsNew.fillMP3Name(Path.concat(mbusiness_info.getMp3Name()));

					if (FileUtilsNew.isFileExist(fullmp3name)) {
						mbusiness_info.setMp3Downstate(1);
					} else {
						mbusiness_info.setMp3Downstate(0);
					}

					Col_mp3Size = cur.getColumnIndex("mp3Size");
					String mp3size = cur.getString(Col_mp3Size);
				    mbusiness_info.setMp3Size(mp3size);
				    mbusiness_info.setSelectState(0);
					itemlist.add(mbusiness_info);
				} while (cur.moveToNext());
			}
			cur.close();
		}
		mDataBaseAdapter.close();
		itemlist.trimToSize();
		mdownMp3_Feed1.setItemlist(itemlist);
		return mdownMp3_Feed1;
	}
	
	
	/**
	 * Handles the service's two commands: one carries a finished DownloadItem, the other marks the
	 * end of the batch.
	 */
	class CommandReceiver extends BroadcastReceiver {  
	    public void onReceive(Context context, Intent intent) {  
	        String cmd = intent.getStringExtra("cmd");  
	        if(cmd.equals("COMMADN_DOWNLOAD")){ 
	            DownloadItem downitem = (DownloadItem)intent.getSerializableExtra(DownServiceNew.DOWNLOADITEM);
	            dealDownItem(downitem);
	        }else if(cmd.equals("COMMADN_DOWNEND")){  
	        	// The end of the batch unlocks the controls and empties the click log, so the next
	        	// check starts only from new clicks.
	        	download_btn.setEnabled(true);
	    		back_btn.setEnabled(true);
	    		all_chbSelect.setEnabled(true);
	    		isDownloading = false;
	    		mdownMp3_Adapter1.clearList();
	        }  
	    }  
	}

	@Override
	public void onPointBalanceChange(int arg0) {
		displayPoints();
		
	}
	
}
