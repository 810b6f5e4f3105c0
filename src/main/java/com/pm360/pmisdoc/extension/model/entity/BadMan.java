/*
 * Parses a JSON object whose values are arrays into a map from each key to a list of Folder
 * objects. Each array element becomes one Folder, filled by Folder.fromJson. fromJson always
 * starts a new HashMap, so each call replaces the previous map.
 */
package com.pm360.pmisdoc.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BadMan implements JsonConvert {

    private Map<String, List<Folder>> folderTypeMap;

    public Map<String, List<Folder>> getFolderTypeMap() {
        return folderTypeMap;
    }

    public void setFolderTypeMap(Map<String, List<Folder>> folderTypeMap) {
        this.folderTypeMap = folderTypeMap;
    }

    @Override
    public String toString() {
        return "BadMan{" +
                "folderTypeMap=" + folderTypeMap +
                '}';
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        folderTypeMap = new HashMap<>();
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String type = iterator.next();
            // optJSONArray yields null when the value is missing or not an array; such a key still
            // gets an entry, mapped to an empty list.
            JSONArray jsonArray = jsonObject.optJSONArray(type);

            List<Folder> folderList = new ArrayList<>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.optJSONObject(i);

                    Folder folder = new Folder();
                    folder.fromJson(jsonObj);
                    folderList.add(folder);
                }
            }
            folderTypeMap.put(type, folderList);
        }
    }
}
