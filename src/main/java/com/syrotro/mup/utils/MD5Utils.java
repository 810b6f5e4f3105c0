/*
 * Computes MD5 digests as 32-character lowercase hex strings, either over a string's characters or
 * over a file's bytes. The string version hashes in one call and turns a missing MD5 provider into
 * an unchecked exception. The file version streams the file in chunks, and it returns an empty
 * string when the file is null or absent, or when any exception is caught before the digest is
 * formatted.
 */
package com.syrotro.mup.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5Utils {
	public static String MD5(String copybook) {
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		char[] array = copybook.toCharArray();
		byte[] bytes = new byte[array.length];
		for (int i = 0; i < array.length; i++)
			bytes[i] = (byte) array[i];
		byte[] md5Bytes = md5.digest(bytes);
		StringBuffer hexValue = new StringBuffer();
		int i = 0;
		for (; i < md5Bytes.length; i++) {
			// Masking with 0xff maps the signed byte to 0..255, and values under 16 get a leading
			// "0", so 0x0a becomes "0a" and the result is always 32 characters.
			int val = md5Bytes[i] & 0xff;
			if (val < 16)
				hexValue.append("0");
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}
	
	public static String MD5(File file) {
        MessageDigest messageDigest  = null;
        RandomAccessFile accessFile = null;
        String value = "";
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            if(file != null && file.exists()) {
                accessFile = new RandomAccessFile(file, "r");
                // The 10 MiB buffer is reused for each read, and update is given only the len
                // bytes actually read.
                byte[] buffer = new byte[10 * 1024 * 1024];
                int len;
                while ((len = accessFile.read(buffer)) != -1) {
                    messageDigest.update(buffer, 0, len);
                }
                // Signum 1 keeps the digest non-negative, but toString(16) drops leading zeros,
                // which is why the loop below pads back to 32 characters.
                BigInteger bigInt = new BigInteger(1, messageDigest.digest());
                value = bigInt.toString(16);
                
	            while(value.length() < 32) {
	               value = "0"+value;
	            }
            }


        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
        	try {
				if( accessFile != null) {
					accessFile.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
        return value;
    }
}
