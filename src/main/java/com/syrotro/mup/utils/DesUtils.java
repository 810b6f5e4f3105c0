package com.syrotro.mup.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加解密工具类：DES/ECB/PKCS5Padding，密钥取key的UTF-8字节（不足8字节补0，超出取前8字节），
 * 密文为Base64（无换行）
 */
public class DesUtils {

	private static final String ALGORITHM = "DES";

	private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * 加密
	 * @param data 明文
	 * @param key 密钥
	 * @return Base64密文
	 */
	public static String encrypt(String data, String key) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, getKey(key));
			byte[] result = cipher.doFinal(data.getBytes(UTF8));
			return Base64.encodeToString(result, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new RuntimeException("DES encrypt failed", e);
		}
	}

	/**
	 * 解密
	 * @param data Base64密文
	 * @param key 密钥
	 * @return 明文
	 */
	public static String decrypt(String data, String key) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, getKey(key));
			byte[] result = cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
			return new String(result, UTF8);
		} catch (Exception e) {
			throw new RuntimeException("DES decrypt failed", e);
		}
	}

	private static SecretKey getKey(String key) throws Exception {
		byte[] keyBytes = Arrays.copyOf(key.getBytes(UTF8), 8);
		return SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new DESKeySpec(keyBytes));
	}
}
