/*
 * Renders a link card from a message's MessageItemModel: a title, a text part and a URL split out
 * of the content, each hidden when it has nothing to show. show fills the views, and setContent
 * splits the content through separationUrl into the contentStr and urlStr fields. parentView picks
 * the bubble background by sender. Clicking the card forwards the last shown DialogueVo to the
 * chat window adapter.
 */
package com.syrotro.technologytemplate.message.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.technologytemplate.message.R;
import com.syrotro.tt.contacts.vo.DialogueVo;
import com.syrotro.tt.contacts.vo.MessageItemModel;

public class MessageLinkView extends BaseChatView {
	private TextView titleTv;
	private ImageView imageIv;
	private TextView contentTv;
	private TextView urlTv;
	private String contentStr;
	private DialogueVo mDialogueVo;
	
	
	private String urlStr;

	/**
	 * 初始化参数
	 */
	public MessageLinkView(Context context) {
		super(context);
		initView(context);
	}
	
	@Override
	public void parentView(View  view, boolean isMe) {
		if(isMe){
			view.setBackgroundResource(R.drawable.tt_channel_cardlayout_bg_me);
		}
		else{
			view.setBackgroundResource(R.drawable.tt_channel_cardlayout_bg_other);
		}
	}
	
	@Override
	public void show(DialogueVo dialogueVo, boolean isMe) {
		mDialogueVo = dialogueVo;
		MessageItemModel mim = dialogueVo.getMsgItem();
		// A null item model leaves every view as it was; a null title hides the title view, while
		// an empty one keeps it visible with no text.
		if(null != mim){
			if(mim.getTitle() == null){
				this.getTitleTextView().setVisibility(View.GONE);
			}else{
				this.getTitleTextView().setVisibility(View.VISIBLE);	
				this.setTitle(mim.getTitle());
			}
			this.setContent(mim.getContent());
		}
	}

	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.tt_message_link_view, null);
		titleTv = (TextView) view.findViewById(R.id.conversation_link_title);
		imageIv = (ImageView) view.findViewById(R.id.conversation_link_pic);
		contentTv = (TextView) view.findViewById(R.id.conversation_link_content);
		urlTv = (TextView) view.findViewById(R.id.conversation_link_url);

		this.addView(view);
		
		this.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getChatWindowAdapter().onLinkClick(v, mDialogueVo);
				
			}
		});
		
	}

	/**
	 * 分隔URL链接
	 */
	private void separationUrl(String content) {
		if (null != content && content.length() >= 1) {
			String indexStr = "http://";
			String indexStrs = "https://";
			int index = content.lastIndexOf(indexStr);

			if (index < 0) {
				index = content.lastIndexOf(indexStrs);
			}

			if (index < 0) {
				index = content.lastIndexOf(indexStrs);
			}

			// Without either scheme, the whole content is text and the URL view will be hidden.
			if (index < 0) {
				// 没有URL
				contentStr = content;
				urlStr = null;
			} else {
				// 包括URL
				contentStr = content.substring(0, index);
				urlStr = content.substring(index);
			}
		}

	}

	/**
	 * 设置连接的标题
	 */
	public void setTitle(String title) {
		titleTv.setText(title);
	}

	public String getUrlStr() {
		return urlStr;
	}

	/**
	 * 设置图片
	 */
	public void setImage(String path) {
		PicassoImageLoader.load(getContext(), path, imageIv);
	}

	/**
	 * 设置图片
	 */
	public void setImage(int resId) {
		imageIv.setImageResource(resId);
	}

	/**
	 * 设置连接公告内容
	 */
	public void setContent(String content) {
		 this.separationUrl(content);
		// The content view is hidden when there is no content text, and shown again when later
		// content is not empty.
		if (null != contentStr && contentStr.length() > 0) {
			contentTv.setText(contentStr);
			contentTv.setVisibility(View.VISIBLE);
		} else {
			contentTv.setVisibility(View.GONE);
		}
		// A URL found in the content goes to its own view, and the text view shows only what comes
		// before it.
		if (null != urlStr && urlStr.length() > 0) {
			urlTv.setText(urlStr);
			urlTv.setVisibility(View.VISIBLE);
		} else {
			urlTv.setVisibility(View.GONE);
		}
	}

	public ImageView getImageView() {
		return imageIv;
	}

	public TextView getTitleTextView() {
		return titleTv;
	}

	public TextView getContentTextView() {
		return contentTv;
	}

	public TextView getUrlTv() {
		return urlTv;
	}

	/**
	 * Replaces only the reference used by setContent and getUrlTv; the view inflated in initView
	 * stays in the layout.
	 */
	public void setUrlTv(TextView urlTv) {
		this.urlTv = urlTv;
	}

}
