/*
 * One page of MyAttention records, filled by fromJson: the base Pager reads its own fields first,
 * then content is built from the "content" key with MyAttention as the item type.
 */
package com.pm360.dailyrecord.extension.model.entity;

import com.pm360.utility.utils.GenericityUtil;
import com.pm360.widget.entity.Pager;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class MyAttentionPager extends Pager<MyAttention> implements Serializable {

    private List<MyAttention> content;

    /**
     * Returns this class's own list, the one fromJson sets, rather than anything kept by Pager.
     */
    @Override
    public List<MyAttention> getContent() {
        return content;
    }

    public void setContent(List<MyAttention> content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "MyAttentionPager{" +
            "content=" + content +
            '}';
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        super.fromJson(jsonObject);
        content = GenericityUtil.getGenericList("content", jsonObject, MyAttention.class);
    }
}
