/*
 * A process-wide holder for four message-layer collaborators: the conversation BC, the contacts
 * BC, the channel opt and the user-setting opt. initTTMessageBCManager must run before
 * getInstance, which returns null until then. After that, callers read the collaborators through
 * the getters, and any setter swaps one for every caller that shares the single instance.
 */
package com.syrotro.technologytemplate.message.conversation;

import com.syrotro.technologytemplate.message.bc.ITTMessageContactsBC;
import com.syrotro.technologytemplate.message.bc.ITTMessageConversationBC;
import com.syrotro.technologytemplate.message.dataopt.IMessageChannelOpt;
import com.syrotro.technologytemplate.message.dataopt.IUserSettingOpt;

public class TTMessageBCManager {

    /**
     * Stays null until the first call to initTTMessageBCManager.
     */
    private static TTMessageBCManager sManager;

    private ITTMessageConversationBC conversationBC;

    private ITTMessageContactsBC contactsBC;

    private IMessageChannelOpt channelOpt;

    private IUserSettingOpt userSettingOpt;
    
    /**
     * Private, so the only instance comes from initTTMessageBCManager.
     */
    private TTMessageBCManager(ITTMessageConversationBC conversationBC,ITTMessageContactsBC contactsBC,IMessageChannelOpt channelOpt,IUserSettingOpt userSettingOpt) {

        this.conversationBC  = conversationBC;
        this.contactsBC = contactsBC;
        this.channelOpt = channelOpt;
        this.userSettingOpt = userSettingOpt;
    }

    public static TTMessageBCManager getInstance() {

        return sManager;
    }

    public static void initTTMessageBCManager(ITTMessageConversationBC conversationOpt,ITTMessageContactsBC contactsOpt,IMessageChannelOpt channelOpt,IUserSettingOpt userSettingOpt) {

        // Only the first call builds the instance. Later calls are ignored along with their
        // arguments, so the setters are the only way to replace a collaborator.
        if( sManager == null ) {

            sManager = new TTMessageBCManager(conversationOpt, contactsOpt, channelOpt, userSettingOpt);
        }
    }

    public ITTMessageConversationBC getConversationBC() {
        
        return conversationBC;
    }
    
    public void setConversationBC(ITTMessageConversationBC conversationBC) {
        
        this.conversationBC = conversationBC;
    }
    
    public ITTMessageContactsBC getContactsBC() {
        
        return contactsBC;
    }
    
    public void setContactsBC(ITTMessageContactsBC contactsBC) {
        
        this.contactsBC = contactsBC;
    }

    public IMessageChannelOpt getChannelOpt() {

        return channelOpt;
    }

    public void setChannelOpt(IMessageChannelOpt channelOpt) {

        this.channelOpt = channelOpt;
    }

    public IUserSettingOpt getUserSettingOpt() {

        return userSettingOpt;
    }

    public void setUserSettingOpt(IUserSettingOpt userSettingOpt) {

        this.userSettingOpt = userSettingOpt;
    }
}
