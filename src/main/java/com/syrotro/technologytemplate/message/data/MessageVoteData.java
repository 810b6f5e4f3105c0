/*
 * Caches vote records by vote id in one process-wide instance. getMessageVoteInfo parses the
 * dialogue text into a placeholder and returns the cached record for that id if there is one.
 * Otherwise it returns the placeholder and asks the service for the vote. The handler stores the
 * reply and reports it to the one registered callback. getInstance returns null until init has
 * run.
 */
package com.syrotro.technologytemplate.message.data;

import android.os.Handler;
import android.os.Message;

import com.syrotro.technologytemplate.message.bc.ITTMessageConversationBC;
import com.syrotro.technologytemplate.model.conversation.MessageVoteInfo;

import java.util.HashMap;
import java.util.Map;

public class MessageVoteData {
	
	public interface OnNetworkDateCallback {
		public void success(MessageVoteInfo vo);
		public void error();
	}
	
	public static void init(ITTMessageConversationBC messageConversationOpt){
        if(mMessageVoteData == null){
        	mMessageVoteData = new MessageVoteData(messageConversationOpt);
        }
	}
	
	private MessageVoteData(ITTMessageConversationBC messageConversationOpt){
		this.messageConversationOpt = messageConversationOpt;
		this.map =  new HashMap<String,MessageVoteInfo>();
	}
	
	/**
	 * Unlike the RTC handler, a reply with no status code also calls error.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			Map<String, Object> response = (Map<String, Object>) msg.obj;
			Integer requestStatusCode = (Integer) response.get("requestStatusCode");
			Object result = response.get("resultValue");
			if(requestStatusCode != null && requestStatusCode == 0 ){
				if(result != null){
					MessageVoteInfo mvi = (MessageVoteInfo) result;
					if(mvi != null){
						// Replies are cached under their own vote id, so a later lookup for that
						// id is answered without a query.
						map.put(mvi.getVoteId(), mvi);
						if(mOnNetworkDateCallback != null){
							mOnNetworkDateCallback.success(mvi);
						}
					}
					else{
						if(mOnNetworkDateCallback != null){
							mOnNetworkDateCallback.error();
						}
					}
				}
				else{
					if(mOnNetworkDateCallback != null){
						mOnNetworkDateCallback.error();
					}
				}
			}
			else{
				if(mOnNetworkDateCallback != null){
					mOnNetworkDateCallback.error();
				}
			}
			
		}
		
	};
	
	private static MessageVoteData mMessageVoteData;
	private Map<String,MessageVoteInfo> map;
	
	private ITTMessageConversationBC messageConversationOpt;
	
	public static MessageVoteData getInstance(){
		return mMessageVoteData;
	}
	
	/**
	 * Never returns null; on a cache miss the caller gets the parsed placeholder now and the full
	 * record later through the callback.
	 */
	public MessageVoteInfo getMessageVoteInfo(String dialogeInfo){
		MessageVoteInfo mvi = new MessageVoteInfo(); 
		if(dialogeInfo != null){
			// For "12@|@Lunch", iStart is 2, the id is "12" and the name starts at index 5, giving
			// "Lunch". Without the separator the whole text becomes the name and the id is left as
			// the new object holds it.
			int iStart = dialogeInfo.indexOf("@|@");
			if( iStart > -1){
				mvi.setVoteId(dialogeInfo.substring(0, iStart));
				mvi.setVoteName(dialogeInfo.substring(iStart+3));
			}
			else
			{
				mvi.setVoteName(dialogeInfo);
			}
		}
		
		MessageVoteInfo voteInfo = map.get(mvi.getVoteId());
		if(voteInfo != null){
			mvi = voteInfo;
		}
		else{
			if(messageConversationOpt != null){
				messageConversationOpt.queryVote(mvi.getVoteId(), handler, 0);
			}
		}
		
		return mvi;
	}
	
	private OnNetworkDateCallback mOnNetworkDateCallback;
	
	public void setOnNetworkDateCallback(
			OnNetworkDateCallback onNetworkDateCallback) {
		mOnNetworkDateCallback = onNetworkDateCallback;
	}
	
	/**
	 * After this, getInstance returns null until init runs again.
	 */
	public static void clearMessageVoteData(){
		mMessageVoteData = null;
	}
}
