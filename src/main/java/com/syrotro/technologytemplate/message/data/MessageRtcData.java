/*
 * Caches per-topic RtcInfoVo records in one process-wide instance and fills gaps from the
 * conversation service. getRtcInfoVo first checks the map, then tries to parse the dialogue text,
 * and otherwise starts an asynchronous fetch. The reply lands in the handler, which labels the
 * record, stores it under its topic item id and passes it to the single registered callback.
 * getInstance returns null until init has run, and clearMessageRtcData drops the instance so that
 * the next init builds a fresh, empty one.
 */
package com.syrotro.technologytemplate.message.data;

import android.os.Handler;
import android.os.Message;

import com.syrotro.technologytemplate.message.bc.ITTMessageConversationBC;
import com.syrotro.technologytemplate.model.conversation.RtcInfoVo;

import java.util.HashMap;
import java.util.Map;

public class MessageRtcData {
	
	public interface OnNetworkDateCallback{
		public void success(RtcInfoVo vo);
		public void error();
	}
	private static MessageRtcData mMessageRtcData;
	/**
	 * Keyed by topic item id; only the handler adds entries and only deleteRtc removes them.
	 */
	private  Map<String,RtcInfoVo> map;
	
	private ITTMessageConversationBC messageConversationOpt;
	
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that first
	 * calls init.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			Map<String, Object> response = (Map<String, Object>) msg.obj;
			Integer requestStatusCode = (Integer) response.get("requestStatusCode");
			Object result = response.get("resultValue");
			// A reply with no status code is dropped without calling either callback; a non-zero
			// one calls error.
			if(requestStatusCode != null){
				if(requestStatusCode == 0 ){
					// Status 0 with no result value still calls error instead of success.
					if(result != null){
						RtcInfoVo rtc = (RtcInfoVo) result;
						// Every successful record first gets one fixed opt label. A result field
						// of "0" keeps that label and sets a fixed summary; any other value
						// replaces the label with a second fixed string.
						rtc.setOpt("\u9a6c\u4e0a\u63d0\u5355");
						if(rtc != null){
							if(rtc.getResult().equals("0")){
								rtc.setSummary("\u8981\u63d0\u5355\u5417\uff1f");
							}
							else{
								rtc.setOpt("\u524d\u5f80\u67e5\u8be2");
							}
						}
						// A later reply for the same topic item id overwrites the earlier entry.
						map.put(rtc.getTopicItemId(), rtc);
						if(mOnNetworkDateCallback != null){
							mOnNetworkDateCallback.success(rtc);
						}
					}
					else{
						if(mOnNetworkDateCallback != null){
							mOnNetworkDateCallback.error();
						}
					}
				}
				else if(mOnNetworkDateCallback != null){
					mOnNetworkDateCallback.error();
				}
			}
			
		}
		
	};
	
	private MessageRtcData(ITTMessageConversationBC messageConversationOpt){
		this.messageConversationOpt = messageConversationOpt;
		this.map =  new HashMap<String,RtcInfoVo>();
	}
	
	/**
	 * Only the first call creates the instance; later calls with another business object are
	 * ignored until clearMessageRtcData runs.
	 */
	public static void init(ITTMessageConversationBC messageConversationOpt){
        if(mMessageRtcData == null){
        	mMessageRtcData = new MessageRtcData(messageConversationOpt);
        }
	}
	
	public static MessageRtcData getInstance(){
		return mMessageRtcData;
	}
	
	
	/**
	 * Returns null whenever it starts a network fetch, so callers then get the record later
	 * through the callback. A record parsed from the dialogue text is returned but not cached.
	 */
	public RtcInfoVo getRtcInfoVo(String topicItemid,String dialogueInfo){
		RtcInfoVo rtcinfo= map.get(topicItemid);
		if(rtcinfo == null && dialogueInfo != null
				&& dialogueInfo.length() > 0){
			try {
		         // The text before the first "|" becomes the id and the rest, separator included,
		         // becomes the summary: "a7|hello" gives id "a7" and summary "|hello".
		         int start = dialogueInfo.indexOf("|");
		         if(start != -1){
		        	 rtcinfo = new RtcInfoVo();
		        	 rtcinfo.setRtcId(dialogueInfo.substring(0,start));
		        	 rtcinfo.setSummary(dialogueInfo.substring(start));
		         }
		         // A leading separator such as "|x" gives an empty id, so the parse is discarded
		         // and the fetch below runs.
		         if(rtcinfo == null || rtcinfo.getRtcId() == null ||rtcinfo.getRtcId().length() < 1){
		        	 rtcinfo = null;
		         }
		      } catch (Exception e) {
		      }
		}
		if( rtcinfo == null){
			getNetwordRtcDebugbillByTopicItemId(topicItemid);
		}
		return rtcinfo;
	}

	/**
	 * Leaves the cached copy in place; the fresh reply overwrites it through the handler.
	 */
	public void updateRtcInfoVo(RtcInfoVo riv){
		if(riv != null){
			getNetwordRtcDebugbillByTopicItemId(riv.getTopicItemId());
		}
	}
	/**
	 * Holds one listener at a time; setting a new one replaces the old, and every fetch from any
	 * caller reports to it.
	 */
	private OnNetworkDateCallback mOnNetworkDateCallback;
	
	public void setOnNetworkDateCallback(
			OnNetworkDateCallback onNetworkDateCallback) {
		mOnNetworkDateCallback = onNetworkDateCallback;
	}
	private void getNetwordRtcDebugbillByRtcId(final String rtciId){
		if(messageConversationOpt !=null){
			messageConversationOpt.getRtcDebugbillByRtcId(rtciId, handler, 0);
		}
	}
	
	private void getNetwordRtcDebugbillByTopicItemId(final String topicItemId){
		if(messageConversationOpt !=null){
			messageConversationOpt.getRtcDebugbillByTopicItemId(topicItemId, handler, 0);
		}
	}
	
	public void deleteRtc(RtcInfoVo rivo){
		// Removes one entry whose value equals rivo, whatever key it was stored under.
		if(rivo != null && map.containsValue(rivo)){
			map.values().remove(rivo);
		}
	}
	
	/**
	 * After this, getInstance returns null until init runs again.
	 */
	public static void clearMessageRtcData(){
		mMessageRtcData = null;
	}
}
