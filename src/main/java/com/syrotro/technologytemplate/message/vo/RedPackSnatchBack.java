/*
 * Serializable pair of an int code and a double result, read and written through plain getters and
 * setters; both stay zero until set.
 */
package com.syrotro.technologytemplate.message.vo;

import java.io.Serializable;

public class RedPackSnatchBack implements Serializable {

    private int code;
    private double result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public double getResult() {
        return result;
    }

    public void setResult(double result) {
        this.result = result;
    }

}
