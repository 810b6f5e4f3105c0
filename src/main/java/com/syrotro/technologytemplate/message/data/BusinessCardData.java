/*
 * Caches business card details by card id and fetches missing ones through
 * ITTMessageConversationBC. One shared instance is created by init and read through getInstance,
 * which returns null before init or after clearBusinessCardData. On a cache miss, getCardInfoVo
 * returns null at once and starts a query whose reply arrives on the handler. The handler stores
 * the card and reports success or error to the single registered callback, so callers get fetched
 * cards from that callback rather than from the first call.
 */
package com.syrotro.technologytemplate.message.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.syrotro.technologytemplate.message.bc.ITTMessageConversationBC;
import com.syrotro.technologytemplate.model.conversation.CardInfoVo;

import java.util.HashMap;
import java.util.Map;

public class BusinessCardData {
    /**
     * Keyed by the id carried in each returned card, not by the id that was requested.
     */
    private Map<String, CardInfoVo> map = null;
    private Context mContext = null;
    private ITTMessageConversationBC messageConversationOpt;

    public interface OnNetworkDateCallback {
        public void success(CardInfoVo cardInfoVo);

        public void error();
    }

    private OnNetworkDateCallback mOnNetworkDateCallback;

    private static BusinessCardData mBusinessCardData = null;

    public static void init(Context context, ITTMessageConversationBC messageConversationOpt) {
        // Later calls are ignored while an instance exists, so a new context or business object
        // takes effect only after clearBusinessCardData.
        if (mBusinessCardData == null) {
            mBusinessCardData = new BusinessCardData(context, messageConversationOpt);
        }
    }

    public static BusinessCardData getInstance() {
        return mBusinessCardData;
    }

    private BusinessCardData(Context context, ITTMessageConversationBC messageConversationOpt) {
        this.mContext = context;
        this.messageConversationOpt = messageConversationOpt;
        map = new HashMap<String, CardInfoVo>();
    }

    public CardInfoVo getCardInfoVo(String cardId) {
        CardInfoVo cardinfo = null;
        cardinfo = map.get(cardId);
        if (cardinfo == null) {
            // Every miss sends a new query, so repeated lookups of an uncached id issue repeated
            // requests until a reply is cached.
            getNetwordBusinessCard(cardId);
        }
        return cardinfo;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the instance, so init
     * must run on a thread with a Looper, and replies are handled there.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // The reply must be a map with requestStatusCode and resultValue entries; any other
            // object fails the cast.
            Map<String, Object> result = (Map<String, Object>) msg.obj;
            Integer code = (Integer) result.get("requestStatusCode");
            Object desc = result.get("resultValue");
            // Only a status code of 0 updates the cache; other codes call error.
            if (code != null && code == 0) {
                // A success status without a CardInfoVo result is reported as an error.
                if (desc != null && desc instanceof CardInfoVo) {
                    CardInfoVo cardInfoVo = (CardInfoVo) desc;
                    map.put(cardInfoVo.getCardId(), cardInfoVo);
                    if (mOnNetworkDateCallback != null) {
                        mOnNetworkDateCallback.success(cardInfoVo);
                    }
                }
                else {
                    if (mOnNetworkDateCallback != null) {
                        mOnNetworkDateCallback.error();
                    }
                }
            }
            else if (mOnNetworkDateCallback != null) {
                mOnNetworkDateCallback.error();
            }
        };
    };

    private void getNetwordBusinessCard(String cardId) {
        if (messageConversationOpt != null) {
            messageConversationOpt.queryCardInfo(cardId, handler, 0);
        }
    }

    /**
     * Only one callback is held, and each call replaces the previous one, which then stops
     * receiving results.
     */
    public void setOnNetworkDateCallback(OnNetworkDateCallback onNetworkDateCallback) {
        this.mOnNetworkDateCallback = onNetworkDateCallback;
    }

    public OnNetworkDateCallback getOnNetworkDateCallback() {
        return mOnNetworkDateCallback;
    }

    public static void clearBusinessCardData() {
        mBusinessCardData = null;
    }
}
