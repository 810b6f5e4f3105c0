/*
 * Parses a paged contact response: the base Pager reads its own fields first, then the content
 * array becomes the Contact list that SelectContactActivity shows.
 */
package com.pm360.libmup.model.entity;

import com.pm360.utility.utils.GenericityUtil;
import com.pm360.widget.entity.Pager;

import java.util.List;

import org.json.JSONObject;

public class ContactPager extends Pager<Contact>
{
    private List<Contact> content;

    @Override
    public List<Contact> getContent()
    {
        return content;
    }

    public void setContent(List<Contact> content)
    {
        this.content = content;
    }

    @Override
    public String toString()
    {
        // Prints the base toString first, then appends the contact list.
        return super.toString() + "ContactPager{" +
                "content=" + content +
                '}';
    }

    @Override
    public void fromJson(JSONObject jsonObject)
    {
        super.fromJson(jsonObject);
        // Runs after super.fromJson, so the base fields are already set when content is read.
        content = GenericityUtil.getGenericList("content", jsonObject, Contact.class);
    }
}
