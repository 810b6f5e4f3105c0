/*
 * Project entity that fills its id, name and short name from a JSON object. optString yields an
 * empty string for any absent key, so a partial object still produces a Project without throwing.
 * toString prints all three fields.
 */
package com.pm360.libpmis.model.entity;

import com.pm360.utility.entity.SimpleBean;
import com.pm360.utility.network.common.JsonConvert;

import org.json.JSONObject;

public class Project extends SimpleBean implements JsonConvert {
    private String shortName;

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    @Override
    public String toString() {
        return "Project{" +
                "id='" + getId() + '\'' +
                ", name='" + getName() + '\'' +
                ", shortName='" + shortName + '\'' +
                '}';
    }

    @Override
    public void fromJson(JSONObject jsonObj) {
        setId(jsonObj.optString("PROJID"));
        setName(jsonObj.optString("PROJNAME"));
        shortName = jsonObj.optString("PROJSHORTNAME");
    }
}
