/*
 * Formats a byte count as bytes, KB, MB or GB, using steps of 1024.
 */
package com.syrotro.technologytemplate.utils;

import java.math.BigDecimal;

/**
 * 常用单位转换工具类
 * 
 */
public class UnitUtils {
	
	/**
	 * 将字节转换为合理的单位
	 * @param bytesValue	字节长度
	 * @return	实际的字节单位
	 */
	public static String byteToUnitString(long bytesValue) {
		double kiloByte = bytesValue / 1024.0;
		String s;
		if (kiloByte < 1) {
			s = bytesValue + "字节";
		} else {
			double megaByte = kiloByte / 1024;
			if (megaByte < 1) {
				// The value goes through Double.toString before it is rounded half up to one
				// place, so 1536 bytes gives "1.5KB", while 1023 bytes stays "1023字节".
				BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
				s = result1.setScale(1, BigDecimal.ROUND_HALF_UP)
						.toPlainString() + "KB";
			} else {
				double gigaByte = megaByte / 1024;
				if (gigaByte < 1) {
					BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
					s = result2.setScale(1, BigDecimal.ROUND_HALF_UP)
							.toPlainString() + "MB";
				} else {
					// The GB value is appended without rounding; for example, 1610612736 bytes
					// gives "1.5GB".
					s = gigaByte + "GB";
				}
			}
		}
		return s;
	}
}
