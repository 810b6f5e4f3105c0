/*
 * Request builder for RESTful GET calls: each path segment after "webapp/restful/" is URL-encoded
 * in place of query values.
 */
package com.pm360.utility.network.common;

import com.vincestyling.netroid.Request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class RestfulRequestBuilder<T> extends RequestBuilder<T>{

	public static final String RESTFUL_PART = "webapp/restful/";
	
	@Override
	public int getMethod() {
		return Request.Method.GET;
	}
	
	public String encodeGetParams(String urlPath) {
		return encodeRestfulGetParams(urlPath, DEFAULT_CHARSET);
	}
	
	/**
	 * urlPath is expected to contain RESTFUL_PART; everything up to and including it is kept as
	 * is.
	 */
	public static String encodeRestfulGetParams(String urlPath, String charset) {
		int start = urlPath.indexOf(RESTFUL_PART);
    	int end = start + RESTFUL_PART.length();
    	String restfulUrlPrefix = urlPath.substring(0, end);
    	StringBuilder sb = new StringBuilder(restfulUrlPrefix);
    	String urlSuffix = urlPath.substring(end);
    	try {
    		String[] arrays = urlSuffix.split("/");
			for(int i=0;i<arrays.length;i++){
				// Each segment is encoded whole: "projectcc/a b" becomes "projectcc/a+b", and any
				// "?" or "=" in a segment is encoded too.
				String encodeValue = URLEncoder.encode(arrays[i], charset);
				sb.append(encodeValue);
				if(i != arrays.length-1) {
					sb.append("/");
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	return sb.toString();
    }
	
}
