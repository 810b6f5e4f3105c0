/*
 * Serializable bean that bundles one DialogueVo message with a list of target ids and an int
 * receiver type, so one message can be addressed to several receivers at once.
 */
package com.syrotro.technologytemplate.model.conversation;

import com.syrotro.tt.contacts.vo.DialogueVo;

import java.io.Serializable;
import java.util.List;

/**
 * 带接收人的会话消息（分享到多个会话时使用）
 */
public class ExtendedDialogueVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 接收会话或人员ID */
    private List<String> ids;
    /** 接收类型 */
    private int receiverType;
    /** 消息 */
    private DialogueVo dialogueVo;

    /**
     * Returns the stored list itself, so edits made by callers change this object.
     */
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

    public DialogueVo getDialogueVo() {
        return dialogueVo;
    }

    public void setDialogueVo(DialogueVo dialogueVo) {
        this.dialogueVo = dialogueVo;
    }
}
