/*
 * Popup that lists the scanned image folders, one row per folder with its name, cover thumbnail,
 * image count and a checkmark when it is selected. While binding rows it remembers the folder
 * whose selected flag is set. A tap on a row clears that folder's flag and passes the tapped
 * folder to the listener, which marks it selected and reloads the grid.
 */
package com.syrotro.mup.image.imagebrowser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * <p>@Description:图片目录展示（基于listview）</p>
 */
public class ImageFolderPopupWindowForListView extends BasePopupWindowForListView<ImageFolderModel>{
	private ListView mListView;
	private OnItemClickImageFolderSelectedListener mOnItemClickImageFolderSelectedListener;
	//当前选中的
	private ImageFolderModel mCurrSelectedImageFolder;
	
	public interface OnItemClickImageFolderSelectedListener{
		/**
		 * 回调选中
		 * @param selectedFolder 当前用户选择的folder
		 */
		public void onItemClickImageFolderSelected(ImageFolderModel selectedFolder);
	}

	public ImageFolderPopupWindowForListView(Context context, int width,
			int height, List<ImageFolderModel> datas) {
		super(LayoutInflater.from(context).inflate(R.layout.image_browser_imagefolder_list, null), width, height, true, datas);
	}
	
	@Override
	public void initView() {
		mListView = (ListView)findViewById(R.id.tt_image_browser_imagefolder_list);
		mListView.setAdapter(new BaseCommonAdapter<ImageFolderModel>(mContext,
				mDataList, R.layout.image_browser_imagefolder_item) {

			@Override
			public void setDataToView(ViewHolder holder, ImageFolderModel item,DisplayImageOptions mOptions) {
				holder.setTextView(R.id.tt_image_browser_imagefolder_item_name, item.getName());
				holder.setImageView(R.id.tt_image_browser_imagefolder_item_pic,item.getPathOfFirstImage(),mOptions);
				holder.setTextView(R.id.tt_image_browser_imagefolder_item_count, item.getCount() + "张");
				holder.setImageViewVisiable(R.id.tt_image_browser_imagefolder_item_selected_pic, item.isSelected() ? View.VISIBLE : View.GONE);
				if(item.isSelected()){
					// If no bound row is selected, this field stays null and the tap handler
					// relies on it.
					mCurrSelectedImageFolder = item;
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 设置当前选中条目	
				if(mOnItemClickImageFolderSelectedListener!=null){
					//回调出去事件点击事件
					mCurrSelectedImageFolder.setSelected(false);
					mOnItemClickImageFolderSelectedListener.onItemClickImageFolderSelected(mDataList.get(position));
				}
			}
		});

	}
	
	public void setOnItemClickImageFolderSelectedListener(
			OnItemClickImageFolderSelectedListener listener) {
		this.mOnItemClickImageFolderSelectedListener = listener;
	}

}
