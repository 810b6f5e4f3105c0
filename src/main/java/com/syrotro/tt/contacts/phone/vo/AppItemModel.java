package com.syrotro.tt.contacts.phone.vo;

import java.io.Serializable;
import java.util.List;

/**
 * An application of the application centre, as the server lists it.
 */
public class AppItemModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String icon;
    private String description;
    private String downAndroidUrl;
    private String url;
    private String type;
    private String size;
    private String appPackName;
    private boolean auth;
    private List<String> image;
    private int unCheckedNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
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

    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public int getUnCheckedNum() {
        return unCheckedNum;
    }

    public void setUnCheckedNum(int unCheckedNum) {
        this.unCheckedNum = unCheckedNum;
    }
}
