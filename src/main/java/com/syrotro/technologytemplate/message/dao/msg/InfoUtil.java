/*
 * Converts conversation data in both directions between the value objects ConverContactsVo and
 * DialogueVo and the MessageInfo rows of the local message list. ConverContactsVo goes through the
 * matching MessageInfo constructor, DialogueVo is mapped field by field here, and
 * info2ConverContactsVos rebuilds ConverContactsVo objects from a subset of MessageInfo fields.
 */
package com.syrotro.technologytemplate.message.dao.msg;

import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.TimeUtils;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.tt.contacts.vo.ConverContactsTopicVo;
import com.syrotro.tt.contacts.vo.ConverContactsVo;
import com.syrotro.tt.contacts.vo.DialogueVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 转换工具
 */
public class InfoUtil {
    public static List<MessageInfo> converContactsVos2Infos(List<ConverContactsVo> converContactsVos, String userId){
        List<MessageInfo> infos = new ArrayList<MessageInfo>();
        // The list must be non-null and an empty list gives an empty result; each element is
        // converted with the same userId, which decides its at-me flag.
        for(ConverContactsVo msg : converContactsVos){
            infos.add(new MessageInfo(msg, userId));
        }
        return infos;
    }

    public static MessageInfo converContactsVo2Info(ConverContactsVo msg, String userId){
        return new MessageInfo(msg, userId);
    }
    
    public static MessageInfo dialogueVo2Info(DialogueVo dialogueVo){
        MessageInfo msg = new MessageInfo();
        // Conversation fields are copied only when the topic object is present; otherwise they
        // stay null or 0.
        if (dialogueVo.getConverTopicVo() != null) {
            msg.setContactsId(dialogueVo.getConverTopicVo().getContactsId());
            msg.setContactsName(dialogueVo.getConverTopicVo().getContactsName());
            msg.setUserType(dialogueVo.getConverTopicVo().getTopicType());
            msg.setGroupPicId(dialogueVo.getConverTopicVo().getTopicPicId());
        }
        if (dialogueVo.getDialogueInfo() == null) {
            msg.setContactsInfo("");
        } else {
            msg.setContactsInfo(dialogueVo.getDialogueInfo().toString());
        }
        msg.setId(dialogueVo.getTopicId());
        // A single dialogue starts with an unread count of 0.
        msg.setMsgCount(0);
        // The creation date is not null-checked here, so a DialogueVo without one throws
        // NullPointerException.
        msg.setTime(dialogueVo.getCreateDate().getTime());
        msg.setTopicType(dialogueVo.getDialogueType());
        // The owning user is the signed-in user, not the DialogueVo's userId, which is stored as
        // the sender.
        msg.setUserId(TTCoreUserInfo.getInstance().getUserId());
        msg.setSendUserId(dialogueVo.getUserId());
        msg.setSendUserName(dialogueVo.getUserName());
        // Only the first attachment's name is kept, and only when it is non-null.
        if (ListUtils.isNotNull(dialogueVo.getAttachsVo()) && dialogueVo.getAttachsVo().get(0).getAttachsName() != null) {
            msg.setAttachsName(dialogueVo.getAttachsVo().get(0).getAttachsName());
        }
        msg.setBuzzId(dialogueVo.getBuzzId());
        msg.setBuzzType(dialogueVo.getBuzzType());
        return msg;
    }

    public static List<ConverContactsVo> info2ConverContactsVos(List<MessageInfo> infos){
        List<ConverContactsVo> converContactsVos = new ArrayList<ConverContactsVo>();
        for(int i=0;i<infos.size();i++){
            MessageInfo msg = infos.get(i);
            ConverContactsVo info= new ConverContactsVo();
            // Reverses MessageInfo's ConverContactsVo constructor: userType goes back to topicType
            // and groupPicId to topicPicId. Attachment name, sender id and buzz fields are not
            // carried over.
            ConverContactsTopicVo converVo = new ConverContactsTopicVo();
            converVo.setContactsName(msg.getContactsName());
            converVo.setTopicType(msg.getUserType());
            converVo.setContactsId(msg.getContactsId());
            converVo.setTopicPicId(msg.getGroupPicId());
            DialogueVo dialogueVo = new DialogueVo();
            dialogueVo.setDialogueInfo(msg.getContactsInfo());
            dialogueVo.setDialogueType(msg.getTopicType());
            // atMessage becomes true only when the stored flag is MESSAGE_AT_ME (2); MessageInfo
            // sets it to MESSAGE_NOT_AT_ME (1) or MESSAGE_AT_ME (2).
            dialogueVo.setAtMessage(msg.getAtMessage() == 2? true:false);
            dialogueVo.setUserName(msg.getSendUserName());
            info.setConverVo(converVo);
            info.setDialogueVo(dialogueVo);
            // The millisecond time becomes the conversation date; a MessageInfo whose time was
            // never set passes 0 here.
            info.setConverDateTime(TimeUtils.timestamp2Date(msg.getTime()));
            info.setNoReadNum(msg.getMsgCount());
            info.setTopicId(msg.getId());
            converContactsVos.add(info);
        }
        return converContactsVos;
    }
}
