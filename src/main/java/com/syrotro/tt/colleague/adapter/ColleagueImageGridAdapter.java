/*
 * Backs the image grid shown while composing a post. It holds up to nine local images as
 * ImageItemModel entries and, while fewer than nine are held, appends one extra cell that shows an
 * add icon. Callers change the list through addLocalImage, addLocalImageList, deleteImage or
 * setLocalImages and must then refresh the grid themselves, because none of these methods notifies
 * the adapter. Tapping the add cell reports to AddImageAttachmentCallback whether ListUtils.isNull
 * judges the current list absent.
 */
package com.syrotro.tt.colleague.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syrotro.mup.image.imagebrowser.ImageItemModel;
import com.syrotro.mup.utils.BitmapUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.tt.colleague.R;

import java.util.ArrayList;
import java.util.List;

/** 发布说说时图片展示的adapter*/
public class ColleagueImageGridAdapter extends BaseAdapter{
	/**
	 * Cell limit of the grid; once it is reached the add cell disappears.
	 */
	public static final int MAX_COUNT = 9;
	private List<ImageItemModel> mLocalImages;
	
	private static final int HOLDER_COUNT = 1;
	
	private Context context;
	
	private AddImageAttachmentCallback callback;
	
	public ColleagueImageGridAdapter(Context context, AddImageAttachmentCallback callback){
		this.callback = callback;
		mLocalImages = new ArrayList<ImageItemModel>();
		this.context = context;
	}
	
	public int getImageCount(){
		return mLocalImages.size();
	}

	public List<ImageItemModel> getLocalImages() {
		return mLocalImages;
	}

	public void setLocalImages(List<ImageItemModel> localImages) {
		this.mLocalImages = localImages;
	}
	
	public void deleteImage(int position){
		// A position at or beyond the list size is ignored rather than throwing.
		if(mLocalImages.size() > position){
			mLocalImages.remove(position);
		}
	}

	@Override
	public int getCount() {
		// For example, three images give four cells, the last being the add cell, while nine
		// images give exactly nine cells and no add cell.
		return isHolderExist() ? mLocalImages.size() + HOLDER_COUNT : MAX_COUNT;
	}
	
	private boolean isHolderExist(){
		return mLocalImages.size() >= MAX_COUNT ? false : true;
	}
	
	public boolean isAbleAddAttachment(){
		return ListUtils.isNull(mLocalImages);
	}

	@Override
	public Object getItem(int position) {
		return mLocalImages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public void addLocalImage(ImageItemModel item){
		if(mLocalImages == null){
			mLocalImages = new ArrayList<ImageItemModel>();
		}
		mLocalImages.add(item);
	}
	/** 批量添加图片*/
	public void addLocalImageList(List<ImageItemModel> list){
		if (ListUtils.isNotNull(list)) {
			if(mLocalImages == null){
				mLocalImages = new ArrayList<ImageItemModel>();
			}
			mLocalImages.addAll(list);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentHolder holder;
		if (convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.colleague_layout_add_grid_image_item, null);
			holder = new CommentHolder();
			convertView.setTag(holder);
		}else{
			holder = (CommentHolder) convertView.getTag();
		}
		holder.mImageView = (ImageView) convertView.findViewById(R.id.colleague_share_grid_item_image);
		// Thumbnails are decoded at about 60dp square; at density 2.0 this is (int)(60*2.0+0.5) =
		// 120 pixels.
		int imageLength = dip2px(context, 60.0f);
		// Positions inside the list show a decoded local file, and the single position after them
		// is the add cell.
		if(position < mLocalImages.size()){//展示列表
		    ImageItemModel item = mLocalImages.get(position);
			if(!TextUtils.isEmpty(item.getImagePath())){
				Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFile(item.getImagePath(), imageLength, imageLength);
				holder.mImageView.setImageBitmap(bitmap);
				holder.mImageView.setClickable(false);
			}
		}else{
			holder.mImageView.setClickable(true);
			holder.mImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(callback != null){
						callback.click(isAbleAddAttachment());
					}
				}
			});
			holder.mImageView.setImageResource(R.drawable.colleague_add_new_image_icon);
		}
		return convertView;
	}
	
	private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, so 60dp at density 1.5 gives
        // 90.5, which truncates to 90.
        return (int) (dpValue * scale + 0.5f);
	}
	
	public interface AddImageAttachmentCallback{
		public void click(boolean isAble);
	}
	
	class CommentHolder {
		ImageView mImageView;
	}
}
