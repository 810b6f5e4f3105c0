package com.syrotro.technologytemplate.message.vo;

import com.syrotro.tt.contacts.vo.ConverContactsTopicVo;
import com.syrotro.tt.contacts.vo.DialogueVo;

import java.io.Serializable;
import java.util.List;

/**
 * Conversation hit in the global search.
 */
public class ConversationSearchVo implements Serializable {
    private static final long serialVersionUID = -706477226489879942L;
    
    private String topicId;
    /**
     * IndependentSearchResult reads the name, id and topic type from this field without a null
     * check, so it must be set.
     */
    private ConverContactsTopicVo converVo;
    private List<DialogueVo> dialogueVos;
    /**
     * Number of matching messages. Above 1, the result shows the count. Otherwise the first entry
     * of dialogueVos is shown, so that list must not be empty.
     */
    private int converNum;
    
    /**
     * @return the topicId
     */
    public String getTopicId() {
        return topicId;
    }
    /**
     * @param topicId the topicId to set
     */
    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
    /**
     * @return the converVo
     */
    public ConverContactsTopicVo getConverVo() {
        return converVo;
    }
    /**
     * @param converVo the converVo to set
     */
    public void setConverVo(ConverContactsTopicVo converVo) {
        this.converVo = converVo;
    }
    /**
     * @return the dialogueVos
     */
    public List<DialogueVo> getDialogueVos() {
        return dialogueVos;
    }
    /**
     * @param dialogueVos the dialogueVos to set
     */
    public void setDialogueVos(List<DialogueVo> dialogueVos) {
        this.dialogueVos = dialogueVos;
    }
    /**
     * @return the converNum
     */
    public int getConverNum() {
        return converNum;
    }
    /**
     * @param converNum the converNum to set
     */
    public void setConverNum(int converNum) {
        this.converNum = converNum;
    }
}
