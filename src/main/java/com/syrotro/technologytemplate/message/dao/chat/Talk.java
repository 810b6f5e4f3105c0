/*
 * Holds one chat message as a flat record built from a nested DialogueVo. The two DialogueVo
 * constructors copy the server object into plain fields. The first attachment becomes a JSON
 * string, and the channel card or message item fills the channel fields. The red pack becomes
 * numeric type and status codes, and the location becomes name, picture, address and coordinates.
 * The source constants are the same codes the tt_talk_count trigger compares msgSourceType
 * against. Getters and setters do no checking, so any value written through them is kept as given.
 */
package com.syrotro.technologytemplate.message.dao.chat;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.tt.contacts.vo.AttachsVo;
import com.syrotro.tt.contacts.vo.DialogueVo;
import com.syrotro.tt.contacts.vo.GeographicLocation;
import com.syrotro.tt.contacts.vo.RedPackStatus;
import com.syrotro.tt.contacts.vo.RedPackType;

import java.util.List;

/**
 * Every field is mutable and starts at its Java default (null, 0, 0.0, or null for the boxed
 * gained) except lastTalkId, which starts as an empty string.
 */
public class Talk {

    /****************************Socket PUSH START**********************************/
    /**
     * 未从本地获取过的聊天记录标识
     */
    public static final int LOCAL_NOT_HAS_BEFORE_TALK = 0;
    /**
     * 从本地获取过的聊天记录标识
     */
    public static final int LOCAL_HAS_BEFORE_TALK = 1;
    /**
     * 第一条聊天记录标识
     */
    public static final int FIRST_TALK = -1;
    /**
     * HTTP请求的消息标识
     */
    public static final int HTTP_REQUEST_TYPE = 0;
    /**
     * SOCKET推送的消息标识
     */
    public static final int SOCKET_PUSH_TYPE = 1;
    /**
     * Http请求开始
     */
    public static final int HTTP_REQUST_START = 2;
    /**
     * Http请求结束
     */
    public static final int HTTP_REQUST_END = 3;
    /****************************Socket PUSH END**********************************/

    private String id;

    private String userId;

    private String userName;

    /**
     * Filled from the channel card's description, or its info when the description is null or
     * empty, and replaced by the message item's content when a message item is present.
     */
    private String channelContent;

    private String info;

    /**
     * JSON text, written by fastjson, of only the first attachment of the DialogueVo; stays null
     * when the attachment list is null or empty.
     */
    private String attach;

    private String topicId;

    private String userPicId;

    private int type;

    /**
     * Set to 1 when the source DialogueVo reports isServerData(), and 0 otherwise.
     */
    private int status;

    /**
     * Neither DialogueVo constructor assigns this, so it stays 0 until setBefore is called.
     */
    private int before;

    private int sendType;

    /**
     * Epoch milliseconds; the constructors use the construction moment when the source carries no
     * create date.
     */
    private long time;

    /**
     * Taken from the first attachment only, and left at 0 when there is none.
     */
    private int radioReadStatus;

    private int expressionType;

    private String expressionFolder;

    /**
     * No constructor assigns this; only setChannelId does.
     */
    private String channelId; //关注号ID

    private String channelItemId; //关注号消息项ID

    private String channelName; //关注号名称

    private String channelTitle; //关注号消息标题

    private String channelPicId; //关注号消息图片ID

    private String channelMidPicId;

    /**
     * Not assigned by any constructor, so it reads 0 unless set explicitly.
     */
    private int channelCanForward; //关注号是否允许转发

    private String lastTalkId = ""; //上一条聊天记录ID

    /**
     * Defaults to 0, which equals HTTP_REQUEST_TYPE, so a Talk built by the no-argument or
     * one-argument constructor carries the HTTP request code.
     */
    private int msgSourceType; //消息来源类型：SOCKET_PUSH_TYPE：Socket推送的消息; HTTP_REQUEST_TYPE:Rest获取到的消息

    private String redPackId; //红包id

    private String redPackName; //红包名
    /**
     * 红包个数
     */
    private int totalNum;

    /**
     * 红包金额
     */
    private double amount;

    private String companyCode;

    private String redUserId;

    /**
     * Epoch milliseconds from the red pack; stays 0 when the red pack has no creation date.
     */
    private long createdAt;

    /**
     * Epoch milliseconds from the red pack; stays 0 when the red pack has no closing date.
     */
    private long closedAt;

    /**
     * Set to 0 for RedPackType.LUCK, 1 for NORMAL, and 2 for every other type.
     */
    private int redPackType;

    /**
     * Set to 0 for CANCELED, 1 for ACTIVE, 2 for FINISHED and 3 for SETTLED.
     */
    private int redPackStatus;

    /**
     * Boxed, so it can be null: it stays null without a red pack and otherwise copies whatever the
     * red pack returns.
     */
    private Boolean gained;
    /**
     * 动态id
     */
    private String buzzId;
    /**
     * 动态类型
     */
    private String buzzType;

    private String locationName;

    private String locationPicId;

    private String locationAddress;

    /**
     * Copied from the location's x0 value.
     */
    private double longitude;

    /**
     * Copied from the location's y0 value.
     */
    private double latitude;

    /**
     * Leaves every field at its default, for callers that fill the record through setters.
     */
    public Talk() {
    }

    /**
     * Maps a DialogueVo without recording its source, so msgSourceType keeps the HTTP_REQUEST_TYPE
     * value 0. dv is dereferenced at once. When a red pack is present, its getCreatedBy() result
     * is also dereferenced, so neither may be null.
     */
    public Talk(DialogueVo dv) {
        super();
        this.id = dv.getTopicItemId();
        this.userId = dv.getUserId();
        this.userName = dv.getUserName();
        this.info = dv.getDialogueInfo();
        this.topicId = dv.getTopicId();
        this.userPicId = dv.getUserPicId();
        this.buzzId = dv.getBuzzId();
        this.buzzType = dv.getBuzzType();
        List<AttachsVo> avs = dv.getAttachsVo();
        // Null and empty lists are both skipped, leaving attach null.
        if(avs != null && avs.size() > 0){
            //第一个附件转为json
            this.attach = JSON.toJSONString(avs.get(0));
        }
        this.status = dv.isServerData() ? 1 : 0;
        this.type = dv.getDialogueType();
        this.sendType = dv.getSendType();
        // Example: with no create date and a construction moment of 1000 ms, time becomes 1000.
        // With a date, that date's getTime() is used instead.
        if (dv.getCreateDate() == null) {
            this.time = System.currentTimeMillis();
        } else {
            this.time = dv.getCreateDate().getTime();
        }

        // Read only when the attachment list passes ListUtils.isNotNull; otherwise radioReadStatus
        // stays 0.
        if (ListUtils.isNotNull(dv.getAttachsVo())) {
            this.radioReadStatus = dv.getAttachsVo().get(0).getRadioReadStatus();
        }

        this.expressionType = dv.getExpressionType();
        this.expressionFolder = dv.getExpressionFolder();
        //关注号消息
        if(dv.getChannelItemCardVo() != null){
            this.channelItemId = dv.getChannelItemCardVo().getChannelItemId();
            this.channelName = dv.getChannelItemCardVo().getChannelName();
            this.channelTitle = dv.getChannelItemCardVo().getTitle();
            this.channelContent = dv.getChannelItemCardVo().getDescription();
            if (this.channelContent == null || this.channelContent.length() <1) {
                this.channelContent = dv.getChannelItemCardVo().getInfo();
            }
            this.channelPicId = dv.getChannelItemCardVo().getPicId();
            this.channelMidPicId = dv.getChannelItemCardVo().getMidPicId();
        }

        //如果消息项是MsgItemVo类型，取title/content的值
        if(dv.getMsgItem() != null){
            // This block runs after the channel-card block, so when both are present the message
            // item's title and content win. For example, card title A and item title B leave
            // channelTitle as B, while the card's item id, name and picture ids are kept.
            this.channelTitle = dv.getMsgItem().getTitle();
            this.channelContent = dv.getMsgItem().getContent();
        }

        // Without a red pack, the red pack fields keep their defaults: null strings, 0 counts and
        // codes, 0.0 amount and null gained.
        if (dv.getRedPackVo() != null) {
            this.redPackId = dv.getRedPackVo().getId();
            this.redPackName = dv.getRedPackVo().getName();
            this.totalNum = dv.getRedPackVo().getTotalNum();
            this.amount = dv.getRedPackVo().getAmount();
            this.companyCode = dv.getRedPackVo().getCompanyCode();
            this.redUserId = dv.getRedPackVo().getCreatedBy().getUserId();
            if (dv.getRedPackVo().getCreatedAt() != null) {
                this.createdAt = dv.getRedPackVo().getCreatedAt().getTime();
            }
            if (dv.getRedPackVo().getClosedAt() != null) {
                this.closedAt = dv.getRedPackVo().getClosedAt().getTime();
            }
            // The comparisons are by identity against the enum constants, so a null type fails
            // both tests and falls into the else branch as 2.
            if (dv.getRedPackVo().getType() == RedPackType.LUCK) {
                this.redPackType = 0;
            } else if (dv.getRedPackVo().getType() == RedPackType.NORMAL) {
                this.redPackType = 1;
            } else {
                this.redPackType = 2;
            }
            // Unlike the type mapping, this chain has no else branch. A status outside the four
            // listed ones, or a null status, leaves the field at its prior value, which is 0 in a
            // new object.
            if (dv.getRedPackVo().getStatus() == RedPackStatus.CANCELED) {
                this.redPackStatus = 0;
            } else if (dv.getRedPackVo().getStatus() == RedPackStatus.ACTIVE) {
                this.redPackStatus = 1;
            } else if (dv.getRedPackVo().getStatus() == RedPackStatus.FINISHED) {
                this.redPackStatus = 2;
            } else if (dv.getRedPackVo().getStatus() == RedPackStatus.SETTLED) {
                this.redPackStatus = 3;
            }
            gained = dv.getRedPackVo().getGained();
        }

        // Without a location, the three location strings stay null and both coordinates stay 0.0.
        GeographicLocation locationVo = dv.getLocation();
        if (locationVo != null) {
            this.locationName = locationVo.getName();
            this.locationPicId = locationVo.getPicId();
            this.locationAddress = locationVo.getAddress();
            this.longitude = locationVo.getX0();
            this.latitude = locationVo.getY0();
        }
    }

    /**
     * CONSTRUCT
     * @param dv          消息内容
     * @param sourceFrom  消息来源SOCKET_PUSH_TYPE /HTTP_REQUEST_TYPE
     */
    public Talk(DialogueVo dv,int sourceFrom) {
        // Besides storing sourceFrom, this constructor differs from the one-argument one in two
        // ways: it does not copy buzzId or buzzType, which stay null, and it tests the channel
        // fallback with TextUtils.isEmpty, which covers the same null-or-empty cases as the length
        // check.
        super();
        this.id = dv.getTopicItemId();
        this.userId = dv.getUserId();
        this.userName = dv.getUserName();
        this.info = dv.getDialogueInfo();
        this.topicId = dv.getTopicId();
        this.userPicId = dv.getUserPicId();
        List<AttachsVo> avs = dv.getAttachsVo();
        if(avs != null && avs.size() > 0){
            //第一个附件转为json
            this.attach = JSON.toJSONString(avs.get(0));
        }
        this.status = dv.isServerData() ? 1 : 0;
        this.type = dv.getDialogueType();
        this.sendType = dv.getSendType();
        if (dv.getCreateDate() == null) {
            this.time = System.currentTimeMillis();
        } else {
            this.time = dv.getCreateDate().getTime();
        }
        if (ListUtils.isNotNull(dv.getAttachsVo())) {
            this.radioReadStatus = dv.getAttachsVo().get(0).getRadioReadStatus();
        }
        this.expressionType = dv.getExpressionType();
        this.expressionFolder = dv.getExpressionFolder();
        //关注号消息
        if(dv.getChannelItemCardVo() != null){
            this.channelItemId = dv.getChannelItemCardVo().getChannelItemId();
            this.channelName = dv.getChannelItemCardVo().getChannelName();
            this.channelTitle = dv.getChannelItemCardVo().getTitle();
            this.channelContent = dv.getChannelItemCardVo().getDescription();
            if (TextUtils.isEmpty(this.channelContent)) {
                this.channelContent = dv.getChannelItemCardVo().getInfo();
            }
            this.channelPicId = dv.getChannelItemCardVo().getPicId();
            this.channelMidPicId = dv.getChannelItemCardVo().getMidPicId();
        }

        //如果消息项是MsgItemVo类型，取title/content的值
        if(dv.getMsgItem() != null){
            this.channelTitle = dv.getMsgItem().getTitle();
            this.channelContent = dv.getMsgItem().getContent();
        }

        // Stored without validation; the constructor's doc names SOCKET_PUSH_TYPE and
        // HTTP_REQUEST_TYPE as the expected values.
        this.msgSourceType = sourceFrom;
        if (dv.getRedPackVo() != null) {
            this.redPackId = dv.getRedPackVo().getId();
            this.redPackName = dv.getRedPackVo().getName();
            this.totalNum = dv.getRedPackVo().getTotalNum();
            this.amount = dv.getRedPackVo().getAmount();
            this.companyCode = dv.getRedPackVo().getCompanyCode();
            this.redUserId = dv.getRedPackVo().getCreatedBy().getUserId();
            if (dv.getRedPackVo().getCreatedAt() != null) {
                this.createdAt = dv.getRedPackVo().getCreatedAt().getTime();
            }
            if (dv.getRedPackVo().getClosedAt() != null) {
                this.closedAt = dv.getRedPackVo().getClosedAt().getTime();
            }
            if (dv.getRedPackVo().getType() == RedPackType.LUCK) {
                this.redPackType = 0;
            } else if (dv.getRedPackVo().getType() == RedPackType.NORMAL) {
                this.redPackType = 1;
            } else {
                this.redPackType = 2;
            }
            if (dv.getRedPackVo().getStatus() == RedPackStatus.CANCELED) {
                this.redPackStatus = 0;
            } else if (dv.getRedPackVo().getStatus() == RedPackStatus.ACTIVE) {
                this.redPackStatus = 1;
            } else if (dv.getRedPackVo().getStatus() == RedPackStatus.FINISHED) {
                this.redPackStatus = 2;
            } else if (dv.getRedPackVo().getStatus() == RedPackStatus.SETTLED) {
                this.redPackStatus = 3;
            }
            gained = dv.getRedPackVo().getGained();
        }

        GeographicLocation locationVo = dv.getLocation();
        if (locationVo != null) {
            this.locationName = locationVo.getName();
            this.locationPicId = locationVo.getPicId();
            this.locationAddress = locationVo.getAddress();
            this.longitude = locationVo.getX0();
            this.latitude = locationVo.getY0();
        }
    }
    
    
    public String getId() {
        return id;
    }
    
    
    public void setId(String id) {
        this.id = id;
    }
    
    
    public String getUserId() {
        return userId;
    }
    
    
    public void setUserId(String userId) {
        this.userId = userId;
    }
    
    
    public String getUserName() {
        return userName;
    }
    
    
    public void setUserName(String userName) {
        this.userName = userName;
    }
    
    
    public String getInfo() {
        return info;
    }
    
    
    public void setInfo(String info) {
        this.info = info;
    }
    
    
    /**
     * Returns the JSON of a single attachment object, not a list.
     */
    public String getAttach() {
        return attach;
    }
    
    
    public void setAttach(String attach) {
        this.attach = attach;
    }


    public String getTopicId() {
        return topicId;
    }


    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }


    public int getType() {
        return type;
    }


    public void setType(int type) {
        this.type = type;
    }


    public int getStatus() {
        return status;
    }


    public void setStatus(int status) {
        this.status = status;
    }


    public int getBefore() {
        return before;
    }


    public void setBefore(int before) {
        this.before = before;
    }


    public long getTime() {
        return time;
    }


    /**
     * Expects epoch milliseconds, the unit both constructors store.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public int getRadioReadStatus() {
        return radioReadStatus;
    }

    public void setRadioReadStatus(int radioReadStatus) {
        this.radioReadStatus = radioReadStatus;
    }

    public int getExpressionType() {
        return expressionType;
    }

    public void setExpressionType(int expressionType) {
        this.expressionType = expressionType;
    }

    public String getExpressionFolder() {
        return expressionFolder;
    }

    public void setExpressionFolder(String expressionFolder) {
        this.expressionFolder = expressionFolder;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelItemId() {
        return channelItemId;
    }

    public void setChannelItemId(String channelItemId) {
        this.channelItemId = channelItemId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public String getChannelContent() {
        return channelContent;
    }

    public void setChannelContent(String channelContent) {
        this.channelContent = channelContent;
    }

    public String getChannelPicId() {
        return channelPicId;
    }

    public void setChannelPicId(String channelPicId) {
        this.channelPicId = channelPicId;
    }

    public String getChannelMidPicId() {
        return channelMidPicId;
    }

    public void setChannelMidPicId(String channelMidPicId) {
        this.channelMidPicId = channelMidPicId;
    }

    public int getChannelCanForward() {
        return channelCanForward;
    }

    public void setChannelCanForward(int channelCanForward) {
        this.channelCanForward = channelCanForward;
    }

    /**
     * Within this class, only 0 (HTTP_REQUEST_TYPE) and 1 (SOCKET_PUSH_TYPE) are documented here.
     * HTTP_REQUST_START and HTTP_REQUST_END are never assigned to this field by the class itself.
     */
    public int getMsgSourceType() {
        return msgSourceType;
    }

    public void setMsgSourceType(int msgSourceType) {
        this.msgSourceType = msgSourceType;
    }

    public String getRedPackId() {
        return redPackId;
    }

    public void setRedPackId(String redPackId) {
        this.redPackId = redPackId;
    }

    public String getRedPackName() {
        return redPackName;
    }

    public void setRedPackName(String redPackName) {
        this.redPackName = redPackName;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getRedUserId() {
        return redUserId;
    }

    public void setRedUserId(String redUserId) {
        this.redUserId = redUserId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getClosedAt() {
        return closedAt;
    }

    public void setClosedAt(long closedAt) {
        this.closedAt = closedAt;
    }

    public int getRedPackType() {
        return redPackType;
    }

    public void setRedPackType(int redPackType) {
        this.redPackType = redPackType;
    }

    public int getRedPackStatus() {
        return redPackStatus;
    }

    public void setRedPackStatus(int redPackStatus) {
        this.redPackStatus = redPackStatus;
    }

    /**
     * Can return null, and unboxing that result into a boolean throws NullPointerException.
     */
    public Boolean getGained() {
        return gained;
    }

    public void setGained(Boolean gained) {
        this.gained = gained;
    }

    public String getUserPicId() {
        return userPicId;
    }

    public void setUserPicId(String userPicId) {
        this.userPicId = userPicId;
    }

    /**
     * Returns an empty string, not null, until setLastTalkId is called.
     */
    public String getLastTalkId() {
        return lastTalkId;
    }

    public void setLastTalkId(String lastTalkId) {
        this.lastTalkId = lastTalkId;
    }

    public String getBuzzId() {
        return buzzId;
    }

    public String getBuzzType() {
        return buzzType;
    }

    public void setBuzzId(String buzzId) {
        this.buzzId = buzzId;
    }

    public void setBuzzType(String buzzType) {
        this.buzzType = buzzType;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setLocationPicId(String locationPicId) {
        this.locationPicId = locationPicId;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    /**
     * Longitude and latitude are independent fields, so changing a location means setting both.
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getLocationPicId() {
        return locationPicId;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
