package com.syrotro.technologytemplate.message.vo;

import com.syrotro.tt.contacts.vo.AddressUserVo;

import java.io.Serializable;
import java.util.List;

/**
 * Container for the four kinds of global search results. Each list may be null when it was never
 * set.
 */
public class GlobalSearchVo implements Serializable {
    private static final long serialVersionUID = -2252345746815440214L;
    
    private List<AddressUserVo> userList;
    private List<ContactGroupSearchVo> groupList;
    private List<ConversationSearchVo> conversationList;
    private List<ChannelSearchVo> channelVos;
    
    /**
     * @return the userList
     */
    public List<AddressUserVo> getUserList() {
        return userList;
    }
    /**
     * @param userList the userList to set
     */
    public void setUserList(List<AddressUserVo> userList) {
        this.userList = userList;
    }
    /**
     * @return the groupList
     */
    public List<ContactGroupSearchVo> getGroupList() {
        return groupList;
    }
    /**
     * @param groupList the groupList to set
     */
    public void setGroupList(List<ContactGroupSearchVo> groupList) {
        this.groupList = groupList;
    }
    /**
     * @return the conversationList
     */
    public List<ConversationSearchVo> getConversationList() {
        return conversationList;
    }
    /**
     * @param conversationList the conversationList to set
     */
    public void setConversationList(List<ConversationSearchVo> conversationList) {
        this.conversationList = conversationList;
    }
    /**
     * @return the channelVos
     */
    public List<ChannelSearchVo> getChannelVos() {
        return channelVos;
    }
    /**
     * @param channelVos the channelVos to set
     */
    public void setChannelVos(List<ChannelSearchVo> channelVos) {
        this.channelVos = channelVos;
    }
}
