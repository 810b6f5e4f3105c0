/*
 * Supplies the cells of a grid of a shared post's image attachments. Each cell inflates one image
 * item layout and asks PicassoImageLoader to load the attachment's "_small_image" URL built by
 * ColleagueUtil.getImageUrl. When built with the three-picture flag, the grid shows at most the
 * first three attachments.
 */
package com.syrotro.tt.colleague.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.tt.colleague.R;
import com.syrotro.tt.colleague.model.ColleagueAttachsVo;
import com.syrotro.tt.colleague.utils.ColleagueUtil;

import java.util.List;

/** 发表单条说得图片集发布列表中的各栏目说得图片展示gridview用的adapter*/
public class ColleagueGridImageAdapter extends BaseAdapter{
	private Context mContext;
	private List<ColleagueAttachsVo> mDataImages;
	private  boolean isOnlyThreePic = false;//是否只显示三张
	
	public ColleagueGridImageAdapter(Context context, List<ColleagueAttachsVo> imagesList, boolean isOnlyThreePic){
		mContext = context;
		mDataImages = imagesList;
		this.isOnlyThreePic = isOnlyThreePic;
	}

	@Override
	public int getCount() {
		if (isOnlyThreePic) {
			// With the flag on, five attachments give a count of 3 and two attachments give 2.
			return mDataImages.size() > 3 ? 3 : mDataImages.size();
		} else {
			return mDataImages.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return mDataImages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentHolder holder;
		if (convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.colleague_layout_gridview_image_item, null);
			holder = new CommentHolder();
			convertView.setTag(holder);
		}else{
			holder = (CommentHolder) convertView.getTag();
		}
		// The image view is looked up on every call, not only when the row is inflated, so the
		// holder just carries it for this pass.
		holder.mImageView = (ImageView) convertView.findViewById(R.id.colleague_share_gridview_item_image);
		
		ColleagueAttachsVo item = mDataImages.get(position);
		/** 只加载小图*/
		PicassoImageLoader.load(mContext, ColleagueUtil.getImageUrl(mContext,  item.getAttachsId(), "_small_image"), holder.mImageView);
		return convertView;
	}

	class CommentHolder {
		ImageView mImageView;
	}
}
