/*
 * Describes an RTC record shown in a conversation: its id, the message it sits in, a summary, an
 * action label and a result string. It is a serializable value with getters and setters only.
 */
package com.syrotro.technologytemplate.model.conversation;

import java.io.Serializable;

/**
 * 会话中的RTC（提单）信息
 */
public class RtcInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String rtcId;
    /** 所在消息ID */
    private String topicItemId;
    /** 摘要 */
    private String summary;
    /** 操作文字 */
    private String opt;
    /** 结果：0为未提单 */
    private String result;

    public String getRtcId() {
        return rtcId;
    }

    public void setRtcId(String rtcId) {
        this.rtcId = rtcId;
    }

    public String getTopicItemId() {
        return topicItemId;
    }

    public void setTopicItemId(String topicItemId) {
        this.topicItemId = topicItemId;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getOpt() {
        return opt;
    }

    public void setOpt(String opt) {
        this.opt = opt;
    }

    public String getResult() {
        return result;
    }

    /**
     * The result is a string, and per the field note "0" means not submitted, so compare it as
     * text rather than as a number.
     */
    public void setResult(String result) {
        this.result = result;
    }
}
