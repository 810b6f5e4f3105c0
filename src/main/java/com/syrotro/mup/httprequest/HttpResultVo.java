/*
 * Plain holder for a server reply: a result code, a message, and the result payload kept as an
 * unparsed JSON string.
 */
package com.syrotro.mup.httprequest;

/**
 * 服务端返回结果：结果码、提示信息和结果数据（JSON字符串）
 */
public class HttpResultVo {

    private String code;

    private String msg;

    private String result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
