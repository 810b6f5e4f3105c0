/*
 * Image viewer that reads an image path and a fallback drawable id from its intent. It shows the
 * path's image through Picasso, or the fallback drawable when the path is empty. It closes on the
 * first touch, and startExaImageActivity builds the matching intent.
 */
package com.syrotro.tt.contacts.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.syrotro.mup.picasso.PicassoImageLoader;

/**
 * 显示图片，触摸后关闭
 */

public class ImageShowerActivity extends BaseImageShowerActivity {

	/** 弹窗图片路径 */
	private String path;
	/** 默认图片id*/
	private int defRescourceId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate, so the fields are already set when the base
		// class's creation runs.
		initIntent();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void loadImage() {
		// A null or empty path falls back to the drawable id, whose intent default is -1.
		if (TextUtils.isEmpty(path)) {
			mImageView.setImageDrawable(getResources().getDrawable(defRescourceId));
		} else {
			PicassoImageLoader.load(ImageShowerActivity.this, path, mImageView);
		}

	}

	/**
	 * 加载上个页面传递的数据
	 */
	private void initIntent() {
		Intent intent = getIntent();
		path = intent.getStringExtra("_path");
		defRescourceId = intent.getIntExtra("_defaultRecorceId", -1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch event, even the first press, closes the viewer; returning true consumes it.
		this.finish();
		return true;
	}

	/**
	 * 静态方式启图片显示Activity
	 *
	 * @param context       启动的context
	 * @param path          图片文件
	 * @param defaultResorceId 默认图片id
	 */
	public final static void startExaImageActivity(Context context, String path, int defaultResorceId) {
		Intent it = new Intent(context, ImageShowerActivity.class);
		// These keys must match those read in initIntent.
		it.putExtra("_path", path);
		it.putExtra("_defaultRecorceId", defaultResorceId);
		context.startActivity(it);
	}

}
