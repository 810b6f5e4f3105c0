/*
 * Wraps a single function code string; nothing here interprets it or checks it against known
 * codes.
 */
package com.syrotro.tt.task.data.model;

import java.io.Serializable;

/**
 * 当前用户对任务可用的一项功能（以功能编码区分）
 */
public class FunctionVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 功能编码 */
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
