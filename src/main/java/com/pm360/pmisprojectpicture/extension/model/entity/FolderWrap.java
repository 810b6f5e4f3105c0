/*
 * Holds a list of Folder entries and fills it from JSON, passing the key folderList and
 * Folder.class to GenericityUtil.getGenericList and storing the list it returns.
 */
package com.pm360.pmisprojectpicture.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;
import com.pm360.utility.utils.GenericityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The picture folders of a project.
 */
public class FolderWrap implements JsonConvert, Serializable {
    private List<Folder> folderList;

    public List<Folder> getFolderList() {
        return folderList;
    }

    public void setFolderList(List<Folder> folderList) {
        this.folderList = folderList;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        // A null object leaves the current list untouched instead of clearing it.
        if (jsonObject == null) {
            return;
        }
        folderList = GenericityUtil.getGenericList("folderList", jsonObject, Folder.class);
    }
}
