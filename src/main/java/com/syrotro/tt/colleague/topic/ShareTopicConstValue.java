/*
 * Holds the shared-preferences key for the stored recent topic list.
 */
package com.syrotro.tt.colleague.topic;

public class ShareTopicConstValue {
    public final static String SP_RECENT_TOPIC = "sp_recent_topic";
}
