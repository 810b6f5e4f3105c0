/*
 * Holds an outbound link's URL, title and picture id, and is nested as msgItem in NewTopicVo. It
 * is not Serializable, which fits NewTopicVo also not being Serializable.
 */
package com.syrotro.tt.colleague.model;

public class OutShareInfoVo {
    private String outShareUrl;
    private String outShareTitle;
    private String outSharePicId;

    public String getOutShareUrl() {
        return outShareUrl;
    }

    public void setOutShareUrl(String outShareUrl) {
        this.outShareUrl = outShareUrl;
    }

    public String getOutShareTitle() {
        return outShareTitle;
    }

    public void setOutShareTitle(String outShareTitle) {
        this.outShareTitle = outShareTitle;
    }

    public String getOutSharePicId() {
        return outSharePicId;
    }

    public void setOutSharePicId(String outSharePicId) {
        this.outSharePicId = outSharePicId;
    }
}
