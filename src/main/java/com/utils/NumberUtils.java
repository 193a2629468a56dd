/*
 * Formats doubles as text with DecimalFormat patterns, either picked by size or supplied by the
 * caller.
 */
package com.utils;

import java.text.DecimalFormat;

/**
 * 数字的工具类
 */
public class NumberUtils {
    public static final String FORMAT_INT = "#";
    public static final String FORMAT_DOUBLT2 = "#0.00";
    public static final String FORMAT_DOUBLE_2 = "#.##";

    public static final String FORMAT_DOUBLE_1_1 = "#.#";
    public static final String FORMAT_DOUBLE_1_2 = "0.00";//第一位为0.首位不足0补
    public static final String FORMAT_DOUBLE_2_2 = "00.00";//两位前几位不足0补
    public static String formatDoubleVal(double values) {
        String reValue = "";
        // Values above 10 use "00.00", the rest "0.00": 3.456 gives "3.46", 12.5 gives "12.50",
        // and 10 itself gives "10.00".
        if (values > 10) {
            DecimalFormat df = new DecimalFormat(FORMAT_DOUBLE_2_2);
            reValue = df.format(values);
        } else {
            DecimalFormat df = new DecimalFormat(FORMAT_DOUBLE_1_2);
            reValue = df.format(values);
        }
        return reValue;
    }

    public static String formatDoubleVal(String mFormate, double values) {
        String reValue = "";
        // Any DecimalFormat pattern works, such as FORMAT_DOUBLE_2, which turns 2.5 into "2.5".
        DecimalFormat df = new DecimalFormat(mFormate);
        reValue = df.format(values);
        return reValue;
    }
}
