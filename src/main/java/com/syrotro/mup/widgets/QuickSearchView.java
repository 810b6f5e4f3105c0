/*
 * Draws a vertical letter index bar and reports which letter the finger is over. onDraw splits the
 * height minus top and bottom margins into letters.length+1 equal slots, draws a bordered capsule
 * behind them, then the letters, highlighting the one at index choose. dispatchTouchEvent maps the
 * touch y back to a slot and updates choose, the optional dialog TextView and the listener.
 * showView and goneView fade the bar by stepping the shared alpha on a background thread and
 * posting redraw and visibility messages to mHandler.
 */
package com.syrotro.mup.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.syrotro.mup.utils.DisplayUtils;

/**
 * 类似于通讯录联系人右侧的字母索引条，用于快速定位字母。
 * 
 */
public class QuickSearchView extends View {
	public static final String[] LETTERS = new String[] { "A", "B", "C", "D",
			"E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	/**
	 * Labels drawn top to bottom: the comma-separated XML attribute when given, otherwise the 26
	 * letters A to Z.
	 */
	private String[] letters;
	/**
	 * Index of the highlighted letter, -1 when no touch is active.
	 */
	private int choose = -1;// 选中
	private Paint paint = new Paint();
	private Paint criclePaint;
	private Paint bgPaint;

	private TextView mTextDialog;
	
	/**
	 * Opacity 0 to 255 applied to every drawn colour; written by the fade threads and read while
	 * drawing.
	 */
	private int alpha = 255;
	private static final int UPDATEVIEW = 1;
	private static final int SHOWVIEW = 2;
	private static final int GONEVIEW = 3;
	/**
	 * The fade direction wanted; each fade thread stops as soon as this no longer matches its
	 * direction.
	 */
	private boolean isShow = false;
	
	private int backgroundColor;
	private int borderColor;
	private int dotColor;
	private String letterStr;
	private int normalTextColor;
	private int selectedTextColor;
	
	private int margTop;// 索引条上边距
	private int margBottom;// 索引条下边距

	public void setMTextDialog(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public QuickSearchView(Context context) {
		this(context, null);
	}

	public QuickSearchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public QuickSearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.widget_quick_search_view);
		normalTextColor = a.getColor(R.styleable.widget_quick_search_view_widget_sidebar_normal_text_color, context.getResources().getColor(R.color.widget_quickSearch_sidebar_normal_text_color));
		selectedTextColor = a.getColor(R.styleable.widget_quick_search_view_widget_sidebar_selected_text_color, context.getResources().getColor(R.color.widget_quickSearch_sidebar_selected_text_color));
		borderColor = a.getColor(R.styleable.widget_quick_search_view_widget_sidebar_border_color, context.getResources().getColor(R.color.widget_quickSearch_sidebar_border_color));
		backgroundColor = a.getColor(R.styleable.widget_quick_search_view_widget_sidebar_background, context.getResources().getColor(R.color.widget_quickSearch_sidebar_background));
		// The dot colour defaults to the selected text colour when not set.
		dotColor = a.getColor(R.styleable.widget_quick_search_view_widget_sidebar_dot_color, selectedTextColor);
		letterStr = a.getString(R.styleable.widget_quick_search_view_widget_sidebar_letter);
		// An empty or missing attribute falls back to LETTERS; e.g. "A,B,C" gives three slots.
		if(TextUtils.isEmpty(letterStr)){
			letters = LETTERS;
		}else{
			try {
				letters = letterStr.split(",");
			} catch (Exception e) {
				Log.e("QuicksearchView", e.getMessage());
				letters = LETTERS;
			}
		}
		a.recycle();
		init();
	}

	private void init() {
		criclePaint = new Paint();
		criclePaint.setAntiAlias(true);
		
		bgPaint = new Paint();
		bgPaint.setAntiAlias(true);
		
		// 10 dp margins above and below the letters, used both for drawing and for mapping
		// touches.
		margTop = DisplayUtils.dip2px(getContext(), 10);
		margBottom = DisplayUtils.dip2px(getContext(), 10);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth(); // 获取对应宽度
		int height = getHeight() - margTop - margBottom;// 获取对应高度
		// One extra slot is reserved beyond the letters; e.g. 500 px height with 10 px margins
		// gives 480 / 27 = 17 px per slot after integer division.
		int singleHeight = height / (letters.length+1); // 获取每一个字母的高度
		
		drawBg(canvas, singleHeight);
		
		for (int i = 0; i < letters.length; i++) {
			// 画其他字母
			paint.setColor((normalTextColor & 0x00FFFFFF)|(alpha<<24));
			paint.setAntiAlias(true);
			paint.setTextAlign(Paint.Align.CENTER);

			float xPos = width / 2;
			// 自动计算左右居中
			float yPos = singleHeight * i + singleHeight / 2  + margTop + singleHeight /2 + 5; // 自动计算上下居中
			paint.setTextSize(singleHeight - 4);// 进行自适应
			if (i == choose) {
				paint.setFakeBoldText(true);// 加粗
				paint.setColor((selectedTextColor & 0x00FFFFFF)|(alpha<<24));
			}
			canvas.drawText(letters[i], xPos, yPos, paint);
			// Resetting clears bold and colour so the highlight does not carry over to the next
			// letter.
			paint.reset();
		}
		
	}
	
	/**
	 * Draws a horizontally centred capsule (upper half circle, rectangle, lower half circle) in
	 * borderColor, then again 1 px inset in backgroundColor so an outline remains, then a dot at
	 * the top centre.
	 */
	private void drawBg(Canvas canvas, int singleHeight){
		bgPaint.setColor((borderColor & 0x00FFFFFF)|(alpha<<24));
		int smailR = singleHeight / 2;
		int width = getWidth();
		int bottom = margTop + letters.length * singleHeight;
		
		int radiu = singleHeight/2;
		// 画矩形背景
		Rect rect = new Rect(width / 2 - radiu, margTop, width / 2 + radiu, bottom - radiu-4+smailR*2);
		Rect inner_rect = new Rect(width / 2 - radiu+1, margTop, width / 2 + radiu-1, bottom - radiu-4+smailR*2);
		// 画上面半圆
		RectF ovalupper = new RectF(width / 2 - radiu, margTop - radiu, width / 2
				+ radiu, margTop + radiu);
		RectF ovallower = new RectF(width / 2 - radiu, bottom - radiu * 2-4+smailR*2, width
				/ 2 + radiu, bottom-4+smailR*2);
		// 画里面半圆
		RectF inner_ovalupper = new RectF(width / 2 - radiu+1, margTop - radiu+1, width / 2
				+ radiu-1, margTop + radiu);
		RectF inner_ovallower = new RectF(width / 2 - radiu+1, bottom - radiu * 2-4+smailR*2, width
				/ 2 + radiu-1, bottom-4+smailR*2-1);
		// 画外圈背景
		canvas.drawArc(ovalupper, 180, 180, true, bgPaint);
		canvas.drawArc(ovallower, 0, 180, true, bgPaint);
		canvas.drawRect(rect, bgPaint);
		// 画内圈背景
		bgPaint.setColor((backgroundColor & 0x00FFFFFF)|(alpha<<24));
		canvas.drawArc(inner_ovalupper, 180, 180, true, bgPaint);
		canvas.drawArc(inner_ovallower, 0, 180, true, bgPaint);
		canvas.drawRect(inner_rect, bgPaint);
		// 画小圆点
		criclePaint.setColor((dotColor & 0x00FFFFFF)|(alpha<<24));
		canvas.drawCircle(width / 2, margTop, (smailR-8), criclePaint);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		// Reverses the drawing layout: y over the content height times the slot count, minus one.
		// With 480 px content and 27 slots, y = 31 gives (int) 1.74 - 1 = 0, letter A; touches in
		// the top slot give -1 and are ignored.
		final int c = (int) (y / (this.getHeight()-margTop-margBottom) * (letters.length+1)) -1;

		// Only ACTION_UP clears the selection; DOWN, MOVE and every other action take the default
		// branch.
		switch (action) {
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
			// The listener fires only when the slot changes and lies within letters, so moving
			// inside one letter reports it once.
			if (oldChoose != c && c >= 0 && c < letters.length) {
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

			break;
		}
		// Returning true consumes every event here, so this view's onTouchEvent and touch
		// listeners are bypassed and it keeps receiving the gesture.
		return true;
	}

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
	
	public void showView(){
		isShow = true;
		new Thread(new ShowThread()).start();
	}
	
	public void goneView(){
		isShow = false;
		new Thread(new GoneThread()).start();
	}
	
	class ShowThread implements Runnable{

		@Override
		public void run() {
			// Makes the view visible first, then raises alpha by 2 every 10 ms; a full fade from 0
			// takes about 128 steps, roughly 1.3 s.
			mHandler.obtainMessage(SHOWVIEW).sendToTarget();
			while(alpha < 255 ){
				if(!isShow){
					return;
				}

				mHandler.obtainMessage(UPDATEVIEW).sendToTarget();
				alpha = alpha +2;
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Snaps to full opacity only if no goneView call arrived meanwhile.
			if(isShow){
				alpha = 255;
				mHandler.obtainMessage(UPDATEVIEW).sendToTarget();
			}
		}
		
	}
	
	class GoneThread implements Runnable{

		@Override
		public void run() {
			// Lowers alpha by 2 every 10 ms until it is 2 or less, then sets 0 and posts GONEVIEW;
			// a showView call in between ends this loop.
			while(alpha > 2 ){
				if(isShow){
					return;
				}
				mHandler.obtainMessage(UPDATEVIEW).sendToTarget();
				alpha = alpha -2;
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if(!isShow){
				alpha = 0;
				mHandler.obtainMessage(GONEVIEW).sendToTarget();
			}
		}
		
	}
	
	/**
	 * Created on the thread that builds the view, so invalidate and setVisibility run on that
	 * thread rather than on the fade threads.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case UPDATEVIEW:
				invalidate();break;
			case SHOWVIEW:
				invalidate();
				setVisibility(QuickSearchView.VISIBLE);
				break;
			case GONEVIEW:
				invalidate();
				setVisibility(QuickSearchView.GONE);break;
			default:break;
			}
		}
	};

}
