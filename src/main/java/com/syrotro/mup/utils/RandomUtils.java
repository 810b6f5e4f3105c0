package com.syrotro.mup.utils;

import java.util.Random;
import java.util.UUID;

/**
 * 随机数工具类
 */
public class RandomUtils {

	private static final Random RANDOM = new Random();

	/**
	 * 获取length位随机数字组成的字符串
	 */
	public static String getRandom(int length) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(RANDOM.nextInt(10));
		}
		return sb.toString();
	}

	/**
	 * 获取一个随机的唯一id
	 */
	public static String getRandomId() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
