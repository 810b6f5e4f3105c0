/*
 * Bundles the receiver list, receiver type and a ChatMsgVo; nothing here checks that the ids fit
 * the type.
 */
package com.syrotro.technologytemplate.message.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 群发消息：接收方 id 列表、接收方类型和消息内容（提交服务端用）
 */
public class XChatMsgVo implements Serializable {

    /**
     * Stored by reference, and the getter returns this same list.
     */
    private List<String> ids;
    private int receiverType;
    private ChatMsgVo dialogueVo;

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    public int getReceiverType() {
        return receiverType;
    }

    public void setReceiverType(int receiverType) {
        this.receiverType = receiverType;
    }

    public ChatMsgVo getDialogueVo() {
        return dialogueVo;
    }

    public void setDialogueVo(ChatMsgVo dialogueVo) {
        this.dialogueVo = dialogueVo;
    }
}
