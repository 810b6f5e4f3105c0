/*
 * Holds one approval submission: an approval id, a remark, a picture list and a list of attachment
 * strings. fromJson is the only parsing path. It reads the two strings with opt lookups, takes the
 * pictures from the inherited getList helper, and builds the attachment list itself.
 */
package com.pm360.attence.extension.model.entity;

import com.pm360.libmup.model.entity.Picture;
import com.pm360.utility.network.common.BaseJsonConvert;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoExamApproval extends BaseJsonConvert implements Serializable{

    //审批id
    private String approveId;
    //审批备注
    private String cardMark;
    //图片列表
    private List<Picture> pictures;
    //附件列表
    private List<String> attachments;

    public String getApproveId() {
        return approveId;
    }

    public void setApproveId(String approveId) {
        this.approveId = approveId;
    }

    public String getCardMark() {
        return cardMark;
    }

    public void setCardMark(String cardMark) {
        this.cardMark = cardMark;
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

    /**
     * attachments is replaced by a new list on every parse, so after fromJson it is never null,
     * even when no attachment array is present.
     */
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        this.approveId=jsonObject.optString("approveId");
        this.cardMark=jsonObject.optString("cardMark");
        this.pictures=this.getList("pictures",jsonObject,Picture.class);
        this.attachments=new ArrayList<>();
        // The array is read under the key attachmentes, and each element is stored through
        // optString in array order; for example, two entries give a two-element list.
        JSONArray attachmentArray=jsonObject.optJSONArray("attachmentes");
        if(attachmentArray!=null){
            for(int i=0;i<attachmentArray.length();i++){
                this.attachments.add(attachmentArray.optString(i));
            }
        }
    }




}
