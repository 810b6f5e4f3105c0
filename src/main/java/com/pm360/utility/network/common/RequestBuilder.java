/*
 * Describes one HTTP request for the network layer. Subclasses supply the URL and the result
 * listener; the other members give defaults: POST, tag "Default", no parameters, JSON parameters,
 * no files. getUrlPath is the URL actually used. For GET it runs the instance encodeGetParams,
 * which subclasses can replace, as RestfulRequestBuilder does.
 */
package com.pm360.utility.network.common;

import com.vincestyling.netroid.Request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public abstract class RequestBuilder<T> {
	
	/**
	 * 参数默认编码
     */
    public static final String DEFAULT_CHARSET = "UTF-8";

    
	protected abstract String getUrl();
	
	public abstract ActionListener<T> getActionListener();
		

	/**
	 * Request Method, GET or POST
	 * @return
	 */
	public int getMethod(){
		return Request.Method.POST;
	}
	
	/**
	 * Request Tag
	 * @return
	 */
	public String getTag() {
		return "Default";
	}
	
	/**
	 * Post params
	 * @return
	 */
	public Map<String, String> getParams() {
		return null;
	}
	
	/**
	 * Post params
	 * @return
	 */
	public Map<String, Object> getObjectParams() {
		return null;
	}
	
	/**
	 * Object params
	 * @return
	 */
	public Object getParamsObject() {
		return null;
	}
	
	/**
	 * For example with GET, "a?n=x y" becomes "a?n=x+y".
	 */
	public String getUrlPath() {
		// GET has its query values URL-encoded; other methods use the URL unchanged.
		if(getMethod() == Request.Method.GET ) {
			return encodeGetParams(getUrl());
		} else {
			return getUrl(); 
		}
	} 
	
	public boolean isJSONParams() {
		return true;
	}
	
	public List<String> getFilePathList() {
		return null;
	}
	
    /**
     * get请求参数编码
     * @param urlPath
     * @return
     */
	public String encodeGetParams(String urlPath) {
		return encodeGetParams(urlPath, DEFAULT_CHARSET);
	}
	
	public static String encodeGetParams(String urlPath, String charset) {
		try {
			// A URL without "?" is returned unchanged.
			if(urlPath.indexOf("?")==-1){
				return urlPath;
			}
			String urlparams = urlPath.substring(0, urlPath.indexOf("?")+1);
			String[] params = urlPath.substring(urlPath.indexOf("?")+1).split("&");
			StringBuilder sb = new StringBuilder();
			
			for (int i=0;i<params.length;i++) {
				
				String s = params[i];
				// Each pair must contain "="; a pair without one makes substring throw, which is
				// not caught here.
				String key = s.substring(0,s.indexOf("="));
				// Split at the first "=": "k=a=b" keeps key "k" and encodes "a=b" as "a%3Db".
				String param = s.substring(s.indexOf("=")+1);
				String value = URLEncoder.encode(param, charset);
				
				sb.append(key);
				sb.append("=");
				sb.append(value);
				if (params.length-1!=i) {
					sb.append("&");
				}
			}
			urlPath = urlparams + sb.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return urlPath;
	}
}
