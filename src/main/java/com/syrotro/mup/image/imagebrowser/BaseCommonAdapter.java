/*
 * Base list adapter that inflates every row from one layout and reuses rows through ViewHolder. It
 * passes each item to the subclass's setDataToView together with one shared set of image options.
 * The options show the default background while loading, for an empty URI and on failure, cache in
 * memory and honour EXIF orientation.
 */
package com.syrotro.mup.image.imagebrowser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.syrotro.mup.R;

import java.util.List;

/**
 * 通用列表适配器：每项使用同一个布局，子类在setDataToView中把数据绑定到ViewHolder
 *
 * @param <T> 数据类型
 */
public abstract class BaseCommonAdapter<T> extends BaseAdapter {

	protected Context mContext;

	protected List<T> mDatas;

	private final int mItemLayoutId;

	/** 列表中图片的显示选项 */
	private final DisplayImageOptions mOptions;

	public BaseCommonAdapter(Context context, List<T> datas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = datas;
		this.mItemLayoutId = itemLayoutId;
		// Built once here so every row reuses the same option object.
		this.mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_browser_image_default_bg)
				.showImageForEmptyUri(R.drawable.image_browser_image_default_bg)
				.showImageOnFail(R.drawable.image_browser_image_default_bg)
				.cacheInMemory(true)
				.considerExifParams(true)
				.build();
	}

	@Override
	public int getCount() {
		// A null list reads as empty, but getItem still needs a non-null list.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recovers the holder tagged on a recycled convertView, or inflates a new row when
		// convertView is null.
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
		setDataToView(holder, getItem(position), mOptions);
		return holder.getConvertView();
	}

	/**
	 * 把一项数据绑定到视图
	 */
	public abstract void setDataToView(ViewHolder holder, T item, DisplayImageOptions mOptions);
}
