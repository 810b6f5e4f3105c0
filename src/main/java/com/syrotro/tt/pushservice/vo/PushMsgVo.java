package com.syrotro.tt.pushservice.vo;

import java.io.Serializable;

/**
 * A message pushed by the server over the push channel, as JSON; listenFlag names the handler that takes it, extras carries the handler's own object.
 */
public class PushMsgVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String listenFlag;
    private String title;
    private String content;
    /**
     * Declared as Object, so a JSON parser cannot give it the handler's own type; each handler
     * converts it after being chosen by listenFlag.
     */
    private Object extras;

    public String getListenFlag() {
        return listenFlag;
    }

    public void setListenFlag(String listenFlag) {
        this.listenFlag = listenFlag;
    }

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

    public Object getExtras() {
        return extras;
    }

    public void setExtras(Object extras) {
        this.extras = extras;
    }
}
