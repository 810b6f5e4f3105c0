/*
 * Holds one uploaded picture's server file identifier, read from the "pic" key by fromJson. The
 * class is Serializable.
 */
package com.pm360.libmup.model.entity;

import com.pm360.utility.network.common.JsonConvert;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 上传后的图片：pic 为服务器上的文件标识，经 RemoteService.getRestfulFileUrl 取图
 */
public class Picture implements JsonConvert, Serializable
{
    private String pic;

    public String getPic()
    {
        return pic;
    }

    public void setPic(String pic)
    {
        this.pic = pic;
    }

    @Override
    public String toString()
    {
        return "Picture{" +
                "pic='" + pic + '\'' +
                '}';
    }

    @Override
    public void fromJson(JSONObject jsonObject)
    {
        // A missing "pic" key leaves an empty string, not null.
        pic = jsonObject.optString("pic");
    }
}
