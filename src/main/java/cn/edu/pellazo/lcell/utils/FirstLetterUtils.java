/*
 * Maps the first character of a string to a letter. ASCII comes back unchanged. A character that
 * encodes to two GB2312 bytes is turned into an area-position code and looked up in a sorted
 * boundary table. Any other character, including one whose code falls outside the table, comes
 * back as it is.
 */
package cn.edu.pellazo.lcell.utils;

import java.io.UnsupportedEncodingException;

/**
 * 首字母：汉字取拼音首字母（大写），其他字符原样返回
 */
public class FirstLetterUtils {

    /**
     * GB2312一级汉字按拼音排序，这里是各个首字母开始的区位码；最后一个是一级汉字的结束
     */
    private static final int[] SEC_POS_VALUE = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787,
            3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /**
     * SEC_POS_ALPHA[i] applies to codes from SEC_POS_VALUE[i] up to, but not including,
     * SEC_POS_VALUE[i+1]; the value table has one more entry, so i+1 stays in range.
     */
    private static final char[] SEC_POS_ALPHA = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L',
            'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'};

    private FirstLetterUtils() {
    }

    /**
     * 字符串第一个字符的首字母，例如 "张三" 得 "Z"，"abc" 得 "a"；空串得空串
     */
    public static String getFirstLetter(String str) {
        if (str == null || str.isEmpty()) {
            return "";
        }
        char c = str.charAt(0);
        // ASCII keeps its case, so "abc" gives "a".
        if (c < 128) {
            return String.valueOf(c);
        }
        try {
            byte[] bytes = String.valueOf(c).getBytes("GB2312");
            if (bytes.length == 2) {
                // 区位码 = (区 * 100) + 位，区和位各减去0xA0
                int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
                for (int i = 0; i < SEC_POS_ALPHA.length; i++) {
                    // A code below the first boundary, or at or above the last, matches no range
                    // and falls through to return the character itself.
                    if (code >= SEC_POS_VALUE[i] && code < SEC_POS_VALUE[i + 1]) {
                        return String.valueOf(SEC_POS_ALPHA[i]);
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            // GB2312 is always present on Android
        }
        return String.valueOf(c);
    }
}
