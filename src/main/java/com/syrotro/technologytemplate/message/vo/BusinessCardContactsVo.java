/*
 * Serializable bean for a contact offered as a business card: a user id, name, picture id, post
 * and an int card type, exposed through plain getters and setters.
 */
package com.syrotro.technologytemplate.message.vo;

import java.io.Serializable;

public class BusinessCardContactsVo implements Serializable {

    private String userId;
    private String userName;
    private String userPicId;
    private String userPost;
    /**
     * A primitive int, so the card type reads as 0 until it is set.
     */
    private int cardType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPicId() {
        return userPicId;
    }

    public void setUserPicId(String userPicId) {
        this.userPicId = userPicId;
    }

    public String getUserPost() {
        return userPost;
    }

    public void setUserPost(String userPost) {
        this.userPost = userPost;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

}
