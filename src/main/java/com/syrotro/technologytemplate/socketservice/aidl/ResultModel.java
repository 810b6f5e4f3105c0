/*
 * Plain serializable carrier for one received command string. The fixed serialVersionUID keeps
 * serialized instances readable as long as the single field stays compatible.
 */
package com.syrotro.technologytemplate.socketservice.aidl;

import java.io.Serializable;

/**
 * 推送服务收到的命令（content为命令内容，如ONL:...、OFL:...、ERR:WRONG_DEVICEID#...）
 */
public class ResultModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
