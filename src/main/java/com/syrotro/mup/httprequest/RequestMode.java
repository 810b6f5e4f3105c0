/*
 * Lists the two HTTP methods a request can use, GET and POST.
 */
package com.syrotro.mup.httprequest;

/**
 * 网络请求方式
 */
public enum RequestMode {
    HTTP_GET,
    HTTP_POST
}
