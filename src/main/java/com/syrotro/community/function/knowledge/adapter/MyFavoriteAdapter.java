/*
 * Binds a list of favorited channel items to list rows: each row shows the item's picture, title
 * and short info, its group's picture and name, and the date it was favorited. setData replaces
 * the backing list, while addItems and deleteItem change it in place, and each of them calls
 * notifyDataSetChanged so the list redraws. getView reuses row views through a ViewHolder kept in
 * the view's tag, so the six child lookups run only when a row is first inflated.
 */
package com.syrotro.community.function.knowledge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.community.widget.CircleImageView;
import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.TimeUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.tt.channels.vo.ChannelItemVo;

import java.util.Date;
import java.util.List;

public class MyFavoriteAdapter extends BaseAdapter {
	
	private Context context;
	
	private LayoutInflater mLayoutInflater;
	
	/**
	 * Stays null until setData is called; getCount treats null as zero rows, but getItem,
	 * addItems, deleteItem and getView need a list to have been set first.
	 */
	private List<ChannelItemVo> channelItemVoList = null;
	
	public MyFavoriteAdapter(Context context) {
		this.context = context;
		
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setData(List<ChannelItemVo> channelItemVoList){
		this.channelItemVoList = channelItemVoList;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return channelItemVoList != null ? channelItemVoList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return channelItemVoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public void addItems(List<ChannelItemVo> channelItemVoList){
		// Appends to the same list object that was passed to setData, so the caller's list grows
		// as well.
		this.channelItemVoList.addAll(channelItemVoList);
		this.notifyDataSetChanged();
	}
	
	public void deleteItem(ChannelItemVo channelItemVo){
		channelItemVoList.remove(channelItemVo);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no row to recycle, so a new one is inflated against
		// parent without being attached to it; otherwise the cached holder is read back from the
		// tag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.knowledge_myfavorite_item, parent, false);
			holder = new ViewHolder();
			holder.mMyFavoriteIcon = (ImageView) convertView.findViewById(R.id.myfavorite_icon);
			holder.mMyFavoriteTitle = (TextView) convertView.findViewById(R.id.myfavorite_title);
			holder.mMyFavoriteContent = (TextView) convertView.findViewById(R.id.myfavorite_content);
			holder.mMyFavoriteAuthorIcon = (CircleImageView) convertView.findViewById(R.id.myfavorite_author_icon);
			holder.mMyFavoriteAuthorName = (TextView) convertView.findViewById(R.id.myfavorite_author_name);
			holder.mMyFavoritePushlishDate = (TextView) convertView.findViewById(R.id.myfavorite_publish_date);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		ChannelItemVo channelItemVo = channelItemVoList.get(position);
		// Cancels loads still pending for these two image views before new ones start, since a
		// recycled row may still carry a request for the row it showed before.
		PicassoImageLoader.cancel(context, holder.mMyFavoriteIcon);
		PicassoImageLoader.cancel(context, holder.mMyFavoriteAuthorIcon);
		
		//生成图片的url
		String channelPicPath = LoadImageUtils.getImageUrl(channelItemVo.getPicId(), null);
		PicassoImageLoader.load(context, channelPicPath, holder.mMyFavoriteIcon);
		holder.mMyFavoriteTitle.setText(channelItemVo.getTitle());
		holder.mMyFavoriteContent.setText(channelItemVo.getShortInfo());
		
		String channelAuthorPath = LoadImageUtils.getImageUrl(channelItemVo.getGroupPicId(), null);
		PicassoImageLoader.load(context, channelAuthorPath, holder.mMyFavoriteAuthorIcon);
		holder.mMyFavoriteAuthorName.setText(channelItemVo.getGroupName());
		// The favorite date is shown after a fixed prefix; with no date only the prefix remains.
		holder.mMyFavoritePushlishDate.setText("收藏于 " + dayConverTime(channelItemVo.getFavoriteDate()));
		return convertView;
	}
	
	
	/**
	 * Returns an empty string for a null date instead of passing null to the formatter.
	 */
	private String dayConverTime(Date targetdate){
		if(targetdate == null) return "";
	   return TimeUtils.formateDate(targetdate, TimeUtils.FormatTimeType.ShareDetailDay);
	}

	class ViewHolder {
		ImageView mMyFavoriteIcon;
		TextView mMyFavoriteTitle;
		TextView mMyFavoriteContent;
		CircleImageView mMyFavoriteAuthorIcon;
		TextView mMyFavoriteAuthorName;
		TextView mMyFavoritePushlishDate;
	}
}
