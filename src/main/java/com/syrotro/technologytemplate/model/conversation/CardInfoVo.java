/*
 * Serializable bean holding a card's person id, name, picture id, a free-text description and an
 * int card type, all with plain getters and setters and no checks.
 */
package com.syrotro.technologytemplate.model.conversation;

import java.io.Serializable;

/**
 * 名片信息
 */
public class CardInfoVo implements Serializable {

    /**
     * A fixed id keeps serialized cards readable across builds while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /** 名片人员ID */
    private String cardId;
    /** 姓名 */
    private String cardName;
    /** 头像ID */
    private String cardPicId;
    /** 职务等说明 */
    private String cardInfo;
    /** 名片类型 */
    private int cardType;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardPicId() {
        return cardPicId;
    }

    public void setCardPicId(String cardPicId) {
        this.cardPicId = cardPicId;
    }

    public String getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(String cardInfo) {
        this.cardInfo = cardInfo;
    }

    /**
     * cardType is a primitive int, so an unset card reads as type 0.
     */
    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }
}
