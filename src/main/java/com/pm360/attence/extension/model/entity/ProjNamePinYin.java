/*
 * Holds the full and abbreviated pinyin forms of a project name, filled by fromJson with optString
 * so that missing keys become empty strings. It is the element type of the pinyin list held by
 * Content.
 */
package com.pm360.attence.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjNamePinYin implements JsonConvert, Serializable {
    private String fullPinYin;
    private String simplePinYin;

    public String getFullPinYin() {
        return fullPinYin;
    }

    public void setFullPinYin(String fullPinYin) {
        this.fullPinYin = fullPinYin;
    }

    public String getSimplePinYin() {
        return simplePinYin;
    }

    public void setSimplePinYin(String simplePinYin) {
        this.simplePinYin = simplePinYin;
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        fullPinYin = jsonObject.optString("fullPinYin");
        simplePinYin = jsonObject.optString("simplePinYin");

    }
}
