/*
 * Vertical compound view showing a ProgressBar with a percentage and a "current / max" label.
 * Starting values come from XML attributes and are overridden by positive constructor arguments.
 * Every public update stores the raw value and then calls updateProgress, which clamps for
 * display, redraws and notifies the listener. Updates must run on the UI thread.
 */
package com.syrotro.technologytemplate.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrotro.technologytemplate.R;

/**
 * 自定义可显示进度（百分比），可设置进度最大值的进度条指示器
 */
public class CustomProgressIndicator extends LinearLayout {

    private Context mContext;
    private TextView mProgressPercentView;
    private TextView mProgressValueView;
    private ProgressBar mProgress;
    /**
     * Stored unclamped, possibly negative or above the max; clamping happens only when the value
     * is displayed.
     */
    private int mCurProgressValue;
    private int mMaxProgressValue;
    /**
     * Null during construction, so the initial redraw in initView never notifies anyone.
     */
    private ProgressIndicatorListener mListener = null;

    public interface ProgressIndicatorListener {
        /**
         * 进度事件通告
         *
         * @param progressValue 当前最新进度值
         */
        void onProgress(int progressValue);

        /**
         * 完成事件通告
         */
        void onComplete();
    }

    public CustomProgressIndicator(Context context) {
        // All constructors chain to the four-argument one; null arguments keep the attribute
        // values.
        this(context, null, null, null);
    }

    public CustomProgressIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, null, null);
    }

    public CustomProgressIndicator(Context context, Integer initProgressValue, Integer maxProgressValue) {
        this(context, null, initProgressValue, maxProgressValue);
    }

    /**
     * 自定义进度条构造方法
     * @param context 上下文
     * @param attrs 布局文件中通过自定义属性来设置进度条值，注意：若有传参则取传参优先
     * @param initProgressValue 传参控制初始进度值，注意，若有传参（大于0）则进度条初始值将取传参优先
     * @param maxProgressValue 传参控制最大进度值，注意，若有传参（大于0）则进度条最大值将取传参优先
     */
    public CustomProgressIndicator(Context context, AttributeSet attrs, Integer initProgressValue
            , Integer maxProgressValue) {
        super(context, attrs);

        mContext = context;

        //自定义属性初始化
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.tt_CustomProgressIndicator);
        // Both values default to 0 when the attribute is absent.
        mCurProgressValue = typedArray.getInt(
                R.styleable.tt_CustomProgressIndicator_tt_initProgressValue, 0);
        mMaxProgressValue = typedArray.getInt(
                R.styleable.tt_CustomProgressIndicator_tt_maxProgressValue, 0);
        typedArray.recycle();

        // Only a positive argument overrides; for example, XML initial 30 with argument 0 stays
        // 30.
        if(initProgressValue != null && initProgressValue.intValue() > 0) {
            mCurProgressValue = initProgressValue;
        }

        //传参大于0时优先取此传参
        if(maxProgressValue != null && maxProgressValue.intValue() > 0) {
            mMaxProgressValue = maxProgressValue;
        }

        initView();
    }

    private void initView() {
        this.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        this.setLayoutParams(params);

        // Inflates the child layout directly into this view, so the findViewById calls below
        // search its children.
        LayoutInflater.from(mContext).inflate(R.layout.tt_custom_view_progress_indicator, this, true);
        mProgress = (ProgressBar)findViewById(R.id.progress_indicator_bar);
        mProgressPercentView = (TextView)findViewById(R.id.progress_indicator_percent);
        mProgressValueView = (TextView)findViewById(R.id.progress_indicator_value);

        updateProgress(mCurProgressValue, mMaxProgressValue);
    }

    private void updateProgress(int currentValue, int maxValue) {
        // Negatives clamp to 0. A max of 0 blanks both labels and forces current to 0. A current
        // above the max is capped at the max.
        if (currentValue <= 0) {
            currentValue = 0;
        }
        if (maxValue <= 0) {
            maxValue = 0;
        }

        if (maxValue != 0) {
            if (currentValue <= maxValue) {
                // Integer division truncates: current 1 of max 3 shows 33%, and current 7 of max
                // 20 shows 35% and "7 / 20".
                mProgressPercentView.setText((currentValue*100)/maxValue + "%");
                mProgressValueView.setText(currentValue + " / " + maxValue);
            } else {
                currentValue = maxValue;
                mProgressPercentView.setText((currentValue*100)/maxValue + "%");
                mProgressValueView.setText(currentValue + " / " + maxValue);
            }
        } else {
            currentValue = 0;
            mProgressPercentView.setText("");
            mProgressValueView.setText("");
        }

        mProgress.setMax(maxValue);
        mProgress.setProgress(currentValue);

        //进度差异事件通告
        if(mListener != null) {
            mListener.onProgress(currentValue);

            // Fires whenever the clamped current equals the max, including the 0/0 case and every
            // repeat update at the max.
            if(currentValue == maxValue) {
                mListener.onComplete();
            }
        }
    }

    /**
     * 更新进度最大值
     * 若none UI 线程调用，需要再活动中调用runOnUiThread方法
     * @param maxValue 最大值
     */
    public void updateProgressBarMaxValue(int maxValue) {
        // Stored as given; a non-positive max is shown as an empty indicator.
        mMaxProgressValue = maxValue;
        updateProgress(mCurProgressValue, mMaxProgressValue);
    }

    /**
     * 更新进度值
     * 若none UI 线程调用，需要再活动中调用runOnUiThread方法
     * @param currentValue 当前值
     */
    public void updateProgressBarValue(int currentValue) {
        // Kept unclamped, so a value capped earlier can reappear: 30 with max 20 shows 20/20, and
        // raising the max to 40 then shows 30/40.
        mCurProgressValue = currentValue;
        updateProgress(mCurProgressValue, mMaxProgressValue);
    }

    /**
     * 设置进度指示监听器
     * @param listener 监听器
     */
    public void setOnProgressIndicatorListener(ProgressIndicatorListener listener) {
        mListener = listener;
    }
}
