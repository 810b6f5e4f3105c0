// Stand-in for the iFlytek speech SDK's ErrorCode (com.iflytek.cloud), which no registry serves.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** No speech component is installed: the stand-in's answer to every start. */
    public static final int ERROR_COMPONENT_NOT_INSTALLED = 21002;
}
