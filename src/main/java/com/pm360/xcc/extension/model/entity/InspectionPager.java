/*
 * Holds one server page of inspections. fromJson lets the superclass parse its own fields first
 * and then reads the "content" array as Inspection objects, so getContent stays null until
 * fromJson has run on a non-null object.
 */
package com.pm360.xcc.extension.model.entity;

import com.pm360.utility.utils.GenericityUtil;
import com.pm360.widget.entity.Pager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One page of inspections.
 */
public class InspectionPager extends Pager<Inspection> implements Serializable {
    private List<Inspection> content;

    public List<Inspection> getContent() {
        return content;
    }

    public void setContent(List<Inspection> content) {
        this.content = content;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        // A null object returns before either parse, so all fields, content included, keep their
        // values.
        if (jsonObject == null) {
            return;
        }
        super.fromJson(jsonObject);
        content = GenericityUtil.getGenericList("content", jsonObject, Inspection.class);
    }
}
