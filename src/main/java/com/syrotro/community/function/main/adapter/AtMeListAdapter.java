/*
 * Backs a ListView of notes in which the user was mentioned or replied to, holding one shared list
 * that getCount, getView and the mutators all read and change. For each row, getView picks an icon
 * by note type, shows an unread marker and the sender name, and builds HTML text from the task
 * name. It formats the note date with TimeUtils. clearData, addDataBegin and addList change the
 * list, then call notifyDataSetChanged so the view redraws.
 */
package com.syrotro.community.function.main.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrotro.community.widget.CircleImageView;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.TimeUtils;
import com.syrotro.mup.utils.ViewHolder;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.message.vo.UserNoteVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息-at我的的listView的适配器
 *
 */
public class AtMeListAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;

	/**
	 * When the constructor gets a non-null list it keeps that same list object, so later adds and
	 * clears here also change the caller's list.
	 */
	List<UserNoteVo> atMeList=new ArrayList<UserNoteVo>();
	
	Handler handler;

	public static final String COMMENT_STATUS = "回复讨论";
	public static final String SHARE_STATUS = "回复分享";
	public static final String TASK_STATUS = "任务@我";
	
	//频道@我的狀態
	public static final String CHANNEL_COMMENT_STATUS = "咨询内容评论";

	public AtMeListAdapter(Context context, List<UserNoteVo> atMeList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		if(atMeList==null){
			this.atMeList=new ArrayList<UserNoteVo>();
		}else{
			this.atMeList = atMeList;
		}
		imageUrl=TTCoreConfigInfo.getInstance().getDefaultNetConfig().getImageServerUrl()+"restful/userimage/";
	}

	@Override
	public int getCount() {
		return atMeList.size();
	}

	@Override
	public Object getItem(int position) {
		// Any non-negative position is accepted and the element at that position is returned.
		if (ListUtils.isNotNull(atMeList) && position>=0) {
			return atMeList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.msg_at_me_list_items, parent, false);
		}
		CircleImageView imgIcon = ViewHolder.get(convertView,R.id.msg_at_me_icon_imageView);
		TextView txtHint = ViewHolder.get(convertView,R.id.msg_at_me_hint);
		TextView txtUserName = ViewHolder.get(convertView,R.id.msg_at_me_topic_TextView);
		TextView txtContent = ViewHolder.get(convertView,R.id.msg_at_me_content_TextView);
		TextView txtTime = ViewHolder.get(convertView,R.id.msg_at_me_time_TextView);
		UserNoteVo atMeVo = atMeList.get(position);
		int noteType = atMeVo.getNoteType();
		
		// Only note types 2, 4, 5 and 6 set an icon. For any other type a recycled row keeps the
		// icon from the note it last showed.
		if (noteType == 2) {
			imgIcon.setImageResource(R.drawable.ico_task_at_me);
		} else if (noteType == 6) {
			imgIcon.setImageResource(R.drawable.ico_channel_at_me);
		} else if (noteType == 4) {
			imgIcon.setImageResource(R.drawable.ico_colleague_at_me);
		}else if (noteType == 5) {
			imgIcon.setImageResource(R.drawable.ico_zone_at_me);
		}

		if (atMeVo.isRead()) {
			txtHint.setVisibility(View.GONE);
		} else {
			txtHint.setVisibility(View.VISIBLE);
		}
		txtUserName.setText(atMeVo.getFromUserName());
		// The text holds font markup, so Html.fromHtml is needed to show the task name in colour
		// instead of as raw tags.
		txtContent.setText(Html.fromHtml(showAtMeContent(atMeVo)));
		txtTime.setText(TimeUtils.dayConverTime(atMeVo.getNoteDate()));

		return convertView;
	}

	/**
	 * 设置所有消息已读
	 */
	public void setAllReaded() {
		if (!ListUtils.isNull(atMeList)) {
			for (int i = 0; i < atMeList.size(); i++) {
				atMeList.get(i).setReadState(1);
			}
		}
	}

	/**
	 * Example: task name "ABCDEFGHIJ" with type 5 gives "#<font
	 * color=#5480AE>ABCDEFGH...</font>#分享中@您". Type 7 puts "回复" in place of "@". With an empty
	 * task name, type 4 gets a fixed phrase and every other type gets an empty string.
	 */
	private String showAtMeContent(UserNoteVo atMeVo) {
		StringBuffer content = new StringBuffer("");
		String noteInfo = atMeVo.getTaskName();
		int noteType = atMeVo.getNoteType();

		if (!TextUtils.isEmpty(noteInfo)) {
			content.append("#");
			content.append("<font color=#5480AE>");
			noteInfo=getRestrictLengthContent(atMeVo.getTaskName());
			content.append(noteInfo);
			content.append("</font>");
			content.append("#");
			if (noteType == 5) {
				content.append("分享");
			}
			content.append("中");
			if (noteType == 7){
				content.append("回复");
			}else{
				content.append("@");
			}
			content.append("您");
			
		} else if (noteType == 4) {
			content.append("在同事圈中@您");
		} 
		return content.toString();
	}
	
	/**
	 * Null becomes "". A name of up to 8 characters is returned as it is. A longer name keeps its
	 * first 8 characters plus "...", so 9 characters become 11.
	 */
	private String getRestrictLengthContent(String info){
		String noteInfo="";
		if(info==null){
			noteInfo="";
		}else{
			noteInfo=info;
			int content_length=8;
			if(noteInfo.length()>content_length){
				noteInfo=info.substring(0, content_length);
				noteInfo=noteInfo+"...";
			}
		}
		return noteInfo;
	}
	
	/**
	 * The text is stripped of HTML and cut to MAX_CONTENT_LENGTH characters plus "···". The prefix
	 * comes from a string resource only for the share and comment statuses, and is empty for any
	 * other type.
	 */
	private String concatCommentContent(String type, String noteInfo) {
		if (TextUtils.isEmpty(noteInfo)) {
			noteInfo = "";
		}
		noteInfo = Html.fromHtml(noteInfo).toString();
		if (noteInfo.length() > MAX_CONTENT_LENGTH) {
			noteInfo = noteInfo.substring(0, MAX_CONTENT_LENGTH);
			noteInfo = noteInfo + "···";
		}
		String content = "";
		if (type.equals(SHARE_STATUS)) {
			content = context.getResources().getString(R.string.msg_from_my_share);
		}else if (type.equals(COMMENT_STATUS)) {
			content = context.getResources().getString(R.string.msg_from_my_comment);
		}
		
		return content + "\"" + noteInfo + "\"中提到了您";
	}

	public void clearData() {
		atMeList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Inserting at index 0 puts the newest note at the top of the list.
	 */
	public void addDataBegin(UserNoteVo noteVo) {
		atMeList.add(0,noteVo);
		notifyDataSetChanged();
	}
	
	public void addList(List<UserNoteVo> list){
		atMeList.addAll(list);
		notifyDataSetChanged();
	}
	
	 private String imageUrl;
	 
	private final int MAX_CONTENT_LENGTH = 8;

}
