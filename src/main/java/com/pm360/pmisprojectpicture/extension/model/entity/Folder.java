/*
 * Holds the id and name of a project's picture folder, read from JSON by fromJson. The class is
 * Serializable, with accessors.
 */
package com.pm360.pmisprojectpicture.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A picture folder of a project.
 */
public class Folder implements JsonConvert, Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        // Null input keeps both fields as they are. Otherwise absent keys become empty strings.
        if (jsonObject == null) {
            return;
        }
        id = jsonObject.optString("id");
        name = jsonObject.optString("name");
    }
}
