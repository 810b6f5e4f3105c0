/*
 * Instance wrapper around Android Base64 that encodes bytes as one line.
 */
package com.pm360.utility.utils;

import android.util.Base64;

/**
 * Base64编码（无换行）
 */
public class BASE64Encoder {

    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
