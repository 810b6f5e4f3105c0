/*
 * Serializable wrapper for one code string. It stays null until set, so an equality check should
 * be called on the known code.
 */
package com.syrotro.community.function.task.model;

import java.io.Serializable;

/**
 * 当前角色可用的一项功能，以功能编码区分。
 */
public class FunctionVo implements Serializable {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
