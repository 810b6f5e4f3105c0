// Stand-in for the iFlytek speech SDK's RecognizerResult (com.iflytek.cloud), which no registry serves; the stand-in recognises nothing, so none is ever made.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
