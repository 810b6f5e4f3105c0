/*
 * A plain data row for a workbench application. Extending LitePal's DataSupport lets it be saved
 * and queried as a table row, and it is Serializable as well. Each getter and setter maps straight
 * onto one field with no checks or conversion.
 */
package com.syrotro.community.function.app.model;

import org.litepal.crud.DataSupport;
import java.io.Serializable;

/**
 * 工作台应用在本地数据库中的一行（LitePal），appId 是应用的 id。
 */
public class ApplicationModelVo extends DataSupport implements Serializable {

    /**
     * The application's own id, stored as an ordinary column apart from the row id that LitePal
     * manages.
     */
    private String appId;
    private String appPackName;
    /**
     * Stored as a boolean column; false until set.
     */
    private boolean auth;
    private String description;
    private String downAndroidUrl;
    private String name;
    private String icon;
    /**
     * The size is kept as text; nothing here parses it or adds a unit.
     */
    private String size;
    private String url;
    /**
     * Free text; nothing in this class limits its values.
     */
    private String type;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppPackName() {
        return appPackName;
    }

    public void setAppPackName(String appPackName) {
        this.appPackName = appPackName;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownAndroidUrl() {
        return downAndroidUrl;
    }

    public void setDownAndroidUrl(String downAndroidUrl) {
        this.downAndroidUrl = downAndroidUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
