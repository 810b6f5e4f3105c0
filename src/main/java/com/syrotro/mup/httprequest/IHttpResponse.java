/*
 * Callback pair for HTTP results, plus key names and success markers for reading a JSON result:
 * status "SUCCESS" and response code "0".
 */
package com.syrotro.mup.httprequest;

public interface IHttpResponse {
    /**
     * Json结果集：状态码
     */
    String HTTP_RESPONSE_CODE = "http_response_code";
    /**
     * Json结果集：继续Field
     */
    String HTTP_RESPONSE_RESULT = "http_response_result";
    /**
     * Json结果集：继续Field,实际就是json的途中串格式
     */
    String HTTP_RESPONSE_RESULT_STRING = "http_response_result_str";
    /**
     * 服务端处理结果：正确
     */
    String HTTP_RESPONSE_OK = "SUCCESS";
    /**
     * Json服务端返回的响应码：正确
     */
    String HTTP_RESPONSE_CODE_OK = "0";

    void onResultSuccess(HttpResultVo jsonObject, String result);

    /**
     * A failure carries an error message alongside the raw result string.
     */
    void onResultFailure(String errorMsg,String result);
}
