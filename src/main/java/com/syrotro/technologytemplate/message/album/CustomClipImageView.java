/*
 * Draws a translucent black mask around a centred crop window with a 1 px white border. The window
 * uses the tt_clipImageWidth/Height attributes when both are set; otherwise it is a square whose
 * side is half the view height. The public getters report the same rect, and ClipImageActivity
 * uses them to position and cut the image.
 */
package com.syrotro.technologytemplate.message.album;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.syrotro.technologytemplate.R;

/**
 * 剪图控件：这里主要是遮罩层自定义
 */
public class CustomClipImageView extends View{
	private Paint mPaint = new Paint();
	/**
	 * Kept as strings from the attributes and parsed with Integer.valueOf on each draw and getter
	 * call; null means the attribute was absent.
	 */
	private String mClipWidth = null;
	private String mClipHeight = null;
	
	public CustomClipImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.tt_CustomViewClipImage);
		mClipWidth = typedArray.getString(R.styleable.tt_CustomViewClipImage_tt_clipImageWidth);
		mClipHeight = typedArray.getString(R.styleable.tt_CustomViewClipImage_tt_clipImageHeight);
		typedArray.recycle();
	}
	
	public CustomClipImageView(Context context){
		this(context, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		
		// Fixed size only when both attributes are present; otherwise the default square is drawn.
		if(mClipWidth != null && mClipHeight != null){
			Integer clipWidth = Integer.valueOf(mClipWidth);
			Integer clipHeight = Integer.valueOf(mClipHeight);
			
			mPaint.setColor(0xaa000000);
			// There are four mask bands: top, left, right and bottom. With a 1080x1600 view and a
			// 600x600 box, they cover y<500, x<240, x>=840 and y>=1100.
			canvas.drawRect(0, 0, width, (height - clipHeight) / 2, mPaint);
			canvas.drawRect(0, (height - clipHeight) / 2, (width - clipWidth) / 2, (clipHeight + height) / 2, mPaint);
			canvas.drawRect((clipWidth + width) / 2, (height - clipHeight) / 2 , width, (clipHeight + height) / 2, mPaint);
			canvas.drawRect(0, (clipHeight + height) / 2, width, height, mPaint);
			
			mPaint.setColor(getResources().getColor(android.R.color.white));
			// The border lines sit 1 px outside the crop window, so the window itself stays fully
			// clear.
			canvas.drawRect((width - clipWidth) / 2 - 1, (height - clipHeight) / 2 - 1, (clipWidth + width) / 2 + 1, (height - clipHeight) / 2, mPaint);
			canvas.drawRect((width - clipWidth) / 2 - 1, (height - clipHeight) / 2, (width - clipWidth) / 2, (clipHeight + height) / 2, mPaint);
			canvas.drawRect((clipWidth + width) / 2, (height - clipHeight) / 2,(clipWidth + width) / 2 + 1, (clipHeight + height) / 2, mPaint);
			canvas.drawRect((width - clipWidth) / 2 - 1, (clipHeight + height) / 2,(clipWidth + width) / 2 + 1, (clipHeight + height) / 2 + 1, mPaint);
		}else{
			mPaint.setColor(0xaa000000);
			// Default square: side height/2 with its top at height/4. With 1080x1600, that is 800
			// px, spanning x 140..940 and y 400..1200.
			canvas.drawRect(0, 0, width, height / 4, mPaint);
			canvas.drawRect(0, height / 4, (width - height / 2) / 2, height * 3 / 4, mPaint);
			canvas.drawRect((height / 2 + width ) / 2, height / 4, width, height * 3 / 4, mPaint);
			canvas.drawRect(0, height * 3 / 4, width, height, mPaint);
			
			mPaint.setColor(getResources().getColor(android.R.color.white));
			canvas.drawRect((width - height / 2) / 2 - 1, height / 4 - 1, (height / 2 + width) / 2 + 1, height / 4, mPaint);
			canvas.drawRect((width - height / 2) / 2 - 1, height / 4, (width - height / 2) / 2, height * 3 / 4, mPaint);
			canvas.drawRect((height / 2 + width) / 2, height / 4, (height / 2 + width ) / 2 + 1, height * 3 / 4, mPaint);
			canvas.drawRect((width - height / 2) / 2 - 1, height * 3 / 4, (height / 2 + width) / 2 + 1, height * 3 / 4 + 1, mPaint);
		}
	}
	
	/**
	 * 获取裁剪框的宽度
	 */
	public int getRectWidth(){
		// Without the attribute the width falls back to height/2, matching the default square
		// drawn in onDraw.
		return mClipWidth != null ? Integer.valueOf(mClipWidth) : getHeight() / 2;
	}
	
	/**
	 * 获取裁剪框的高度
	 */
	public int getRectHeight(){
		return mClipHeight != null ? Integer.valueOf(mClipHeight) : getHeight() / 2;
	}
	
	public int getRectPositionX(){
		return (getWidth() - getRectWidth()) / 2;
	}
	
	/**
	 * Uses getRectHeight, while ClipImageActivity assumes the height equals getRectWidth.
	 */
	public int getRectPostionY(){
		return (getHeight() - getRectHeight()) / 2;
	}
}
