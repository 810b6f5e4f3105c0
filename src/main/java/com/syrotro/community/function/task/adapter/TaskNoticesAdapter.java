/*
 * Shows notice records as rows with the sender's avatar, sender name, note text, task name and a
 * formatted note time. The constructor swaps a null list for an empty one, so getCount and getItem
 * never see null. Each getView call inflates the row layout only when no recycled view is
 * supplied. It then looks up the row's child views and fills them from the record at that
 * position.
 */
package com.syrotro.community.function.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrotro.community.widget.CircleImageView;
import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.TimeUtils;
import com.syrotro.mup.utils.ViewHolder;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.message.vo.UserNoteVo;

import java.util.ArrayList;
import java.util.List;

public class TaskNoticesAdapter extends BaseAdapter {

	private Context mContext;
	private List<UserNoteVo> taskNotices;
	private LayoutInflater layoutInflater;

	public TaskNoticesAdapter(Context context,List<UserNoteVo> taskNotices) {
		super();
		this.mContext = context;
		this.taskNotices = taskNotices;
		if (this.taskNotices == null) {
			this.taskNotices = new ArrayList<UserNoteVo>();
		}

		layoutInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// Returns 0 when the list given at construction was null.
		return taskNotices.size();
	}

	public UserNoteVo getItem(int position) {
		return taskNotices.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.task_notices_item,parent, false);
		}
		CircleImageView avatarView = (CircleImageView) ViewHolder.get(convertView, R.id.task_notices_item_avatar);
		TextView userNameView = (TextView) ViewHolder.get(convertView,R.id.task_notices_item_name);
		TextView taskTitleView = (TextView) ViewHolder.get(convertView,R.id.task_notices_item_title);
		TextView taskSummaryView = (TextView) ViewHolder.get(convertView,R.id.task_notices_item_summary);
		TextView timeView = (TextView) ViewHolder.get(convertView,R.id.task_notices_item_time);
		
		UserNoteVo taskNotice = this.getItem(position);
		
		// The avatar URL is the configured image server URL, the fixed path and the sender's id,
		// so sender 42 maps to that server's ".../restful/userimage/42".
		String imageUrl = TTCoreConfigInfo.getInstance().getDefaultNetConfig().getImageServerUrl()+"restful/userimage/"+taskNotice.getFromUserId();
		PicassoImageLoader.load(mContext, imageUrl, avatarView);
		userNameView.setText(taskNotice.getFromUserName());
		taskTitleView.setText(taskNotice.getNoteInfo());
		taskSummaryView.setText(taskNotice.getTaskName());
		// The note date must be non-null; its epoch milliseconds go to the shared message-time
		// formatter.
		timeView.setText(TimeUtils.formatToMessageTime(taskNotice.getNoteDate().getTime()));
		
		
		return convertView;
	}

}
