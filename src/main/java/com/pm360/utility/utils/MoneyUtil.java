/*
 * Formats numeric strings for display, either as ten-thousands with a 万 suffix or as percentages,
 * both to two decimals.
 */
package com.pm360.utility.utils;

import java.text.DecimalFormat;

/**
 * 金额格式化
 */
public class MoneyUtil {

    /**
     * 元转成万元，保留两位小数，如 "123456" 得 "12.35万"；空或非数字原样返回
     */
    public static String formatTenThousandMoney(String money) {
        // Null and empty input both give an empty string.
        if (money == null || money.isEmpty()) {
            return "";
        }
        try {
            // Double parsing also accepts forms like "1e5", which gives "10.00万".
            double value = Double.parseDouble(money) / 10000;
            return new DecimalFormat("0.00").format(value) + "万";
        } catch (NumberFormatException e) {
            // Unparseable text is shown unchanged instead of failing.
            return money;
        }
    }

    /**
     * 比例转百分数，如 "0.256" 得 "25.60%"；空或非数字原样返回
     */
    public static String formatPercent(String rate) {
        if (rate == null || rate.isEmpty()) {
            return "";
        }
        try {
            double value = Double.parseDouble(rate) * 100;
            return new DecimalFormat("0.00").format(value) + "%";
        } catch (NumberFormatException e) {
            return rate;
        }
    }
}
