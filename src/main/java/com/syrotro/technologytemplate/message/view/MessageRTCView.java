/*
 * Shows a call card for a dialogue. show looks up cached call info in the shared MessageRtcData
 * singleton by topic item id and dialogue text, and fills the summary, operation and id labels
 * when it is found. On a cache miss it keeps a placeholder holding only the topic item id, and the
 * callback registered in the constructor fills the card once a reply with that topic item id
 * arrives. A click passes the current info to the chat window adapter.
 */
package com.syrotro.technologytemplate.message.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.technologytemplate.message.R;
import com.syrotro.technologytemplate.message.data.MessageRtcData;
import com.syrotro.technologytemplate.model.conversation.RtcInfoVo;
import com.syrotro.tt.contacts.vo.DialogueVo;

public class MessageRTCView extends BaseChatView{
	private ImageView ivIcon;
	private TextView tvName,tvOpt,tvRctId; 
	private RtcInfoVo mRtcInfoVo;
	private MessageRtcData mMessageRtcData;

	public MessageRTCView(Context context) {
		super(context);
		init();
		
		initData();
	}
	
	
	private void initData(){
		mMessageRtcData= MessageRtcData.getInstance();
		mMessageRtcData.setOnNetworkDateCallback(new MessageRtcData.OnNetworkDateCallback() {
			
			@Override
			public void success(RtcInfoVo rtcInfoVo) {
				// Null results are ignored, and error does nothing, so the card keeps whatever it
				// showed before. The shared data keeps only the last card's callback: a reply for
				// another card is already cached, so the list is redrawn and that card reads it.
				if(rtcInfoVo!=null){
					if(mRtcInfoVo!=null && rtcInfoVo.getTopicItemId()!=null && rtcInfoVo.getTopicItemId().equals(mRtcInfoVo.getTopicItemId())){
						mRtcInfoVo=rtcInfoVo;
						setRtcInfoVo(rtcInfoVo);
					}else if(getChatWindowAdapter()!=null){
						getChatWindowAdapter().notifyDataSetChanged();
					}
				}
				
			}
			
			@Override
			public void error() {
				
			}
		});
		
	}

	@Override
	public void show(DialogueVo dialogueVo, boolean isLeft) {
		mRtcInfoVo=mMessageRtcData.getRtcInfoVo(dialogueVo.getTopicItemId(), dialogueVo.getDialogueInfo());
		if(mRtcInfoVo!=null){
			setRtcInfoVo(mRtcInfoVo);
		}else {
		    // The placeholder lets the callback's topic-id comparison match this card, and keeps
		    // the click handler from passing null.
		    mRtcInfoVo=new RtcInfoVo();
		    mRtcInfoVo.setTopicItemId(dialogueVo.getTopicItemId());
		}
		
		
	}
	

	private void init(){
		View view = LayoutInflater.from(getContext()).inflate(R.layout.tt_message_rtc_view, this);
		ivIcon = (ImageView) view.findViewById(R.id.iv_rtc_type_icon);
		tvName = (TextView) view.findViewById(R.id.tv_rtc_name);
		tvOpt = (TextView) view.findViewById(R.id.tv_rtc_opt);
		tvRctId = (TextView) view.findViewById(R.id.tv_rtcid);
		this.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				getChatWindowAdapter().onRtcClick(v, mRtcInfoVo);
				
			}
		});

	}
	
	/**
	 * A null summary or operation leaves the label's earlier text in place, which may come from a
	 * previous call to this method; only the id label is hidden when its value is missing.
	 */
	public void setRtcInfoVo(RtcInfoVo rtcInfoVo){
		if(rtcInfoVo!=null){
			if(rtcInfoVo.getSummary()!=null){
				tvName.setText("RTC  "+rtcInfoVo.getSummary());
			}
			
			if(rtcInfoVo.getOpt()!=null){
				tvOpt.setText(rtcInfoVo.getOpt());
			}
			if(rtcInfoVo.getRtcId()!=null){
			    tvRctId.setVisibility(VISIBLE);
				tvRctId.setText("RTC ID:"+rtcInfoVo.getRtcId());
			}else{
			    tvRctId.setVisibility(GONE);
			}
		}
		
	}
	
	
	public interface OnRtcClickListener{
		public void onClick(View view,RtcInfoVo rtcInfoVo);
	}


    @Override
    public void parentView(View view, boolean isLeft) {
        // isLeft is ignored: both sides get the same background.
        view.setBackgroundResource(R.drawable.tt_message_rtc_bg);
    }

}
