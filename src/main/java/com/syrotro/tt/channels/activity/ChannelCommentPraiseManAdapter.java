/*
 * Supplies a list of users who praised an item, followed by one fixed trailing "more" cell.
 * getCount adds STABLE_COUNT to the list size. getView fills positions inside the list with the
 * user's head picture and name, and any later position with the moremore icon and the text 更多.
 * Rows are reused through a ViewHolder in the view tag, and each bind first cancels any Picasso
 * load still pending on the reused picture.
 */
package com.syrotro.tt.channels.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.HeadPicUtils;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.tt.channels.R;
import com.syrotro.tt.channels.vo.PraiseVo;

import java.util.List;

public class ChannelCommentPraiseManAdapter extends BaseAdapter{
	/**
	 * Number of fixed cells after the users: with 3 praisers getCount is 4 and position 3 is the
	 * "more" cell; with no list it is 1.
	 */
	public final static int STABLE_COUNT = 1;

	private List<PraiseVo> praisePersonList;
	private LayoutInflater mInflater;
	private Context mContext;
	
	public ChannelCommentPraiseManAdapter(Context context){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	public void setData(List<PraiseVo> praisePersonList){
		// Stores the list without notifying, so the caller must refresh the view.
		this.praisePersonList = praisePersonList;
	}
	@Override
	public int getCount() {
		return (praisePersonList != null ? praisePersonList.size() : 0) + STABLE_COUNT;
	}

	@Override
	public Object getItem(int position) {
		return praisePersonList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.channel_comment_praise_list_item, parent, false);
			holder = new ViewHolder();

			holder.praiseUserHeadPic = (ImageView)convertView.findViewById(R.id.channel_comment_praise_man_icon);
			holder.praiseUserName = (TextView)convertView.findViewById(R.id.channel_comment_praise_man_name);

			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder)convertView.getTag();
		}
		//取消该头像上之前的图片加载
        PicassoImageLoader.cancel(mContext, holder.praiseUserHeadPic);
		
		// Any position at or past the list size is the "more" cell, including every position when
		// the list is null.
		if(praisePersonList != null && position < praisePersonList.size()){
			PraiseVo vo = praisePersonList.get(position);
			//显示用户头像
			Drawable defaultDrawable = HeadPicUtils.getDefaultHeadPicDrawable(mContext,vo.getUserName(),"");
			// With no picture id, the name-based default image is shown directly instead of being
			// loaded.
			if (!TextUtils.isEmpty(vo.getUserPic()))
			{
                String picUrl = LoadImageUtils.getUserHeadPicUrl(vo.getUserPic(), null);
                PicassoImageLoader.load(this.mContext, picUrl, defaultDrawable, defaultDrawable, holder.praiseUserHeadPic);
            } else {
				holder.praiseUserHeadPic.setImageDrawable(defaultDrawable);
			}
			holder.praiseUserName.setText(vo.getUserName());
		} else{
			holder.praiseUserHeadPic.setImageResource(R.drawable.moremore);
			holder.praiseUserName.setText("更多");
		}
		return convertView;
	}

	private class ViewHolder{
		 private ImageView praiseUserHeadPic;
		 private TextView praiseUserName;
	}
}
