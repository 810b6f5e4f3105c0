/*
 * A project entry parsed from JSON. fromJson fills the id, short name, full name and node flag
 * with optString, so a missing key becomes an empty string. The pinyin list is only set through
 * its setter; fromJson leaves it as it was. Serializable allows the whole object, list included,
 * to be passed between components.
 */
package com.pm360.attence.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Content implements JsonConvert, Serializable {

    private String projId;
    private String projShortName;
    private String projName;
    private String projNodeFlag;
    private List<ProjNamePinYin> projNamePinYinList;

    public String getProjId() {
        return projId;
    }

    public void setProjId(String projId) {
        this.projId = projId;
    }

    public String getProjShortName() {
        return projShortName;
    }

    public void setProjShortName(String projShortName) {
        this.projShortName = projShortName;
    }

    public String getProjName() {
        return projName;
    }

    public void setProjName(String projName) {
        this.projName = projName;
    }

    public String getProjNodeFlag() {
        return projNodeFlag;
    }

    public void setProjNodeFlag(String projNodeFlag) {
        this.projNodeFlag = projNodeFlag;
    }

    public List<ProjNamePinYin> getProjNamePinYinList() {
        return projNamePinYinList;
    }

    public void setProjNamePinYinList(List<ProjNamePinYin> projNamePinYinList) {
        this.projNamePinYinList = projNamePinYinList;
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        projId = jsonObject.optString("projId");
        projShortName = jsonObject.optString("projShortName");
        projName = jsonObject.optString("projName");
        projNodeFlag = jsonObject.optString("projNodeFlag");

    }
}
