/*
 * Serializable pair of strings, code and result, with plain accessors. Both stay null until set,
 * so a check written as "0".equals(getCode()) avoids a null dereference.
 */
package com.syrotro.community.function.login.model;

import java.io.Serializable;

/**
 * 找回密码各步骤的结果：code 为 "0" 表示成功，校验验证码时 result 为 "true" 表示通过。
 */
public class FindPasswordResultModel implements Serializable {

    private String code;
    private String result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
