/*
 * One page of rule groups. It extends the generic Pager and overrides fromJson so that Pager reads
 * its own fields first. The content list is then read from the "content" key as RuleGroupList
 * objects through GenericityUtil, and getContent returns it.
 */
package com.pm360.attence.extension.model.entity;

import com.pm360.utility.utils.GenericityUtil;
import com.pm360.widget.entity.Pager;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class RuleGroupPage extends Pager<RuleGroupList> implements Serializable {   //分页
    private List<RuleGroupList> content;

    @Override
    public List<RuleGroupList> getContent() {
        return content;
    }

    public void setContent(List<RuleGroupList> content) {
        this.content = content;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        // Calling super first keeps the fields Pager parses for itself; only the content list is
        // handled here.
        super.fromJson(jsonObject);
        content = GenericityUtil.getGenericList("content", jsonObject, RuleGroupList.class);
    }
}
