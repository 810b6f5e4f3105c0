/*
 * Row view cache for BaseCommonAdapter. A holder inflates the row layout and tags itself on the
 * row view, so a recycled row gives the same holder back. Child views are kept by id, so
 * findViewById runs only on the first lookup of an id that exists. The setter helpers return the
 * holder so calls can be chained.
 */
package com.syrotro.mup.image.imagebrowser;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * BaseCommonAdapter的列表项控件缓存
 */
public class ViewHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();

	private final View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// This tag is what lets get() recover the holder from a recycled convertView.
		mConvertView.setTag(this);
	}

	/**
	 * 取得列表项的ViewHolder，convertView为空时新建
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		// Expects convertView to have been inflated here; a view tagged with anything else fails
		// the cast.
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			// An id that is not found is stored as null, so later calls search for it again.
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public ViewHolder setTextView(int viewId, String text) {
		TextView textView = getView(viewId);
		textView.setText(text);
		return this;
	}

	/**
	 * 显示本地图片
	 */
	public ViewHolder setImageView(int viewId, String imagePath, DisplayImageOptions options) {
		ImageView imageView = getView(viewId);
		ImageLoader.getInstance().displayImage("file://" + imagePath, imageView, options);
		return this;
	}

	public ViewHolder setImageViewVisiable(int viewId, int visibility) {
		getView(viewId).setVisibility(visibility);
		return this;
	}
}
