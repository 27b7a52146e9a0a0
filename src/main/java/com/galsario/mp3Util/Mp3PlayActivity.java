/*
 * Plays one unit's MP3 while showing its lyric text and highlighting the sentence being heard.
 * onCreate reads a Business_Item1 from the intent, builds the MP3 and lyric paths, and copies the
 * lyric from assets when it is absent. It then parses the lyric into SentenceList and shows every
 * sentence, one per line. The play button moves between first play, pause and resume through
 * bPlaying and bPause. During playback a worker thread polls the player position and posts each
 * newly reached sentence index to a main-thread handler, which colours that sentence red and
 * scrolls; preIndex, preEnd and preLines carry state between these steps.
 */
package com.galsario.mp3Util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galsario.English8000.Business_Activity2;
import com.galsario.English8000.Business_Item1;
import com.galsario.English8000.ProjectUtils;
import com.galsario.English8000.R;
import com.galsario.utils.FileUtilsNew;
import com.galsario.utils.MessageBox;
import com.galsario.utils.copyAssetsFiles;
import com.galsario.utils.uConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class Mp3PlayActivity extends Activity {

	private MediaPlayer mMediaPlayer;
	private TextView mp3_play, mp3_priour, mp3_Next, mp3_modecomm;
	private TextView textviewLrc;
	private TextView tlzx_Title3;
	// 主线程更新
	private Handler messageHandler;
	private Thread threadUI;

	// 文件路径
	private String fullMp3Name, fullLrcname;

	// Shared with the worker thread.
	private volatile boolean bPlaying = false;
	private boolean bPause = false;
	/**
	 * Index of the last sentence posted to the handler; the worker posts only when the current
	 * index differs, so each sentence is sent once as playback passes through it.
	 */
	private volatile int preIndex = -1;
	/**
	 * Offset in the lyric text just past the last highlighted sentence; the next search starts
	 * here so that a repeated line matches its later occurrence.
	 */
	private int preEnd = 0;
	/**
	 * Number of wrapped lines the last highlighted sentence took; the next highlight scrolls down
	 * by this many line heights.
	 */
	private int preLines = 0;
	private boolean bDownloading = false;
	/**
	 * Parsed sentences in text order; the list index is what the worker sends and the handler
	 * reads back.
	 */
	private ArrayList<Sentence> SentenceList = new ArrayList<Sentence>(50);
	private Business_Item1 mBusiness_Item1;

	// onDestroy事件
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the worker thread, which would otherwise poll for ever.
		threadUI.interrupt();

		if (mMediaPlayer != null) {
			mMediaPlayer.release();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Clearing the flag makes the worker thread stop posting updates.
		bPlaying = false;

		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only playback is paused: a screen left before any playback still starts from the top.
		if (bPlaying) {
			ActionPause();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.mp3_play);

		mMediaPlayer = new MediaPlayer();

		// The PARAM_VALUE extra must be present, because its MP3 and lyric names are read straight
		// away.
		mBusiness_Item1 = (Business_Item1) getIntent().getSerializableExtra(
				uConstants.PARAM_VALUE);

		// region 根据文件名拼成完整的路径
		String mp3fullname = ProjectUtils.getMp3SdPath().concat(
				mBusiness_Item1.getMp3Name());
		fullMp3Name = FileUtilsNew.fillMP3Name(mp3fullname);

		String lrcfullname = ProjectUtils.getLrcSdPath().concat(
				mBusiness_Item1.getLrc());
		fullLrcname = FileUtilsNew.fillLrcName(lrcfullname);
		// endregion

		// 歌词文件不存在时从assets复制
		if (!FileUtilsNew.isFileExist(fullLrcname)) {
			copyAssetsFiles caf = new copyAssetsFiles(this);
			String srcfile = uConstants.FOLDER_Assets_LRC.concat(mBusiness_Item1.getLrc());
			caf.copyOneFile(srcfile, fullLrcname);
		}

		// Views must be found before the lyric is shown, because displaysentence writes into
		// textviewLrc.
		FindView();
		setListener();

		// 处理歌词 并显示歌词
		readlrc(fullLrcname);
		displaysentence();

		Looper looper = Looper.myLooper();
		// onCreate runs on the main thread, so this handler delivers its messages there, where
		// view changes are allowed.
		messageHandler = new MessageHandler(looper);
		// 这个handler与主线程的消息队列关联了
		threadUI = new Thread(new UIUpdateThread());

		tlzx_Title3.setText(mBusiness_Item1.getTitleCN());
	}

	// 获取view
	private void FindView() {
		textviewLrc = (TextView) findViewById(R.id.textviewLrc);
		mp3_play = (TextView) findViewById(R.id.mp3_play);
		mp3_priour = (TextView) findViewById(R.id.mp3_priour);
		mp3_Next = (TextView) findViewById(R.id.mp3_Next);
		mp3_modecomm = (TextView) findViewById(R.id.mp3_modecomm);
		tlzx_Title3 = (TextView) findViewById(R.id.tlzx_Title3);

		mp3_play.setBackgroundResource(R.drawable.play32);
		mp3_Next.setBackgroundResource(R.drawable.back);
		mp3_priour.setBackgroundResource(R.drawable.back);
		mp3_modecomm.setBackgroundResource(R.drawable.back);
	}

	private void setListener() {
		mp3_play.setOnClickListener(textClickListene);
		mp3_Next.setOnClickListener(textClickListene);
		mp3_priour.setOnClickListener(textClickListene);
		mp3_modecomm.setOnClickListener(textClickListene);
	}

	private View.OnClickListener textClickListene = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.mp3_play:// 播放
				// The file is checked on every press, so a missing MP3 shows the download tip and
				// leaves the play state unchanged.
				if (FileUtilsNew.isFileExist(fullMp3Name)) {
					// 正在播放--暂停
					if (bPlaying) {
						ActionPause();
						// 已暂停--继续
					} else if (bPause) {
						ActionGoon();
					}
					// 初次播放
					else {
						ActionPlay();
					}
				} else {
					new MessageBox(Mp3PlayActivity.this)
							.showMessageTip("该单元对应的mp3文件不存在，请查看操作说明中MP3的下载方法。");
				}
				break;

			case R.id.mp3_modecomm:// 回到列表
				Intent itemintent = new Intent(Mp3PlayActivity.this,
						Business_Activity2.class);// 创建Intent对象
				Bundle b = new Bundle();
				b.putSerializable(uConstants.PARAM_VALUE, mBusiness_Item1); // 序列化对象

				itemintent.putExtras(b); // 在Intent对象当中添加数据

				// The item is returned to the caller along with the result.
				setResult(RESULT_OK, itemintent); // 向上一个Activity返回数据

				Mp3PlayActivity.this.finish();// 结束当前的Activity
				break;
			}
		}
	};

	private void setPlayJpg() {
		if (bPlaying) {
			mp3_play.setBackgroundResource(R.drawable.pause32);
		} else {
			mp3_play.setBackgroundResource(R.drawable.play32);
		}
	}

	// 读取歌词到list
	private void readlrc(String lrcname) {

		// If reading fails, SentenceList keeps its empty initial list, so no text is shown and the
		// worker never finds a sentence.
		boolean bOK = true;
		lrcUtils util = new lrcUtils(lrcname);

		try {
			util.readfile();
		} catch (UnsupportedEncodingException e) {
			bOK = false;
		} catch (FileNotFoundException e) {
			bOK = false;
		}
		if (bOK) {
			SentenceList = util.getList();
		} else {
			new MessageBox(this).showMessageTip(R.string.tip_ErrorLrc);
		}

	}

	// 将歌词显示在textview里
	private void displaysentence() {

		// Each sentence takes one line; the handler later searches this exact text for sentence
		// content, so the two must stay in step.
		StringBuffer sb = new StringBuffer();
		for (Sentence item : SentenceList) {
			sb.append(item.getContent());
			sb.append("\n");
		}

		textviewLrc.setText(sb.toString());

		textviewLrc.scrollTo(0, 0);

	}

	// ================================播放事件=============================

	private void ActionStop() {
		bPlaying = false;
		bPause = true;
		mMediaPlayer.pause();
		setPlayJpg();

	}

	// bPlaying false idles the worker thread; true sets it working again.
	private void ActionPause() {
		mMediaPlayer.pause();

		bPlaying = false;
		bPause = true;
		setPlayJpg();
	}

	private void ActionGoon() {
		mMediaPlayer.start();

		bPlaying = true;
		bPause = false;
		setPlayJpg();
	}

	private void ActionPlay() {
		boolean bOK = true;
		// reset returns the player to its idle state so a new source can be set even after an
		// earlier play.
		mMediaPlayer.reset();
		try {
			File file = new File(fullMp3Name);
			FileInputStream fis = new FileInputStream(file);
			try {
				mMediaPlayer.setDataSource(fis.getFD());
			} finally {
				fis.close();
			}

			// 同步调用该方法会阻塞调用线程
			mMediaPlayer.prepare();

		} catch (IllegalArgumentException e) {
			bOK = false;
		} catch (IllegalStateException e) {
			bOK = false;
		} catch (IOException e) {
			bOK = false;
		}

		if (bOK) {
			// A thread can be started only once; on a later play it is running already.
			if (Thread.State.NEW == threadUI.getState()) {
				threadUI.start();
			}

			mMediaPlayer.seekTo(0);
			mMediaPlayer.start();

			// Resetting these restarts the change detection, the highlight search and the
			// scrolling from the top of the text.
			preIndex = -1;
			preEnd = 0;
			preLines = 0;
			textviewLrc.scrollTo(0, 0);

			bPlaying = true;
			bPause = false;
			setPlayJpg();

		} else {
			new MessageBox(this).showMessageTip("该mp3文件存在问题，不能播放。");
		}
	}

	class UIUpdateThread implements Runnable {
		/**
		 * Poll interval in milliseconds; a highlight can trail the audio by up to about this much.
		 */
		long sleeptime = 200;

		@Override
		public void run() {

			while (true) {

				try {
					Thread.sleep(sleeptime);
				} catch (InterruptedException e) {
					return;
				}

				if (bPlaying && !bDownloading) {
					if (!mMediaPlayer.isPlaying()) {
						// When the track has ended the flag is cleared so later passes idle; this
						// pass still reads the position once more.
						bPlaying = false;
					}

					int time = mMediaPlayer.getCurrentPosition();
					int index = getNowSentenceIndex(time);
					// A negative index means no sentence covers the position, so nothing is posted
					// and the last highlight stays.
					if (preIndex != index && index >= 0) {
						Message message = Message.obtain();
						message.arg1 = index;
						messageHandler.sendMessage(message);

						preIndex = index;

					}
				}

			}

		}

	}

	// 获取当前播放位置的索引号
	int getNowSentenceIndex(long t) {
		Sentence item;
		// Linear scan returning the first sentence whose isInTime reports true for t, or -1 when
		// none does or the list is empty.
		for (int i = 0; i < SentenceList.size(); i++) {
			item = SentenceList.get(i);
			if (item.isInTime(t)) {
				return i;
			}
		}
		return -1;
	}

	class MessageHandler extends Handler {
		public MessageHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			String all = textviewLrc.getText().toString();
			Sentence item = SentenceList.get(msg.arg1);
			String one = item.getContent();
			// 滚动到指定段
			ScrollToSentence(all, one);
		}

		// 滚动并修改颜色
		private void ScrollToSentence(String all, String one) {

			// Messages handled while playback is paused or stopped change nothing.
			if (bPlaying) {

				Log.v("test", "one=" + one);
				// For the text "A\nB\nA\n" the first A gives start 0 and end 1; B searches from 1
				// and gives start 2 and end 3; the second A searches from 3 and gives start 4, not
				// 0.
				int start = preEnd + all.substring(preEnd).indexOf(one);
				int end = start + one.length();
				preEnd = end;

				// A fresh builder over the plain text drops the previous span, so only one
				// sentence is red at a time.
				SpannableStringBuilder style = new SpannableStringBuilder(all);
				style.setSpan(new ForegroundColorSpan(Color.RED), start, end,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				textviewLrc.setText(style);

				Log.v("mytag", "preLines=" + preLines);
				// 按上一句所占行数向下滚动
				textviewLrc
						.scrollBy(0, preLines * textviewLrc.getLineHeight());

				Paint paint = textviewLrc.getPaint();

				// Measured after the scroll, this count is used by the next sentence.
				preLines = TextviewUtils.countLines(paint,
						textviewLrc.getWidth(), one);

			}
		}

	}

}
