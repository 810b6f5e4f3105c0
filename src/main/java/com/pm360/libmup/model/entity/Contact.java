/*
 * Converts contacts to and from the JSON array used by the main app's contact picker. Writing puts
 * each contact's id and name under the two key constants. Reading builds one instance per object
 * element, of the requested Contact subclass, through its no-argument constructor and fromJson.
 * Both directions depend on fromJson and toMupListJson sharing the same two keys.
 */
package com.pm360.libmup.model.entity;

import com.pm360.sortlistview.SortModel;
import com.pm360.utility.network.common.JsonConvert;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人：编号即用户id，名称即用户名。与主应用选人页交换时用 "userId"/"userName" 键的JSON数组
 */
public class Contact extends SortModel implements JsonConvert
{
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_USER_NAME = "userName";

    @Override
    public void fromJson(JSONObject jsonObject)
    {
        // optString gives an empty string instead of null for a missing key, so id and name are
        // never null after this call.
        setId(jsonObject.optString(KEY_USER_ID));
        setName(jsonObject.optString(KEY_USER_NAME));
    }

    /**
     * 转成主应用选人页使用的JSON数组，如 [{"userId":"1","userName":"张三"}]
     */
    public static String toMupListJson(List<? extends Contact> contactList)
    {
        JSONArray array = new JSONArray();
        for (int i = 0; i < contactList.size(); i++)
        {
            Contact contact = contactList.get(i);
            JSONObject object = new JSONObject();
            try
            {
                object.put(KEY_USER_ID, contact.getId());
                object.put(KEY_USER_NAME, contact.getName());
                array.put(object);
            } catch (JSONException e)
            {
                // A contact whose put fails is left out of the array, and the loop goes on with
                // the next one.
                e.printStackTrace();
            }
        }
        return array.toString();
    }

    /**
     * 解析主应用选人页返回的JSON数组；无法解析时返回已解析的部分
     */
    public static List<Contact> fromMupContactJson(String contactJson)
    {
        return fromMupContactJson(contactJson, Contact.class);
    }

    public static <T extends Contact> List<T> fromMupContactJson(String contactJson, Class<T> clazz)
    {
        List<T> contacts = new ArrayList<>();
        if (contactJson == null)
        {
            // A null input gives an empty list, never null.
            return contacts;
        }
        try
        {
            JSONArray jsonArray = new JSONArray(contactJson);
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject obj = jsonArray.optJSONObject(i);
                // Elements that are not JSON objects are skipped: "[{\"userId\":\"1\"},\"x\"]"
                // yields one contact.
                if (obj != null)
                {
                    // The class needs an accessible no-argument constructor. Otherwise the
                    // exception ends the loop and the contacts built so far are returned.
                    T contact = clazz.newInstance();
                    contact.fromJson(obj);
                    contacts.add(contact);
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        } catch (InstantiationException e)
        {
            e.printStackTrace();
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        return contacts;
    }
}
