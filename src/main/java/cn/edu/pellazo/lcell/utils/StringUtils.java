/*
 * Static helpers that check user input against precompiled regular expressions, map option indexes
 * to letters, strip line breaks and format numbers and timestamps. The pattern-based checks return
 * false for null rather than throwing.
 */
package cn.edu.pellazo.lcell.utils;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * 字符串工具：输入校验、选项字母、格式化
 */
public class StringUtils {

    /**
     * 选择题选项的字母，下标即选项序号
     */
    public static final String[] arr = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /** 手机号：1开头的11位数字 */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * The + needs at least one digit, so an empty string fails.
     */
    private static final Pattern ALL_NUMBER = Pattern.compile("^\\d+$");
    /**
     * 字母、数字、下划线；账号可以是邮箱，所以也允许@和.
     */
    private static final Pattern LEGAL = Pattern.compile("^[A-Za-z0-9_@.]*$");

    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isPhoneNumberValid(String phone) {
        // The second digit must be 3 to 9 and the total exactly 11 digits, so 12345678901 fails.
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean validateEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /** 非空且全是数字 */
    public static boolean isAllNumber(String str) {
        return str != null && ALL_NUMBER.matcher(str).matches();
    }

    /** 不含非法字符 */
    public static boolean validateLegalString(String str) {
        // The pattern uses *, so an empty string counts as legal, unlike in isAllNumber.
        return str != null && LEGAL.matcher(str).matches();
    }

    /** 去掉换行 */
    public static String removeN(String str) {
        // Only \n is removed: \r stays and null comes back as null, unlike newRemoveN.
        return str == null ? null : str.replace("\n", "");
    }

    /** 去掉换行和回车，null当作空串 */
    public static String newRemoveN(String str) {
        return str == null ? "" : str.replace("\r", "").replace("\n", "");
    }

    /** 数组中是否有该值 */
    public static boolean useList(String[] arr, String targetValue) {
        // Matching uses equals, and a null targetValue matches a null element.
        return arr != null && Arrays.asList(arr).contains(targetValue);
    }

    /** 最多两位小数，例如 20.0 得 "20"，12.345 得 "12.35" */
    public static String getDoubleDecimalFormat(double value) {
        // A new DecimalFormat is built on each call; the leading 0 keeps one integer digit, so 0.5
        // gives "0.5".
        return new DecimalFormat("0.##").format(value);
    }

    /** 毫秒时间戳字符串转为 yyyy-MM-dd HH:mm */
    public static String getStringDate(String millis) {
        // Long.parseLong throws NumberFormatException for null or non-numeric input.
        return DateUtil.getDateAll(Long.parseLong(millis));
    }
}
