/*
 * Turns one hit from any of four search sources into a single row model for a combined result
 * list: a contact, a contact group, a conversation or a channel. Each constructor copies an id and
 * builds a display name and a content line. It passes both through MsgInfoUtils.matchName with the
 * search keyword and records the source in searchType. Fields a source does not supply stay null
 * or zero, so callers should read them according to searchType.
 */
package com.syrotro.technologytemplate.message.vo;

import com.syrotro.technologytemplate.message.utils.MsgInfoUtils;
import com.syrotro.tt.contacts.vo.AddressUserVo;
import com.syrotro.tt.contacts.vo.DialogueVo;

import java.io.Serializable;
import java.util.List;

public class IndependentSearchResult implements Serializable{

    /**
     * These are the searchType codes, one per constructor; the setter accepts any int, not only
     * these.
     */
    public static final int SEARCH_RESULT_TYPE_CONTACT = 1;
    public static final int SEARCH_RESULT_TYPE_GROUP = 2;
    public static final int SEARCH_RESULT_TYPE_CONVERSATION = 3;
    public static final int SEARCH_RESULT_TYPE_CHANNEL = 4;

    private String id;
    private String name;
    private String content;
    private String avatarId;
    private int searchType;
    private List<DialogueVo> dialogueVos;
    private int topicType;
    private String topicId;
    /**
     * Filled only by the conversation and channel constructors; stays 0 for contacts and groups.
     */
    private int count;
    private String channelItemId;
    
    /** 关键字 */
    private String keyWord;
    
    /**
     * Set only by the contact and group constructors; the channel constructor puts its picture id
     * in avatarId instead.
     */
    private String avatarPicId;

    public IndependentSearchResult(AddressUserVo addressUserVo, String keyWord) {
        if (addressUserVo == null) {
            throw new IllegalArgumentException("参数不能为空");
        }
        // For contacts, both id and avatarId come from the user id, while the picture id goes to
        // avatarPicId.
        String id = addressUserVo.getUserId();
        String name = addressUserVo.getUserName();
        String content = addressUserVo.getUserOrgInfo();
        String avatarId = addressUserVo.getUserId();
        String avatarPicId = addressUserVo.getUserPicId();
        
        this.id = id;
        this.name = MsgInfoUtils.matchName(keyWord, name);
        this.content = MsgInfoUtils.matchName(keyWord, content);
        this.avatarId = avatarId;
        this.searchType = SEARCH_RESULT_TYPE_CONTACT;
        this.keyWord = keyWord;
        this.avatarPicId  = avatarPicId;
    }

    public IndependentSearchResult(ContactGroupSearchVo contactGroupSearchVo, String keyWord) {
        if (contactGroupSearchVo == null) {
            throw new IllegalArgumentException("参数不能为空");
        }
        // The name is the group name plus the member count in brackets, e.g. "Dev" with 5 users
        // gives "Dev(5)".
        String name = contactGroupSearchVo.getGroupName() + "(" + contactGroupSearchVo.getUsesNum() + ")";
        StringBuilder sb = new StringBuilder();
        // getGroupUsers() must not return null because its size is read directly. An empty list
        // leaves content as an empty string.
        if (contactGroupSearchVo.getGroupUsers().size() > 0) {
            sb.append("包含：");
            // This local count shadows the field, so the group result's count field stays 0. The
            // counter only decides whether to put a comma first, e.g. members A, B and C give
            // "包含：A,B,C".
            int count = 0;
            for (String s : contactGroupSearchVo.getGroupUsers()) {
                if (count > 0) {
                    sb.append(",");
                }
                count++;
                sb.append(s);
            }
        }

        this.id = contactGroupSearchVo.getGroupId();
        this.name = MsgInfoUtils.matchName(keyWord, name);
        this.content = MsgInfoUtils.matchName(keyWord, sb.toString());
        this.avatarId = contactGroupSearchVo.getGroupId();
        this.searchType = SEARCH_RESULT_TYPE_GROUP;
        this.keyWord = keyWord;
        this.avatarPicId = contactGroupSearchVo.getPicId();
    }

    /**
     * Preconditions: the argument and getConverVo() must be non-null. When getConverNum() is 1 or
     * less, getDialogueVos() must hold at least one item.
     */
    public IndependentSearchResult(ConversationSearchVo conversationSearchVo, String keyWord) {
        String name = conversationSearchVo.getConverVo().getContactsName();
        StringBuilder sb = new StringBuilder();
        //如果存在多条消息记录，显示记录条数
        if (conversationSearchVo.getConverNum() > 1) {
            // More than one match shows a count line, e.g. 3 gives "3条相关的聊天记录" with count 3. A
            // value of 1, 0 or less shows the first dialogue's text and sets count to 1.
            sb.append(conversationSearchVo.getConverNum()).append("条相关的聊天记录");
            count = conversationSearchVo.getConverNum();
        } else {
            //如果只有一条消息，显示该消息
            sb.append(conversationSearchVo.getDialogueVos().get(0).getDialogueInfo());
            count = 1;
        }

        this.id = conversationSearchVo.getConverVo().getContactsId();
        this.name = MsgInfoUtils.matchName(keyWord, name);
        this.content = MsgInfoUtils.matchName(keyWord, sb.toString());
        this.content = MsgInfoUtils.matchName(keyWord, sb.toString());
        this.avatarId = conversationSearchVo.getConverVo().getContactsId();
        this.searchType = SEARCH_RESULT_TYPE_CONVERSATION;
        // The dialogue list is stored by reference, not copied.
        this.dialogueVos = conversationSearchVo.getDialogueVos();
        this.topicType = conversationSearchVo.getConverVo().getTopicType();
        this.topicId = conversationSearchVo.getTopicId();
        this.keyWord = keyWord;
    }

    public IndependentSearchResult(ChannelSearchVo channelSearchVo, String keyWord) {
        if (channelSearchVo == null) {
            throw new IllegalArgumentException("参数不能为空");
        }

        this.id = channelSearchVo.getChannelId();
        this.name = MsgInfoUtils.matchName(keyWord, channelSearchVo.getChannelName());
        // getItemTitle() already swaps in a count line when itemCount is above 1, e.g. 4 gives
        // "4条相关资讯". Otherwise it gives the title or an empty string, so content is never built
        // from null here.
        this.content = MsgInfoUtils.matchName(keyWord, channelSearchVo.getItemTitle());
        this.avatarId = channelSearchVo.getChannelPicId();
        this.searchType = SEARCH_RESULT_TYPE_CHANNEL;
        // The raw item count is copied, so a channel with a single item has count 1 and one with
        // none has 0.
        this.count = channelSearchVo.getItemCount();
        this.channelItemId = channelSearchVo.getChannelItemId();
        this.keyWord = keyWord;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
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
     * @return the topicType
     */
    public int getTopicType() {
        return topicType;
    }

    /**
     * @param topicType the topicType to set
     */
    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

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
     * @return the count
     */
    public int getCount() {
        return count;
    }

    /**
     * @param count the count to set
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * @return the channelItemId
     */
    public String getChannelItemId() {
        return channelItemId;
    }

    /**
     * @param channelItemId the channelItemId to set
     */
    public void setChannelItemId(String channelItemId) {
        this.channelItemId = channelItemId;
    }

    /**
     * @return the keyWord
     */
    public String getKeyWord() {
        return keyWord;
    }

    /**
     * @param keyWord the keyWord to set
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * @return the avatarPicId
     */
    public String getAvatarPicId() {
        return avatarPicId;
    }

    /**
     * @param avatarPicId the avatarPicId to set
     */
    public void setAvatarPicId(String avatarPicId) {
        this.avatarPicId = avatarPicId;
    }
}
