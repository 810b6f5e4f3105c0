/*
 * Wraps one page of Content items, read from the "content" array of a JSON object.
 */
package com.pm360.attence.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;
import com.pm360.utility.utils.GenericityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One page of projects.
 */
public class Projects implements JsonConvert, Serializable {
    private List<Content> contentList;

    public List<Content> getContentList() {
        return contentList;
    }

    public void setContentList(List<Content> contentList) {
        this.contentList = contentList;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            // Null input leaves the list as it was, which is null until something sets it.
            return;
        }
        contentList = GenericityUtil.getGenericList("content", jsonObject, Content.class);
    }
}
