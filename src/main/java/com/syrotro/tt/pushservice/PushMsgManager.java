/*
 * Process-wide registry behind the push pipeline, reached through a lazily created singleton. One
 * map binds each listen flag to a single handler, which PushMsgHandlerCenter uses for routing; the
 * other binds each message type to an ordered consumer list, which BasePushMsgHandler reads to
 * notify. Only what is registered before a message arrives receives it.
 */
package com.syrotro.tt.pushservice;

import com.syrotro.mup.utils.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 管理推送的消息的处理类
 */
public class PushMsgManager {
    private static PushMsgManager sInstance;
    // 适用于一个消息类型对应多个响应者的情况
    private Map<String, List<IPushMsgConsumer>> mPushMsgConsumerMap;
    // 适用于pushFlag的键与值为一一对应的情况
    private Map<String, BasePushMsgHandler> mPushMsgHandlerMap;

    private PushMsgManager() {
        mPushMsgConsumerMap = new HashMap<String, List<IPushMsgConsumer>>();
        mPushMsgHandlerMap = new HashMap<String, BasePushMsgHandler>();
    }

    /**
     * Created on the first call; every later call returns that same instance, so both maps are
     * shared across the process.
     */
    public static PushMsgManager getInstance() {
        if (sInstance == null) {
            sInstance = new PushMsgManager();
        }
        return sInstance;
    }
    /**
     * 注册消息推送监听
     * 
     * @param pushFlag
     * @param basePushMsgHandler
     */
    public void registerPushMsgHandler(String pushFlag, BasePushMsgHandler basePushMsgHandler) {
        // A second registration for the same flag replaces the earlier handler, which keeps flags
        // one-to-one with handlers.
        mPushMsgHandlerMap.put(pushFlag, basePushMsgHandler);
    }
    
    /**
     * 移除消息推送监听。
     * 
     * @param pushFlag
     */
    public void removePushMsgHandler(String pushFlag) {
        mPushMsgHandlerMap.remove(pushFlag);
    }

    public BasePushMsgHandler getPushMsgHandlerByName(String pushFlag) {
        return mPushMsgHandlerMap.get(pushFlag);
    }
    
    /**
     * Joins the keys by prefixing each with a comma and then cutting the first character: keys a
     * and b give ",a,b", then "a,b". The order follows HashMap iteration, not registration, and an
     * empty map yields an empty string.
     */
    public String getRegisterdPushMsgHandlersName() {
        String resStr = "";
        if (mPushMsgHandlerMap != null && mPushMsgHandlerMap.size() > 0) {
            for (String pushFlag : mPushMsgHandlerMap.keySet()) {
                resStr += "," + pushFlag;
            }
            if (resStr.length() > 0) {
                resStr = resStr.substring(1);
            }
        }
        return resStr;
    }
    
    /**
     * 注册消息推送事件的响应者
     * 
     * @param msgType
     * @param pushMsgConsumer
     */
    public void registerPushMsgConsumer(String msgType, IPushMsgConsumer pushMsgConsumer) {
        List<IPushMsgConsumer> pushMsgConsumerList = mPushMsgConsumerMap.get(msgType);
        if (pushMsgConsumerList == null) {
            pushMsgConsumerList = new ArrayList<IPushMsgConsumer>(0);
            mPushMsgConsumerMap.put(msgType, pushMsgConsumerList);
        }
        // contains uses equals, so registering the same consumer twice for one type keeps a single
        // entry, and that consumer is notified once.
        if (!pushMsgConsumerList.contains(pushMsgConsumer)) {
            pushMsgConsumerList.add(pushMsgConsumer);
        }
    }
    /**
     * 获取注册给指定msgType的IPushMsgConsumer列表
     * 
     * @param msgType
     * @return
     */
    public List<IPushMsgConsumer> getPushMsgConsumerList(String msgType) {
        return mPushMsgConsumerMap.get(msgType);
    }
    /**
     * 移除消息推送事件的响应者
     * 
     * @param msgType
     * @param pushMsgConsumer
     */
    public void removePushMsgConsumer(String msgType, IPushMsgConsumer pushMsgConsumer) {
        List<IPushMsgConsumer> pushMsgConsumerList = mPushMsgConsumerMap.get(msgType);
        // Emptied lists stay in the map, so getPushMsgConsumerList can later return an empty list
        // instead of null.
        if (ListUtils.isNotNull(pushMsgConsumerList)) {
            if (pushMsgConsumerList.contains(pushMsgConsumer)) {
                pushMsgConsumerList.remove(pushMsgConsumer);
            }
        }
    }
    /**
     * 移除消息推送事件的响应者
     * 
     * @param pushMsgConsumer
     */
    public void removePushMsgConsumer(IPushMsgConsumer pushMsgConsumer) {
        // Only the lists change inside the loop, never the key set, so iterating the keys while
        // removing stays valid.
        Set<String> pushMsgTypeSet = mPushMsgConsumerMap.keySet();
        for (String pushMsgType : pushMsgTypeSet) {
            removePushMsgConsumer(pushMsgType, pushMsgConsumer);
        }
    }
}
