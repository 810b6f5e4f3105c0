/*
 * Gathers what one notification shows (title, text, time, two icon ints and a type string) as bean
 * fields filled by setters and read unchanged by getters.
 */
package com.syrotro.tt.core.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * The content of one status-bar notification.
 */
public class NotificationVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String content;
    /**
     * The Date reference is stored and returned as is, so changing the object a caller passed in
     * or got back also changes this notification's time.
     */
    private Date time;
    private int icon;
    private int smallIcon;
    private String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
