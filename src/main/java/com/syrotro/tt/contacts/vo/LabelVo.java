/*
 * LitePal-backed row with a label id, label name and user id; the accessors only store and return
 * these strings, and persistence comes from the DataSupport parent.
 */
package com.syrotro.tt.contacts.vo;

import java.io.Serializable;
import org.litepal.crud.DataSupport;

/**
 * A label of a contact, stored through LitePal beside its ContactsDbVo.
 */
public class LabelVo extends DataSupport implements Serializable {

    private static final long serialVersionUID = 1L;

    private String labelId;
    private String labelName;
    /**
     * A plain string copied in by callers; nothing here keeps it in step with the contact record
     * it belongs to.
     */
    private String userId;

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
