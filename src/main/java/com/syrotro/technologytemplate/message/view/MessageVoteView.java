/*
 * Shows a vote card with a title and up to two option names taken from the first vote item. show
 * reads the vote info from the shared MessageVoteData cache, keyed by the dialogue text, fills the
 * card and picks the background by side. The callback registered in the constructor refreshes the
 * card when a reply with the same vote id arrives. Clicks hand the dialogue and the current vote
 * info to clickCallBackView.
 */
package com.syrotro.technologytemplate.message.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.technologytemplate.message.R;
import com.syrotro.technologytemplate.message.data.MessageVoteData;
import com.syrotro.technologytemplate.model.conversation.MessageVoteInfo;
import com.syrotro.technologytemplate.model.conversation.MessageVoteItems;
import com.syrotro.technologytemplate.model.conversation.MessageVoteOptionsVos;
import com.syrotro.tt.contacts.vo.DialogueVo;

import java.util.List;

public class MessageVoteView extends BaseChatView {
	private TextView tvTitle,tvOption1,tvOption2;
	private LinearLayout llOption1,llOption2;
	private MessageVoteData mMessageVoteData;
	private MessageVoteInfo mMessageVoteInfo;
	private DialogueVo mDialogueVo;
    private LinearLayout ll_bg_layout;
	public MessageVoteView(Context context) {
		super(context);
		initView();
		initData();
	}
	
    private void initData() {
        mMessageVoteData=MessageVoteData.getInstance();
        mMessageVoteData.setOnNetworkDateCallback(new MessageVoteData.OnNetworkDateCallback() {
            
            @Override
            public void success(MessageVoteInfo mvi) {
                // The shared data keeps only the last card's callback. A reply for another card is
                // already cached, so the list is redrawn and that card reads it from the cache.
                if (mMessageVoteInfo != null && mvi.getVoteId() != null && mvi.getVoteId().equals(mMessageVoteInfo.getVoteId())) {
                    mMessageVoteInfo=mvi;
                    setData(mvi);
                } else if (getChatWindowAdapter() != null) {
                    getChatWindowAdapter().notifyDataSetChanged();
                }
            }
            
            @Override
            public void error() {
                
            }
        });
        
    }
    

    @Override
    public void show(DialogueVo dialogueVo, boolean isLeft) {
        mDialogueVo=dialogueVo;
        // Null on a cache miss: setData then changes nothing, and because mMessageVoteInfo is null
        // the callback cannot match, so a later reply only redraws the list, which calls show
        // again and finds the info cached.
        mMessageVoteInfo=mMessageVoteData.getMessageVoteInfo(dialogueVo.getDialogueInfo());
        setData(mMessageVoteInfo);
        if(isLeft){
			ll_bg_layout.setBackgroundResource(R.drawable.tt_vote_cardlayout_bg_me);
        }else{
			ll_bg_layout.setBackgroundResource(R.drawable.tt_vote_cardlayout_bg_other);
        }
        
    }



	private void initView(){
		View view = LayoutInflater.from(getContext()).inflate(R.layout.tt_message_vote_view, this);
        ll_bg_layout=(LinearLayout)view.findViewById(R.id.conversation_rtc_layout);
		tvTitle=(TextView)view.findViewById(R.id.tv_vote_title);
		tvOption1=(TextView)view.findViewById(R.id.tv_vote_option1);
		tvOption2=(TextView)view.findViewById(R.id.tv_vote_option2);
		llOption1=(LinearLayout)view.findViewById(R.id.ll_vote_option1);
		llOption2=(LinearLayout)view.findViewById(R.id.ll_vote_option2);
		this.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    clickCallBackView(v,mDialogueVo, mMessageVoteInfo);
			}
		});
	}
	
	/**
	 * Both option rows are hidden first so rows from an earlier vote don't linger; only the first
	 * item's first two options appear, so three options still show two rows. A null mvi leaves
	 * every view unchanged, and a missing vote name clears the title.
	 */
	public void setData(MessageVoteInfo mvi) {
		if (mvi != null) {
			if (mvi.getVoteName() != null) {
				tvTitle.setText(mvi.getVoteName());
			} else {
				tvTitle.setText("");
			}
			llOption1.setVisibility(View.GONE);
			llOption2.setVisibility(View.GONE);
			if (mvi != null && mvi.getItems() != null && mvi.getItems() != null
					&& mvi.getItems().size() > 0
					&& mvi.getItems().get(0).getOptionsVos() != null) {
				List<MessageVoteOptionsVos> optionsVosList = mvi.getItems()
						.get(0).getOptionsVos();
				if (optionsVosList.size() > 0) {
					MessageVoteOptionsVos option = optionsVosList.get(0);
					if (option != null && option.getItemOptionsName() != null) {
						llOption1.setVisibility(View.VISIBLE);
						tvOption1.setText(option.getItemOptionsName());
					}
				}
				if (optionsVosList.size() > 1) {
					MessageVoteOptionsVos option = optionsVosList.get(1);
					if (option != null && option.getItemOptionsName() != null) {
						llOption2.setVisibility(View.VISIBLE);
						tvOption2.setText(option.getItemOptionsName());
					}
				}
			}
		}
	}
	

}
