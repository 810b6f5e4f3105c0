/*
 * Draws a vertical ticker of strings from dataList: the entry at index sits large in the top row
 * and the next entry sits smaller below it. nextItem starts a background thread that steps
 * proportion from 0 to count and posts to handler after each step, so onDraw and drawRollText
 * repaint one frame at a time. When the roll ends, proportion returns to 0 and index moves up by
 * one. Positions depend on width and maragTop, which onSizeChanged supplies.
 */
package com.syrotro.technologytemplate.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.syrotro.technologytemplate.R;

import java.util.List;

public class RollTextView extends View {

	private int width = 0;
	private int height = 0;
	private int index = 0;
	private Paint nowPaint = new Paint();

	private boolean isSuccess = true;//判断同个索引线程有没有结束
	/**
	 * Gap between rows; onSizeChanged replaces it with the view height minus both text sizes,
	 * which puts the lower row's baseline at about height - 3.
	 */
	private int maragTop = 20;

	private List<String> dataList;

	//滚动进度，范围0到count
	private int proportion;
	private int count = 10;

	private int highColor = 204 ;
	private int lowColor = 51 ;


	private float hightTextSize = 38;
	private float lowTextSize = 30 ;

	/**
	 * 153 / 10 truncates to 15 grey levels per step, so a full roll moves a grey by 150, not 153.
	 */
	private int differenceColor = (highColor - lowColor)/ count;

	/**
	 * The text size changes by 0.8 per step, 8 over a full roll, whatever sizes are configured.
	 */
	private float differenceTextSize = (8.0F)/ count;

	private android.os.Handler handler;

	public RollTextView(Context context, AttributeSet attrs,
						int defStyle) {
		super(context, attrs, defStyle);
		nowPaint.setTextAlign(Paint.Align.LEFT);
		// Built without a Looper, so its messages run on the thread that constructed the view,
		// which is where invalidate is called.
		this.handler = new android.os.Handler(){

			@Override
			public void handleMessage(Message msg) {
				invalidate();
			}

		};
	}

	public RollTextView(Context context, AttributeSet attrs){
		super(context, attrs);
		nowPaint.setTextAlign(Paint.Align.LEFT);
		this.handler = new android.os.Handler(){

			@Override
			public void handleMessage(Message msg) {
				invalidate();
			}

		};
		// Only this constructor reads sizes from XML, with fallbacks 30 and 26; the other two keep
		// the field values 38 and 30.
		TypedArray attributes = context.obtainStyledAttributes(attrs,R.styleable.tt_rolltextview);
		if (attributes != null) {
			hightTextSize = attributes.getDimension(R.styleable.tt_rolltextview_rtv_highTextSize,30);
			lowTextSize = attributes.getDimension(R.styleable.tt_rolltextview_rtv_lowTextSize,26);
		}
	}
	public RollTextView(Context context) {
		super(context);
		nowPaint.setTextAlign(Paint.Align.LEFT);
		this.handler = new android.os.Handler(){

			@Override
			public void handleMessage(Message msg) {
				invalidate();
			}

		};
	}


	public void setDataList(List<String> dataList) {
		this.dataList = dataList;
		index = 0;
		invalidate();
	}


	private void drawRollText(Canvas canvas){

		if (dataList != null && dataList.size() > 0) {

			// Pulls index back in range when a shorter list was set.
			if (index >= dataList.size()) {

				index = dataList.size() - 1;

			}
			float secondHight = hightTextSize + maragTop + lowTextSize - 3;
			// The current entry is drawn only while no roll is running; at proportion 0 it gets
			// size hightTextSize and grey lowColor.
			if (proportion == 0) {
				drawShowText(canvas,dataList.get(index),proportion,nowPaint,hightTextSize + 1,lowColor,hightTextSize,-1);

			} 

			if (index <= dataList.size() - 2) {

				int color = highColor;


				// tag 1 grows the next entry from lowTextSize toward the high size while its grey
				// level moves downward from highColor toward lowColor.
				drawShowText(canvas,dataList.get(index + 1),proportion,nowPaint,secondHight,color,lowTextSize,1 );
				if (index <= dataList.size() - 3) {

					drawShowSecondText(canvas,highColor,proportion,nowPaint,dataList.get(index + 2),secondHight);

				}

			}

		}

	}


	private void drawShowSecondText(Canvas canvas,final int color, int proportion, Paint paint, String str, float height) {
		// Puts the grey level into red, green and blue, with an alpha of 25 per step: at
		// proportion 4 the alpha is 100, so the entry two ahead fades in at the lower baseline.
		int tempColor = (color << 16) | (color << 8) | (color
				| (255 / count * proportion << 24));

		paint.setTextSize(lowTextSize);
		float textWidth = paint.measureText(str);
		float w = (width - textWidth) / 2;
		paint.setColor(tempColor);
		canvas.drawText(str, w, height, paint);
	}

	private float largenTextSize(float size,int value, int tag){

		// tag sets the direction: size 30, value 5 and tag 1 give 34.
		float moveSize = size + differenceTextSize * value * tag;

		return moveSize;
	}

	private int largenColor(int color, int value, int tag){

		// No clamping is done, so the grey level must stay within 0..255. For example, 204 - 15 * 10
		// = 54 at the end of a roll.
		int temp = color + differenceColor * value * tag;

		int greycolor = (0XFF << 24) |(temp << 16) | (temp << 8)
				| temp;
		return greycolor;
	}


	private void drawShowText(Canvas canvas, String str, int proportion, Paint paint, float height, int color, float size,  int tag ) {
		paint.setTextSize(largenTextSize(size, proportion, tag));
		float textWidth = paint.measureText(str);
		float w = (width - textWidth) / 2;
		paint.setColor(largenColor(color, proportion, -tag));
		// The baseline rises by (lowTextSize + maragTop - 3) / count per step, so an entry
		// starting at secondHight ends at hightTextSize, one pixel above the idle top entry.
		canvas.drawText(str, w, height - ((lowTextSize + maragTop - 3) / count * proportion), paint);
	}



	public void nextItem(){

		if (dataList == null) return;

		if (index >= dataList.size() - 1) {
			index = dataList.size() - 1;


		} else {
			// isSuccess is false while a roll thread runs, so calls made then start no new roll.
			if (isSuccess) {

				new Thread(){
					public void run() {
						isSuccess = false;
						// Ten steps 20 ms apart make one roll last about 200 ms.
						while (proportion < count) {
							proportion ++;

							handler.obtainMessage().sendToTarget();
							try {

								sleep(20);

							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						// proportion is reset before index advances, and the final message redraws
						// the new idle state.
						proportion = 0;
						index++;
						isSuccess = true;
						handler.obtainMessage().sendToTarget();
					}
				}.start();


			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawRollText(canvas);
		super.onDraw(canvas);
	}



	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		maragTop =(int) (h - lowTextSize - hightTextSize);
		this.width = w;
		this.height = h;
	}
}
