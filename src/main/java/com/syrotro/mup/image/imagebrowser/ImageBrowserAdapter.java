/*
 * Backs an Android image grid: it holds the items to show, a folder path that turns item names
 * into file paths, and the current selection as two parallel lists (path strings and
 * ImageItemModel objects kept at matching indexes). getView inflates or recycles a cell, loads the
 * file through Universal Image Loader, and marks the cell selected or not by looking its full path
 * up in the string list. Taps on a cell's selection box are only forwarded to the
 * OnItemSelectListener with the cell view and position. Nothing here calls notifyDataSetChanged,
 * so callers must refresh the grid after changing data or selection.
 */
package com.syrotro.mup.image.imagebrowser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * class description 图片浏览界面的适配器，根据获取的数据列表，填充滚动GridView。
 */

public class ImageBrowserAdapter extends BaseAdapter {

	/**
	 * An item whose name equals this value is drawn as the camera cell instead of a picture.
	 */
	public static final String IMAGE_PHOTOGRAPH = "image_photograph";

	private OnItemSelectListener mOnItemSelectListener;

	/**
	 * 相册路径
	 */
	private String mFolderPath;

	/**
	 * 存放已被选择的照片的文件路径的集合
	 */
	private ArrayList<String> mSelectedImageList = new ArrayList<String>(0);

	/**
	 * Index i here always pairs with index i of mSelectedImageList; every add, remove and clear
	 * below touches both lists together.
	 */
	private ArrayList<ImageItemModel> mSelectedItemList = new ArrayList<ImageItemModel>(0);;
	/**
	 * 要显示的图片列表
	 */
	private List<ImageItemModel> mDatas = new ArrayList<ImageItemModel>(0);

	/**
	 * 上下文
	 */
	private Context mContext;

	/**
	 * Shared by every displayImage call: the same default drawable for loading, empty URI and
	 * failure, no memory or disk caching, EXIF orientation applied, and RGB_565 decoding at 2
	 * bytes per pixel instead of 4.
	 */
	private DisplayImageOptions mOptions;

	/**
	 * class description 每个Item里包含的子控件
	 */
	private static class ViewHolder {

		/**
		 * 显示图片的 ImageView
		 */
		public ImageView imageView;

		/**
		 * 显示拍照的 ImageView
		 */
		public ImageView imageViewCamera;

		/**
		 * 显示是否已被选择的标示的 ImageView，图片右下角的圆点图片 多选图片时才有效
		 */
		public ImageView imageViewSelected;

		/**
		 * 选择框的背景
		 */
		public FrameLayout imageViewSelectedLayout;

	}

	/**
	 * 构造方法
	 * 
	 * @param dataList
	 *            相册内所有图片列表
	 * @param path
	 *            行册路径
	 */
	public ImageBrowserAdapter(Context context, List<ImageItemModel> dataList, String path) {

		this.mContext = context;
		// Items are copied into the adapter's own list, so later changes to the caller's list do
		// not reach the grid; a null list throws NullPointerException.
		mDatas.addAll(dataList);
		mFolderPath = path;

		mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_browser_image_default_bg)
				.showImageForEmptyUri(R.drawable.image_browser_image_default_bg)
				.showImageOnFail(R.drawable.image_browser_image_default_bg).cacheInMemory(false).cacheOnDisk(false)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	public ImageBrowserAdapter(Context context, List<ImageItemModel> dataList) {
		this(context, dataList, null);
	}

	/**
	 * 获取已被选择的照片文件的名称集合
	 * 
	 * @return 已被选择的照片文件的名称集合
	 */
	public ArrayList<String> getSelectedImageList() {
		// Returns the live list, not a copy; adding or removing through it skips mSelectedItemList
		// and breaks the index pairing.
		return mSelectedImageList;
	}

	/**
	 * 将指定的图片文件名添加到已被选择的图片文件名集合中
	 * 
	 * @param selectedImage
	 *            将指定的图片文件名
	 */
	public void addToSelectedImageList(String selectedImage) {
		mSelectedImageList.add(selectedImage);
		mSelectedItemList.add(new ImageItemModel(selectedImage));
	}

	/**
	 * @description-获取指定图片文件在已被选择的图片文件ItemModel集合中的ItemModel
	 * @param imagePath
	 *            --图片路径 return 已选择的图片文件的ItemModel，未被选择时为null
	 */
	public ImageItemModel selectImageItemModel(String imagePath) {
		ImageItemModel iim = null;

		if (mSelectedImageList.contains(imagePath)) {
			// Uses the pairing: with paths ["a","b"] and models [A,B], asking for "b" finds index
			// 1 and returns B.
			iim = mSelectedItemList.get(mSelectedImageList.indexOf(imagePath));
		}
		return iim;
	}

	/**
	 * 将指定的图片文件从已被选择的照片文件的名称集合中移除
	 * 
	 * @param selectedImage
	 *            将指定的图片文件名
	 */
	public void removeFromSelectedImageList(String selectedImage) {

		if (mSelectedImageList.contains(selectedImage)) {
			// The index must be read before the string is removed on the next line; in the reverse
			// order the matching model could no longer be found.
			mSelectedItemList.remove(mSelectedImageList.indexOf(selectedImage));
		}
		// Uses remove(Object), so an unselected path is a no-op; with duplicates only the first
		// occurrence goes, matching the indexOf above.
		mSelectedImageList.remove(selectedImage);
	}

	/**
	 * @return 已被选择的照片的ImageItemModel集合
	 */
	public ArrayList<ImageItemModel> getSelectedItemList() {
		return mSelectedItemList;
	}

	/**
	 * 清除图片和文件路径列表数据
	 */
	public void removeAllImageList() {

		mSelectedImageList.clear();
		mSelectedItemList.clear();
		// Empties the grid's items as well as the selection; the folder path is kept.
		mDatas.clear();
	}

	/**
	 * 将指定的图片列表添加到list中
	 * 
	 * @param imgItemList
	 *            指定的图片列表
	 */
	public void addToImageList(List<ImageItemModel> imgItemList) {

		mDatas.addAll(imgItemList);
	}

	/**
	 * 将指定的图片添加到list中
	 * 
	 * @param imgItem
	 *            指定的图片
	 */
	public void addToImage(ImageItemModel imgItem) {

		mDatas.add(imgItem);
	}

	/**
	 * 设置相册路径
	 * 
	 * @param floderPath
	 */
	public void setFloderPath(String floderPath) {
		// Only cells bound after this call build their paths from the new folder.
		this.mFolderPath = floderPath;
	}

	/**
	 * 获取当前子项的数量
	 */
	public int getCount() {

		return mDatas.size();
	}

	/**
	 * 获取指定位置的子项
	 */
	public Object getItem(int position) {

		// An out-of-range position throws IndexOutOfBoundsException.
		return mDatas.get(position);
	}

	/**
	 * 获取指定位置的子项id
	 */
	public long getItemId(int position) {

		// Ids are just positions, so they do not stay with an item when the list changes.
		return position;
	}

	/**
	 * 适配器填充子项时调用的方法
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// 如果界面中的子项ViewHolder对象为空需要创建
		if (convertView == null) {

			// 把子项的布局文件填充出来
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mup_imagebrowser_image_item, parent, false);
			// 创建子项ViewHolder的对象
			holder = new ViewHolder();
			// 获得显示图片的ImageView对象
			holder.imageView = (ImageView) convertView.findViewById(R.id.image_browser_item_image);
			// 获得拍照图片的ImageView对象
			holder.imageViewCamera = (ImageView) convertView.findViewById(R.id.image_browser_item_image_camera);
			// 获得显示已选标示的ImageView对象
			holder.imageViewSelected = (ImageView) convertView.findViewById(R.id.image_browser_item_selected_flag);
			// 获得选择框的布局对象
			holder.imageViewSelectedLayout = (FrameLayout) convertView.findViewById(R.id.image_browser_item_flag_layout);

			// 将ViewHolder对象绑定到当前的view中
			convertView.setTag(holder);
		} else {
			// 直接从当前子项的LayoutView中获取ViewHolder对象
			holder = (ViewHolder) convertView.getTag();
		}

		// 获得当前子项需要显示的图片对象
		final ImageItemModel item = (ImageItemModel) getItem(position);
		final View itemView = convertView;

		// 设置拍照的几个图片和按钮是否显示
		holder.imageView.setVisibility(View.VISIBLE);
		holder.imageViewCamera.setVisibility(View.GONE);
		holder.imageViewSelectedLayout.setVisibility(View.VISIBLE);
		// A new listener is set on each bind so the click reports this position; the field is read
		// at click time, so a listener set later still works.
		holder.imageViewSelectedLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnItemSelectListener != null) {
					mOnItemSelectListener.onItemSelect(itemView, position);
				}
			}
		});

		// 拍照项只显示照相机图片，隐藏图片和选择框
		if (IMAGE_PHOTOGRAPH.equals(item.getImageName())) {
			holder.imageView.setVisibility(View.GONE);
			holder.imageViewCamera.setVisibility(View.VISIBLE);
			holder.imageViewSelectedLayout.setVisibility(View.GONE);
		} else {

			String itemPath;
			// 给当前子项ViewHolder中的ImageView显示图片
			if (mFolderPath == null) {
				ImageLoader.getInstance().displayImage("file://" + item.getImageName(), holder.imageView, mOptions);
				itemPath = item.getImageName();
			} else {
				ImageLoader.getInstance().displayImage("file://" + mFolderPath + "/" + item.getImageName(),
						holder.imageView, mOptions);
				itemPath = mFolderPath + "/" + item.getImageName();
			}

			// 根据图片是否被选中来显示已选标示的ImageView
			if (mSelectedImageList.contains(itemPath)) {
				holder.imageViewSelected.setImageResource(R.drawable.mup_imagebrowser_selected_flag_pic);
				// Dims selected pictures with a semi-transparent black filter; the else branch
				// clears it so a recycled cell does not stay dark.
				holder.imageView.setColorFilter(Color.parseColor("#77000000"));
			} else {
				holder.imageViewSelected.setImageResource(R.drawable.mup_imagebrowser_unselected_flag_pic);
				holder.imageView.setColorFilter(null);
			}
		}

		return convertView;
	}

	/**
	 * 设置子项选择状态更改的监听器
	 * 
	 * @param listener
	 *            具体实现的监听器
	 */
	public void setOnItemSelectListener(OnItemSelectListener listener) {
		this.mOnItemSelectListener = listener;
	}

	/**
	 * 自定义的子项选择状态更改的监听器
	 * 
	 */
	public interface OnItemSelectListener {
		/**
		 * Receives the whole cell view and its position, not the model.
		 */
		void onItemSelect(View view, int position);
	}

}
