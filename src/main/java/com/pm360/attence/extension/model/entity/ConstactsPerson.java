/*
 * Wraps a list of Contacts items taken from the "content" array of a JSON page object.
 */
package com.pm360.attence.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;
import com.pm360.utility.utils.GenericityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One page of selectable contact persons.
 */
public class ConstactsPerson implements JsonConvert, Serializable {
    private List<Contacts> constactstList;

    public List<Contacts> getConstactstList() {
        return constactstList;
    }

    public void setConstactstList(List<Contacts> constactstList) {
        this.constactstList = constactstList;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        // Null input keeps the earlier list, which is null until fromJson or the setter assigns
        // one.
        if (jsonObject == null) {
            return;
        }
        // The array is read under the key "content", not under a key named after the field.
        constactstList = GenericityUtil.getGenericList("content", jsonObject, Contacts.class);
    }
}
