/*
 * Draws the 27 entries of LETTERS as a vertical strip and maps each touch to an entry by its share
 * of the view height. mChoose ties the two together: dispatchTouchEvent sets it and onDraw reads
 * it. The listener and the optional dialog TextView hear about a touch only when the touched entry
 * changes. Lifting or cancelling the touch clears the highlight and hides the dialog.
 */
package com.pm360.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧的字母索引条：按住或滑过某个字母时回调，并在中间的提示框中显示该字母
 */
public class SideBar extends View {

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener mListener;
    /**
     * Index into LETTERS of the highlighted entry; -1 while no touch is in progress.
     */
    private int mChoose = -1;
    private final Paint mPaint = new Paint();
    private TextView mTextDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 显示当前字母的提示框 */
    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division gives every letter an equal slot. For example, a height of 540 gives 20
        // px each, and any leftover pixels stay empty at the bottom.
        int singleHeight = height / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#2C7BE5") : Color.parseColor("#666666"));
            mPaint.setTypeface(Typeface.DEFAULT_BOLD);
            mPaint.setAntiAlias(true);
            // 11 density-independent units converted to pixels by the screen density, set again on
            // each pass because of the reset below.
            mPaint.setTextSize(getResources().getDisplayMetrics().density * 11);
            float xPos = width / 2 - mPaint.measureText(LETTERS[i]) / 2;
            // The baseline sits at the bottom of slot i, so letter 0 is drawn at y = singleHeight.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], xPos, yPos, mPaint);
            // Reset so the highlight colour cannot leak into the next letter; the loop sets every
            // paint property again on each pass.
            mPaint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final int oldChoose = mChoose;
        // Turns the touch height into an index. For example, y 270 of 540 gives 0.5 * 27 = 13.5,
        // truncated to 13 ("N"). Touches well above or below the view give indexes out of range,
        // which the branch below ignores.
        final int c = (int) (event.getY() / getHeight() * LETTERS.length);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            invalidate();
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
        } else if (oldChoose != c && c >= 0 && c < LETTERS.length) {
            if (mListener != null) {
                mListener.onTouchingLetterChanged(LETTERS[c]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(LETTERS[c]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
            mChoose = c;
            invalidate();
        }
        // Always consumes the event, so the bar keeps getting the move and up events of the same
        // gesture.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
