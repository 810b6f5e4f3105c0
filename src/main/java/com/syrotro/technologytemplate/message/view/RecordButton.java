/*
 * Push-to-talk button that records AMR audio into a 3GP file while held. A press requests audio
 * focus, shows a centred indicator dialog and starts a MediaRecorder; a release stops it and hands
 * the file path and duration to the listener. Dragging more than 50 pixels above the button marks
 * the recording as cancelled, and a cancelled, failed or under-two-second recording is deleted
 * instead. Meanwhile a background thread samples the amplitude every 200 ms and posts a level to a
 * handler that swaps the microphone image.
 */
package com.syrotro.technologytemplate.message.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrotro.mup.utils.FileUtils;
import com.syrotro.mup.utils.TimeUtils;
import com.syrotro.technologytemplate.message.R;
import com.syrotro.technologytemplate.message.voice.Voice;

import java.io.File;
import java.io.IOException;

public class RecordButton extends Button {
	private final static String TAG = RecordButton.class.getSimpleName();
	private Context mContext;
	private MediaRecorder recorder;
	private ObtainDecibelThread thread;
	private Handler volumeHandler;
	private OnFinishedRecordListener finishedListener;

	private String mFileName = null;
	private String mPath = "";
	private long startTime;
	private Dialog recordIndicator;
	private ImageView mStatusImage;
	private TextView mStatusTv;
	/**
	 * Recordings shorter than this many milliseconds are discarded as too short.
	 */
	private static final int MIN_INTERVAL_TIME = 2000; // 2s
	private static final String RECORD_FORMAT = ".3gp";

    /**
     * Indexed by the levels 0 to 3 that the sampling thread posts.
     */
    private static int[] res = { R.drawable.tt_mic_2, R.drawable.tt_mic_3,
                    R.drawable.tt_mic_4, R.drawable.tt_mic_5 };
	/**
	 * Set by drag, cancel and reset events on the UI thread; read by finishRecord and the volume
	 * handler.
	 */
	boolean isCancel = false;
	private boolean recordFailed = false;

	public RecordButton(Context context) {
		super(context);
		mContext = context;
		this.init();
	}

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		this.init();

	}

	public RecordButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		this.init();

	}

	public void setSavePath(String path) {
		mPath = path;
	}

	public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
		finishedListener = listener;
	}

	@SuppressLint("HandlerLeak")
	private void init() {
		// Created in the constructor with no looper argument, so it runs on the thread that built
		// the view; this lets the sampling thread change the image. While cancelled, the back
		// drawable replaces the level image.
		volumeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (mStatusImage != null) {
					int resid = res[msg.what];
					if (isCancel) {
						resid = R.drawable.tt_back;
					}
					mStatusImage.setImageResource(resid);
				}
			}
		};
	}

	private static final int CANCEL_SCROLL_UP_DISTANCE = 50;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			Voice.getInstance(mContext).requestAudioFocus();
			startRecord();
			this.setBackgroundResource(R.drawable.tt_icon_bg);
			break;
		case MotionEvent.ACTION_CANCEL:
			// The gesture was taken away, so the recording is discarded.
			isCancel = true;
			// fall through
		case MotionEvent.ACTION_UP:
			// Focus is released and the recording finished on both a normal release and a
			// cancelled gesture.
			Voice.getInstance(mContext).abandonAudioFocus();
			finishRecord();
			this.setBackgroundResource(R.drawable.tt_core_input_bg);
			break;
		case MotionEvent.ACTION_MOVE:
			Log.d(TAG, "move y : " + event.getY());
			// Y is relative to the button's top, so a finger 60 px above cancels and moving back
			// below that line restores; the status text only changes when the state switches.
			if (event.getY() < -CANCEL_SCROLL_UP_DISTANCE) {
				if (!isCancel) {
					isCancel = true;
					mStatusTv
							.setText(R.string.tt_public_hand_up_cancel_recording);
				}
			} else {
				if (isCancel) {
					isCancel = false;
					mStatusTv
							.setText(R.string.tt_public_scroll_up_cancel_recording);
				}
			}
			break;
		}
		return true;
	}
	
	// 避免对话框关闭缝隙录音未停止
	private final DialogInterface.OnDismissListener onDismiss = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			stopRecording();
		}
	};
	
	/**
	 * Built once on the first press and reused; mStatusTv and mStatusImage exist only after this
	 * has run.
	 */
	private void initDialog() {
		if (recordIndicator == null) {
			recordIndicator = new Dialog(getContext(),
					R.style.tt_titleDialogListTheme);
			android.view.WindowManager.LayoutParams attributes = recordIndicator
					.getWindow().getAttributes();
			attributes.gravity = Gravity.CENTER;
			LayoutInflater inflater = LayoutInflater.from(getContext());
			View view = inflater.inflate(R.layout.tt_public_make_record, null);
			mStatusTv = (TextView) view.findViewById(R.id.status_text);
			recordIndicator.setContentView(view);
			mStatusImage = (ImageView) view.findViewById(R.id.recoding_status);
			recordIndicator.setOnDismissListener(onDismiss);
		}

	}
	
	private void startRecord() {
		initDialog();
		// 避免重复点击
		long endTime = System.currentTimeMillis();
		// A press less than 200 ms after the last accepted one returns early without updating
		// startTime or starting a recorder.
		if ((endTime - startTime) >= 200) {
			startTime = endTime;
		} else {
			return;
		}

		FileUtils.createDir(mPath);
		// The file name is the save path with a timestamp and .3gp appended directly, so the path
		// must end with its own separator.
		mFileName = mPath + TimeUtils.getNowTimeTick() + RECORD_FORMAT;

		mStatusTv.setText(R.string.tt_public_scroll_up_cancel_recording);
		mStatusImage.setImageResource(R.drawable.tt_mic_2);
		recordIndicator.show();
		isCancel = false;
		recordFailed = false;
		// Any failure while preparing or starting sets recordFailed, so finishRecord deletes the
		// file instead of delivering it.
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(mFileName);
			recorder.prepare();
			recorder.start();
			thread = new ObtainDecibelThread();
			thread.start();
		} catch (IOException e) {
			Log.i(TAG, "录音异常.start()捕获");
			e.printStackTrace();
			recordFailed = true;
			releaseRecorder();
		} catch (RuntimeException e) {
			e.printStackTrace();
			recordFailed = true;
			releaseRecorder();
		}
	}

	private void finishRecord() {
		stopRecording();
		recordIndicator.dismiss();

		// Measured from the accepted press: 1500 ms gives the too-short toast and deletes the
		// file, while 2500 ms is delivered.
		long intervalTime = System.currentTimeMillis() - startTime;
		if (recordFailed || intervalTime < MIN_INTERVAL_TIME || isCancel) {
			
		    // Cancelled recordings are deleted silently; failed ones also show the too-short
		    // toast.
		    if(!isCancel){
                Toast.makeText(getContext(), "时间太短！",
                                Toast.LENGTH_SHORT).show();
            }
			File file = new File(mFileName);
			file.delete();
		} else {
			if (finishedListener != null) {
				finishedListener.onFinishedRecord(mFileName, intervalTime);
			}
			// Clearing mFileName hands the delivered file over to the listener.
			isCancel = false;
			mFileName = null;
		}
	}

	/**
	 * Shares the button's lock with the sampling loop: the thread is told to exit and the recorder
	 * is cleared under that lock, so the loop either reads amplitude before stop or sees null and
	 * ends.
	 */
	private synchronized void stopRecording() {
		if (recorder != null) {
			try {
				if (thread != null) {
					thread.exit();
					thread = null;
				}
				recorder.stop();
				recorder.release();
				recorder = null;
			} catch (Exception e) {
				Log.i("录音异常.stop()捕获", "RecordButton类230行");
				releaseRecorder();
			}
		}
	}

	private void releaseRecorder() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}

	public interface OnFinishedRecordListener {
		public void onFinishedRecord(String audioPath, long time);
	}

	private class ObtainDecibelThread extends Thread {

		/**
		 * Volatile so the loop sees exit() from the UI thread without taking the lock.
		 */
		private volatile boolean running = true;

		public void exit() {
			running = false;
		}

		@Override
		public void run() {
			while (running) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				int x;
				synchronized (RecordButton.this) {
					// Checked again under the lock because the recorder may have been stopped
					// during the sleep.
					if (recorder == null || !running) {
						break;
					}
					x = recorder.getMaxAmplitude();
				}
				if (x != 0) {
					// The level is ten times log10 of the amplitude: 100 gives 20 (level 0), 1000
					// gives 30 (level 1), 5000 gives 36 (level 2) and 10000 gives 40 (level 3); a
					// zero reading posts nothing.
					int f = (int) (10 * Math.log(x) / Math.log(10));
					if (f < 26)
						volumeHandler.sendEmptyMessage(0);
					else if (f < 32)
						volumeHandler.sendEmptyMessage(1);
					else if (f < 38)
						volumeHandler.sendEmptyMessage(2);
					else
						volumeHandler.sendEmptyMessage(3);
				}
			}
		}
	}

	public String getPath() {
		return this.mPath;
	}
}
