/*
 * Supplies a ListView with comment rows, each showing the commenter's name, a formatted time, the
 * content with expression faces converted, and a head picture. getView reuses rows through a
 * ViewHolder kept in the view tag and loads the picture through Picasso when a picture id exists.
 * It also stores a UserVo holding the commenter's id and name in the picture's tag, which the
 * long-press listener reads and sends out through the command center. addDataBegin and removeItem
 * change the list and refresh the view.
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

import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.expression.data.ExpressionFaceUtils;
import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.HeadPicUtils;
import com.syrotro.mup.utils.TimeUtils;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.tt.channels.R;
import com.syrotro.tt.channels.global.TTChannelsCommandIds;
import com.syrotro.tt.channels.vo.ChannelItemCommentVo;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.contacts.vo.UserVo;

import java.util.ArrayList;
import java.util.List;

public class ChannelCommentAdapter extends BaseAdapter{

	/**
	 * Starts empty, so getCount and addDataBegin work before setData is ever called.
	 */
	private List<ChannelItemCommentVo> commentList = new ArrayList<ChannelItemCommentVo>();
	private LayoutInflater mInflater;
	private Context mContext;
	
	public ChannelCommentAdapter(Context context){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	/**
	 * Keeps the caller's list itself rather than a copy, so addDataBegin and removeItem change
	 * that list. Unlike them, this method does not call notifyDataSetChanged, so the caller must
	 * refresh the list.
	 */
	public void setData(List<ChannelItemCommentVo> itemList){
		commentList = itemList;
	}
	public void addDataBegin(ChannelItemCommentVo commentVo){
		// Index 0 places the newest comment at the top of the list.
		commentList.add(0, commentVo);
		notifyDataSetChanged();
	}
	public void removeItem(int pos){
		// A null or empty list returns quietly; otherwise pos is used exactly as given.
		if(commentList == null || commentList.size() == 0){
			return;
		}
		commentList.remove(pos);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return commentList != null ? commentList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift whenever rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row is inflated and given a new holder; a recycled row reuses the holder
		// from its tag, so each field below must be set on every call to overwrite the previous
		// comment.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.channel_comment_main_list_item, parent, false);
			holder = new ViewHolder();

			holder.commentUserName = (TextView)convertView.findViewById(R.id.channel_comment_item_name);
			holder.commentTime = (TextView)convertView.findViewById(R.id.channel_comment_item_time);
			holder.commentUserHeadPic = (ImageView)convertView.findViewById(R.id.channel_comment_item_head_pic);
			holder.commentContent = (TextView)convertView.findViewById(R.id.channel_comment_item_content);

			convertView.setTag(holder);
		} else{
			holder = (ViewHolder)convertView.getTag();
		}
		ChannelItemCommentVo vo = commentList.get(position);
        holder.commentUserName.setText(vo.getCommentUserName());
		holder.commentContent.setText(ExpressionFaceUtils.textToFace(vo.getContent(),64,64, mContext));
        holder.commentTime.setText(TimeUtils.formatToMessageTime(vo.getCommentTime().getTime()));
		//显示用户头像
        Drawable defaultDrawable = HeadPicUtils.getDefaultHeadPicDrawable(mContext,vo.getCommentUserName(),"");
		// A recycled row's older load is cancelled when it gets no new one, so it cannot land later.
		if (!TextUtils.isEmpty(vo.getCommentUserPicId()))
        {
            String picUrl = LoadImageUtils.getUserHeadPicUrl(vo.getCommentUserPicId(), null);
			PicassoImageLoader.load(this.mContext, picUrl, defaultDrawable, defaultDrawable, holder.commentUserHeadPic);
        } else {
			PicassoImageLoader.cancel(mContext, holder.commentUserHeadPic);
			holder.commentUserHeadPic.setImageDrawable(defaultDrawable);
		}
        // The user is rebuilt on every bind so a recycled row's tag always matches its current
        // comment; both listeners read it back from the view.
        UserVo user = new UserVo(vo.getCommentUserId(),vo.getCommentUserName());
		holder.commentUserHeadPic.setTag(user);
		// Listeners are set again on each bind and replace the previous ones, since a view holds
		// only one of each kind.
		setWidgetListener(holder);
		return convertView;
	}

    private void setWidgetListener(ViewHolder holder) {
        //头像添加监听事件。
        holder.commentUserHeadPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserVo user = (UserVo) v.getTag();
                ContactsDbVo cVo = new ContactsDbVo();
                cVo.setUserId(user.getUserId());
            }
        });
        //长按头像添加@人事件
		holder.commentUserHeadPic.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				UserVo user = (UserVo) v.getTag();
				// Long press posts the user to RESULT_SELECTED_AT_USER and consumes the event so no
				// click follows.
				MupCommandsCenter.execute(TTChannelsCommandIds.RESULT_SELECTED_AT_USER, new Object[]{user});
				return true;
			}
		});
    }

    /**
     * Holds the four widgets found once per inflated row.
     */
    private class ViewHolder{
		 private ImageView commentUserHeadPic;
		 private TextView commentUserName;
		 private TextView commentTime;
		 private TextView commentContent;
	}
}
