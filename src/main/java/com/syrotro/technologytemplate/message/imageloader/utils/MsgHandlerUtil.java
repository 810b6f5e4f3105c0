/*
 * Holds process-wide message state: a static map from class name to IPushMsgConsumer, two string
 * keys and a static list of activity names. getInstance creates the singleton and the map lazily,
 * so recentMsgEvent and removeMsgEvent need a getInstance call before them, and getMap returns
 * null until one has happened. The activity-name list is created eagerly and works without
 * getInstance.
 */
package com.syrotro.technologytemplate.message.imageloader.utils;

import com.syrotro.tt.pushservice.IPushMsgConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public final class MsgHandlerUtil {

	private MsgHandlerUtil() {}
	private static MsgHandlerUtil single = null;
	private String messageKey = "";
	private String messageGroupKey = "";
	/**
	 * Re-registering the same class name replaces the earlier consumer, because HashMap keeps one
	 * value per key.
	 */
	private static Map<String,IPushMsgConsumer> map = null;
	private static List<String> mKnowledgePushList = new ArrayList<String>();
	private Map<String,List<IPushMsgConsumer>> allMap = null;

    /**
     * Being synchronized, concurrent first calls cannot create two instances or two maps.
     */
    public synchronized static MsgHandlerUtil getInstance() {
        if (single == null) {
        	single = new MsgHandlerUtil();
        }
        if(map == null){
        	map = new HashMap<String, IPushMsgConsumer>();
        }
        return single;
    }
    
    public void recentMsgEvent(String className,IPushMsgConsumer msgHandler){
    	map.put(className, msgHandler);
    }
    
    public void removeMsgEvent(String className){
    	map.remove(className);
    }
    
    public static Map<String,IPushMsgConsumer> getMap(){
    	return map;
    }
	public String getMessageKey() {
		return messageKey;
	}

	public void setMessageKey(String messageKey) {
		this.messageKey = messageKey;
	}

	public String getMessageGroupKey() {
		return messageGroupKey;
	}

	public void setMessageGroupKey(String messageGroupKey) {
		this.messageGroupKey = messageGroupKey;
	}
	public static boolean hasKnowledgePush(String activityName) {
		return mKnowledgePushList.contains(activityName);
	}

	public static void addKnowledgePushList(String activityName) {
		// The contains check keeps each activity name in the list once; the lookup is a linear
		// scan.
		if (!mKnowledgePushList.contains(activityName)) {
			mKnowledgePushList.add(activityName);
		}
	}
}
