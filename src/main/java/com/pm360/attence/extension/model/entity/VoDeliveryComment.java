/*
 * Holds the payload for commenting on or transferring a supplement card: the approval step and
 * card ids, a remark, the acting user, pictures and attachment strings. fromJson reads the strings
 * with optString, parses pictures through GenericityUtil, and rebuilds attachments by index. The
 * shape mirrors the comment fields of SupplementCardApprovalDetail.
 */
package com.pm360.attence.extension.model.entity;

import com.pm360.libmup.model.entity.Picture;
import com.pm360.utility.network.common.JsonConvert;
import com.pm360.utility.utils.GenericityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Payload for a comment or a transfer of a supplement card.
 */
public class VoDeliveryComment implements JsonConvert, Serializable {
    private String approveId;
    /**
     * Both ids are sent together: approveId names the approval entry and supplementCardId names
     * the card.
     */
    private String supplementCardId;
    private String cardMark;
    private String userId;
    private String userName;
    private List<Picture> pictures;
    private List<String> attachments;

    public String getApproveId() {
        return approveId;
    }

    public void setApproveId(String approveId) {
        this.approveId = approveId;
    }

    public String getSupplementCardId() {
        return supplementCardId;
    }

    public void setSupplementCardId(String supplementCardId) {
        this.supplementCardId = supplementCardId;
    }

    public String getCardMark() {
        return cardMark;
    }

    public void setCardMark(String cardMark) {
        this.cardMark = cardMark;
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

    public List<Picture> getPictures() {
        return pictures;
    }

    public void setPictures(List<Picture> pictures) {
        this.pictures = pictures;
    }

    public List<String> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<String> attachments) {
        this.attachments = attachments;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            // Null input keeps current values. Otherwise every field is overwritten.
            return;
        }
        approveId = jsonObject.optString("approveId");
        supplementCardId = jsonObject.optString("supplementCardId");
        cardMark = jsonObject.optString("cardMark");
        userId = jsonObject.optString("userId");
        userName = jsonObject.optString("userName");
        // Pictures go through GenericityUtil into Picture objects, while attachments stay plain
        // strings.
        pictures = GenericityUtil.getGenericList("pictures", jsonObject, Picture.class);
        // A new list each call, so a missing "attachments" array gives an empty list instead of
        // old entries.
        attachments = new ArrayList<>();
        JSONArray attachmentsArray = jsonObject.optJSONArray("attachments");
        if (attachmentsArray != null) {
            for (int i = 0; i < attachmentsArray.length(); i++) {
                // Each entry passes through optString, so a numeric entry like 5 is kept as "5".
                attachments.add(attachmentsArray.optString(i));
            }
        }
    }
}
