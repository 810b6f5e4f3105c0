/*
 * Pairs a seek bar with a percentage label. The bar's maximum starts at 100, setCurrentProgress
 * moves the bar and the label together, and the caller's ProgressChangeListener hears the value
 * only when the user lets go of the thumb.
 */
package com.syrotro.tt.task.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syrotro.mup.progress.SeekBarCompat;
import com.syrotro.tt.task.R;

public class TaskSeekBarItem extends LinearLayout{

    private SeekBarCompat mTaskAddPercentSeekbar;
    private TextView mTaskAddPercentEndText;

    private ProgressChangeListener mProgressChangeListener;

    public interface ProgressChangeListener {
        void onChangedProgress(int progress);
    }

    public TaskSeekBarItem(Context context) {
        super(context);
        init(context);
    }


    public TaskSeekBarItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TaskSeekBarItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_task_seek_bar, this);
        mTaskAddPercentSeekbar = (SeekBarCompat)findViewById(R.id.task_add_percent_seekbar);
        mTaskAddPercentEndText = (TextView)findViewById(R.id.task_add_percent_end_text);
        // A default range of 100 steps lets the progress read directly as a percentage. setMax can
        // change the range, but the label still appends % to the raw value, so with a max of 200 a
        // progress of 100 shows 100%.
        mTaskAddPercentSeekbar.setMax(100);
        mTaskAddPercentSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Reported once per drag, at release, rather than on every intermediate step; progress
            // set from code does not reach the listener.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mProgressChangeListener != null) {
                    mProgressChangeListener.onChangedProgress(seekBar.getProgress());
                    setCurrentProgressText(seekBar.getProgress());
                }
            }
        });

    }


    public void setMax(int max) {
        mTaskAddPercentSeekbar.setMax(max);
    }

    /**
     * Moves the bar and rewrites the label without notifying the listener.
     */
    public void setCurrentProgress(int progress) {
        mTaskAddPercentSeekbar.setProgress(progress);
        setCurrentProgressText(progress);
    }

    private void setCurrentProgressText(int progress) {
        mTaskAddPercentEndText.setText(progress + "%");
    }


    public void setProgressChangeListener(ProgressChangeListener progressChangeListener) {
        this.mProgressChangeListener = progressChangeListener;
    }
}
