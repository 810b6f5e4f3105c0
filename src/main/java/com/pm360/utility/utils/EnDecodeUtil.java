/*
 * Wraps URL form encoding and decoding with a chosen charset, defaulting to UTF-8. If the charset
 * is not supported, the exception is only printed and an empty string is returned, so callers
 * never see the failure.
 */
package com.pm360.utility.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class EnDecodeUtil {

    public static final String DEFAULT_CHARSET = "UTF-8";

    public static String encode(String data, String formatType){
        // The empty string is what the caller gets back whenever the charset name is rejected.
        String result = "";
        try {
            result = URLEncoder.encode(data, formatType);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
    public static String encode(String data){
        return encode(data, DEFAULT_CHARSET);
    }
    public static String decode(String data, String formatType){
        String result = "";
        try {
            result = URLDecoder.decode(data, formatType);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
    public static String decode(String data){
        return decode(data, DEFAULT_CHARSET);
    }
}
