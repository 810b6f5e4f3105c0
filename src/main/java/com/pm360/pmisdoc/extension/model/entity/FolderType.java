/*
 * Reads a folder type's name and its "folderList" array from JSON, turning each array entry into a
 * Folder through GenericityUtil. The class is Serializable, with accessors for both fields.
 */
package com.pm360.pmisdoc.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;
import com.pm360.utility.utils.GenericityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A type of document folders with its folders.
 */
public class FolderType implements JsonConvert, Serializable {
    private String type;
    private List<Folder> folderList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Folder> getFolderList() {
        return folderList;
    }

    public void setFolderList(List<Folder> folderList) {
        this.folderList = folderList;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            // Null input leaves folderList null instead of an empty list, so callers should check
            // it before iterating.
            return;
        }
        type = jsonObject.optString("type");
        folderList = GenericityUtil.getGenericList("folderList", jsonObject, Folder.class);
    }
}
