/*
 * Shows a custom card message whose dialogue info is a URI string, filling a title line and a type
 * line from its title and type query parameters. Clicking the card hands the most recently shown
 * DialogueVo to the chat window adapter.
 */
package com.syrotro.technologytemplate.message.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.syrotro.technologytemplate.message.R;
import com.syrotro.tt.contacts.vo.DialogueVo;

/**
 * 会话 - 自定义卡片样式
 */
public class MessageCommonView extends BaseChatView {

	private static final String URL_PARAMS_KEY_TITLE = "title";
	private static final String URL_PARAMS_KEY_TYPE = "type";
	private TextView mTvTitle;
	private TextView mTvType;
	private DialogueVo mDialogueVo;
	
	
	public MessageCommonView(Context context) {
		super(context);
		initView();
	}
	
	/**
	 * 初始化view
	 */
	private void initView(){
		View view = LayoutInflater.from(getContext()).inflate(R.layout.tt_message_msg_common_view, this);
		mTvTitle = (TextView) view.findViewById(R.id.common_view_title);
		mTvType = (TextView) view.findViewById(R.id.common_view_type);
		
		this.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getChatWindowAdapter().onClickMsgCommonView(v, mDialogueVo);
			}
		});
	}
	
	
	@Override
	public void show(DialogueVo dialogueVo, boolean isMe) {
		// Stored before the null and empty checks, so a click still forwards whatever was last
		// passed in, even null. In that case the text views keep their previous values.
		mDialogueVo = dialogueVo;
		if(dialogueVo == null || TextUtils.isEmpty(dialogueVo.getDialogueInfo())){
			return;
		}
		String content = dialogueVo.getDialogueInfo();
		Uri uri = Uri.parse(content);
		if(uri != null){
			// For example, a query of ?title=Report&type=Weekly shows Report and Weekly; a missing
			// or empty parameter clears that line instead of leaving old text.
			String title = uri.getQueryParameter(URL_PARAMS_KEY_TITLE);
			if(!TextUtils.isEmpty(title)){
				mTvTitle.setText(title);
				//消息title作为消息列表摘要
				dialogueVo.setDialogueTypeDesc(title);
			}
			else{
				mTvTitle.setText("");
			}
			String type = uri.getQueryParameter(URL_PARAMS_KEY_TYPE);
			if(!TextUtils.isEmpty(type)){
				mTvType.setText(type);
			}
			else{
				mTvType.setText("");
			}
		}
	}
	
	/**
	 * 点击事件监听
	 */
	public interface OnClickListener {
		
		void onClick(View v, DialogueVo vo);
		
	}

}
