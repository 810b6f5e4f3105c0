/*
 * A Serializable bundle passed to the conversation member page. It holds the conversation's
 * identity (topic, group, creator, type code), whether it was just created, whether members may be
 * added or removed, and the current member list. These are plain get/set pairs with no checks: the
 * booleans default to false, conversationType to 0, and the rest to null until set.
 */
package com.syrotro.technologytemplate.message.cantact;

import com.syrotro.tt.contacts.vo.MessageContact;

import java.io.Serializable;
import java.util.List;

/**
 * 打开会话成员页时传递的参数：会话、成员列表及增删成员权限
 */
public class MessageContactIntentParam implements Serializable {

    private String title;
    private String topicId;
    private String groupId;
    private String createUserId;
    private int conversationType;
    private boolean isNewCreate;
    private boolean addPower;
    private boolean removePower;
    /**
     * The bundle serializes only if the list implementation and every MessageContact are
     * serializable too. Otherwise NotSerializableException is thrown when it is written into an
     * Intent.
     */
    private List<MessageContact> userList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    /**
     * The accessor pair isNewCreate/setNewCreate names the bean property newCreate, while the
     * field keeps the is prefix.
     */
    public boolean isNewCreate() {
        return isNewCreate;
    }

    public void setNewCreate(boolean isNewCreate) {
        this.isNewCreate = isNewCreate;
    }

    public boolean isAddPower() {
        return addPower;
    }

    public void setAddPower(boolean addPower) {
        this.addPower = addPower;
    }

    public boolean isRemovePower() {
        return removePower;
    }

    public void setRemovePower(boolean removePower) {
        this.removePower = removePower;
    }

    public List<MessageContact> getUserList() {
        return userList;
    }

    public void setUserList(List<MessageContact> userList) {
        this.userList = userList;
    }
}
