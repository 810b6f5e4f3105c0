/*
 * Parses one page of projects from JSON. The Pager base reads its own fields from the object
 * first, and this class then turns the "content" array into Project objects through
 * GenericityUtil.
 */
package com.pm360.libmup.model.entity;

import com.pm360.utility.utils.GenericityUtil;
import com.pm360.widget.entity.Pager;

import org.json.JSONObject;

import java.util.List;

/**
 * 一页项目
 */
public class ProjectPager extends Pager<Project>
{
    private List<Project> content;

    @Override
    public List<Project> getContent()
    {
        return content;
    }

    public void setContent(List<Project> content)
    {
        this.content = content;
    }

    @Override
    public String toString()
    {
        return super.toString() + "ProjectPager{" +
                "content=" + content +
                '}';
    }

    @Override
    public void fromJson(JSONObject jsonObject)
    {
        // Keeps the base class's parsing of the same object, so this override only adds the
        // project list.
        super.fromJson(jsonObject);
        content = GenericityUtil.getGenericList("content", jsonObject, Project.class);
    }
}
