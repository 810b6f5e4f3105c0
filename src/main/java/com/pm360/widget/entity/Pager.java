/*
 * Holds the paging metadata of a list response, read from a JSON object, while subclasses supply
 * the items of the current page through getContent().
 */
package com.pm360.widget.entity;

import com.pm360.utility.network.common.JsonConvert;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 分页结果：总页数、总条数、当前页号、每页条数、是否首页和末页；子类给出本页内容
 */
public abstract class Pager<T> implements JsonConvert, Serializable {

    private int totalPages;
    private long totalElements;
    private int number;
    private int size;
    private boolean first;
    private boolean last;

    public abstract List<T> getContent();

    public int getTotalPages() {
        return totalPages;
    }

    public long getTotalElements() {
        return totalElements;
    }

    public int getNumber() {
        return number;
    }

    public int getSize() {
        return size;
    }

    public boolean isFirst() {
        return first;
    }

    public boolean isLast() {
        return last;
    }

    @Override
    public String toString() {
        return "Pager{" +
                "totalPages=" + totalPages +
                ", totalElements=" + totalElements +
                ", number=" + number +
                ", size=" + size +
                ", first=" + first +
                ", last=" + last +
                '}';
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        totalPages = jsonObject.optInt("totalPages");
        totalElements = jsonObject.optLong("totalElements");
        number = jsonObject.optInt("number");
        size = jsonObject.optInt("size");
        first = jsonObject.optBoolean("first");
        last = jsonObject.optBoolean("last");
    }
}
