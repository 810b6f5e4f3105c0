/*
 * Serializable bean for an announcement: an id, a title, the content, the creator's name and the
 * creation date, each with a plain getter and setter and no checks.
 */
package com.syrotro.technologytemplate.message.vo;

import java.io.Serializable;
import java.util.Date;

public class AnnouncementVo implements Serializable {

    private String announcementId;
    private String title;
    private String content;
    private String createUserName;
    /**
     * The Date is stored and returned as the same object, so changing it from outside alters this
     * bean.
     */
    private Date createDate;

    public String getAnnouncementId() {
        return announcementId;
    }

    public void setAnnouncementId(String announcementId) {
        this.announcementId = announcementId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

}
