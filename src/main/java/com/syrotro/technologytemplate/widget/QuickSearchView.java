/*
 * Draws a vertical letter index inside a rounded, bordered background and turns touches along it
 * into letter selections. The letters come from a comma-separated style attribute or default to
 * A–Z. During a touch, the y position picks a letter, which is reported to the listener, shown in
 * an optional TextView and drawn bold. Releasing the touch clears the selection. showView and
 * goneView fade the shared alpha value on background threads, which post messages to a Handler so
 * redraws and visibility changes run on the thread that created the view.
 */
package com.syrotro.technologytemplate.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.technologytemplate.R;

import org.apache.log4j.Logger;

public class QuickSearchView extends View {

	private Logger logger = Logger.getLogger(QuickSearchView.class);
	
	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z" };

	private String[] letters;
	/**
	 * -1 means no letter is selected.
	 */
	private int choose = -1;
	private Paint paint = new Paint();
	private Paint criclePaint;
	private Paint bgPaint;
	private TextView mTextDialog;

	/**
	 * Ranges 0..255 and replaces the alpha byte of every color drawn, which is how the fade works.
	 */
	private int alpha = 255;
	private boolean isShow = false;

	private static final int UPDATEVIEW = 1;
	private static final int SHOWVIEW = 2;
	private static final int GONEVIEW = 3;

	private int margTop;
	private int margBottom;

	private int normalTextColor;
	private int selectedTextColor;
	private int borderColor;
	private int backgroundColor;
	private int dotColor;
	private String letterStr;

	public QuickSearchView(Context context) {
		this(context, null);
	}

	public QuickSearchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public QuickSearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// set default value first
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.tt_quick_search_view);
		// The default colors have no alpha byte, but drawing always replaces it with alpha; for
		// example, 0x9b9b9b at alpha 255 is drawn as 0xFF9B9B9B.
		normalTextColor = a.getColor(
				R.styleable.tt_quick_search_view_tt_sidebar_normal_text_color,
				0x9b9b9b);
		selectedTextColor = a
				.getColor(
						R.styleable.tt_quick_search_view_tt_sidebar_selected_text_color,
						0x28A0FE);
		borderColor = a.getColor(
				R.styleable.tt_quick_search_view_tt_sidebar_border_color,
				0xD0D0D0);
		backgroundColor = a.getColor(
				R.styleable.tt_quick_search_view_tt_sidebar_background,
				0xFFFFFF);
		dotColor = a.getColor(
				R.styleable.tt_quick_search_view_tt_sidebar_dot_color,
				selectedTextColor);
		letterStr = a
				.getString(R.styleable.tt_quick_search_view_tt_sidebar_letter);
		// A missing or empty attribute falls back to A–Z; otherwise "A,B,#" gives {"A","B","#"}.
		if (TextUtils.isEmpty(letterStr))
			letters = LETTERS;
		else
			try {
				letters = letterStr.split(",");
			} catch (Exception e) {
				logger.error("字符索引转换失败", e);
				letters = LETTERS;
			}

		a.recycle();

		init();
	}

	private void init() {
		criclePaint = new Paint();
		criclePaint.setAntiAlias(true);
		bgPaint = new Paint();
		bgPaint.setAntiAlias(true);
		margTop = DisplayUtils.dip2px(getContext(), 10);
		margBottom = DisplayUtils.dip2px(getContext(), 10);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight() - margTop - margBottom;
		// The usable height is split into length + 1 slots, one extra for the dot at the top; for
		// example, 540px with 26 letters gives 540 / 27 = 20px per slot.
		int singleHeight = height / (letters.length + 1);
		// 画空心圆形背景
		drawBg(canvas, singleHeight);
		for (int i = 0; i < letters.length; i++) {
			paint.setColor((normalTextColor & 0x00FFFFFF) | alpha << 24);
			paint.setAntiAlias(true);
			paint.setTextAlign(Align.CENTER);
			float xPos = width / 2;
			// This works out to margTop + singleHeight * (i + 1) + 5, so letter 0 sits one slot
			// below the top margin, under the dot; with margTop 30 and a 20px slot, its baseline
			// is at 55.
			float yPos = singleHeight * i + singleHeight / 2 + margTop
					+ singleHeight / 2 + 5;
			paint.setTextSize(singleHeight - 4);
			if (i == choose) {
				paint.setFakeBoldText(true);
				paint.setColor((selectedTextColor & 0x00FFFFFF) | alpha << 24);
			}
			canvas.drawText(letters[i], xPos, yPos, paint);
			// The reset clears bold and the selected color, so only the chosen letter is drawn
			// bold.
			paint.reset();

		}
	}

	/**
	 * 画空心圆形背景
	 * 
	 * @param canvas
	 * @param singleHeight
	 */
	private void drawBg(Canvas canvas, int singleHeight) {
		// The border shape is a top half-circle, a rectangle and a bottom half-circle. The same
		// shape, inset by 1px, is then drawn in the background color, leaving a 1px outline.
		// smailR equals radiu, so the bottom edge is bottom + radiu - 4.
		bgPaint.setColor((borderColor & 0x00FFFFFF) | alpha << 24);
		int smailR = singleHeight / 2;
		int width = getWidth();
		int bottom = margTop + letters.length * singleHeight;

		int radiu = singleHeight / 2;
		Rect r = new Rect(width / 2 - radiu, margTop, width / 2 + radiu,
				bottom - radiu - 4 + smailR * 2);
		Rect r2 = new Rect(width / 2 - radiu + 1, margTop, width / 2 + radiu
				- 1, bottom - radiu - 4 + smailR * 2);
		RectF topCircle = new RectF(width / 2 - radiu, margTop - radiu, width
				/ 2 + radiu, margTop + radiu);
		RectF bottomCircle = new RectF(width / 2 - radiu, bottom - radiu * 2
				- 4 + smailR * 2, width / 2 + radiu, bottom - 4 + smailR * 2);

		RectF topCircle2 = new RectF(width / 2 - radiu + 1, margTop - radiu + 1,
				width / 2 + radiu - 1, margTop + radiu);
		RectF bottomCircle2 = new RectF(width / 2 - radiu + 1, bottom - radiu
				* 2 - 4 + smailR * 2, width / 2 + radiu - 1, bottom - 4
				+ smailR * 2 - 1);
		canvas.drawArc(topCircle, 180, 180, true, bgPaint);
		canvas.drawArc(bottomCircle, 0, 180, true, bgPaint);
		canvas.drawRect(r, bgPaint);

		bgPaint.setColor((backgroundColor & 0x00FFFFFF) | alpha << 24);
		canvas.drawArc(topCircle2, 180, 180, true, bgPaint);
		canvas.drawArc(bottomCircle2, 0, 180, true, bgPaint);
		canvas.drawRect(r2, bgPaint);

		// 画中间圆
		criclePaint.setColor((dotColor & 0x00FFFFFF) | alpha << 24);
		// The dot is centered on the top margin line, 8px smaller in radius than the half-slot.
		canvas.drawCircle(width / 2, margTop, smailR - 8, criclePaint);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		// c = (int)(y / usableHeight * (length + 1)) - 1, with y measured from the view's top. For
		// example, with a usable height of 540, 26 letters and y = 100, this gives (int)5.0 - 1 =
		// 4, which is "E". Values outside 0..length-1 are ignored below.
		final int c = (int) (y / (getHeight() - margTop - margBottom) * (letters.length + 1)) - 1;
		switch (action) {
		// On release, choose is reset, so touching the same letter again fires again. The floating
		// dialog is hidden.
		case MotionEvent.ACTION_UP:
			setBackgroundDrawable(new ColorDrawable(0x00000000));
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;

		default:
			setBackgroundColor(0x00000000);
			// The listener fires only when the letter changes, so a drag within one letter reports
			// it once.
			if (oldChoose != c) {
				if (c >= 0 && c < letters.length) {
					if (listener != null) {
						listener.onTouchingLetterChanged(letters[c]);
					}
					if (mTextDialog != null) {
						mTextDialog.setText(letters[c]);
						mTextDialog.setVisibility(View.VISIBLE);
					}

					choose = c;
					invalidate();
				}
			}
			break;
		}
		// Every event is consumed, so the view keeps receiving move and up events for the whole
		// gesture.
		return true;
	}

	public void setMTextDialog(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	/**
	 * The Handler is bound to the thread that created the view, so the fade threads never touch
	 * the view directly.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATEVIEW:
				invalidate();
				break;
			case SHOWVIEW:
				invalidate();
				setVisibility(View.VISIBLE);
				break;
			case GONEVIEW:
				invalidate();
				setVisibility(View.GONE);
				break;
			}
		}
	};

	/**
	 * 显示
	 */
	public void showView() {
		// isShow is read by both fade threads each step, so calling the opposite method makes a
		// running fade stop at its next step.
		isShow = true;
		new Thread(new ShowThread()).start();
	}

	/**
	 * 隐藏
	 */
	public void goneView() {
		isShow = false;
		new Thread(new GoneThread()).start();
	}

	class GoneThread implements Runnable {

		@Override
		public void run() {
			// Alpha drops by 2 every 10ms, so going from 255 to 1 takes 127 steps, about 1.3s.
			// Alpha is then forced to 0 and the view is set to GONE.
			while (alpha > 2) {
				if (isShow)
					break;
				mHandler.obtainMessage(UPDATEVIEW).sendToTarget();
				alpha -= 2;
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (!isShow) {
				alpha = 0;
				mHandler.obtainMessage(GONEVIEW).sendToTarget();
			}

		}
	}

	class ShowThread implements Runnable {
		@Override
		public void run() {
			// The view is made visible first, so the fade-in is seen from its current alpha.
			mHandler.obtainMessage(SHOWVIEW).sendToTarget();
			while (alpha < 255) {
				if (!isShow)
					break;
				mHandler.obtainMessage(UPDATEVIEW).sendToTarget();
				alpha += 2;
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Steps of 2 from an even start overshoot, for example 254 to 256, so alpha is clamped
			// back to 255 before the final redraw.
			if (isShow) {
				alpha = 255;
				mHandler.obtainMessage(UPDATEVIEW).sendToTarget();
			}
		}
	}

}
