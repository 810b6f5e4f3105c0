/*
 * One page of AttentionMe records, as returned by the attention-me list request. fromJson lets the
 * base Pager parse its own fields first, then builds the content list from the "content" key with
 * AttentionMe as the item type.
 */
package com.pm360.dailyrecord.extension.model.entity;

import com.pm360.utility.utils.GenericityUtil;
import com.pm360.widget.entity.Pager;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class AttentionMePager extends Pager<AttentionMe> implements Serializable {

    private List<AttentionMe> content;
    /**
     * Overrides the Pager accessor so callers get the list this class fills in fromJson.
     */
    @Override
    public List<AttentionMe> getContent() {
        return content;
    }

    public void setContent(List<AttentionMe> content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "AttentionMePager{" +
                "content=" + content +
                '}';
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        super.fromJson(jsonObject);
        content = GenericityUtil.getGenericList("content", jsonObject, AttentionMe.class);
    }
}
