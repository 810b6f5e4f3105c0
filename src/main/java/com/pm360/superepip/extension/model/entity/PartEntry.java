package com.pm360.superepip.extension.model.entity;

import java.io.Serializable;

/**
 * An entry of the report app's grid: its title and icon.
 */
public class PartEntry implements Serializable {
    private String title;
    /**
     * 0 until set; 0 is never a valid Android resource id.
     */
    private int resId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
