/*
 * Helpers for `KnsView`. One maps a node's relationship weight to an edge stroke width in pixels;
 * the other shortens description text to a fixed number of characters.
 */
package cn.edu.pellazo.aicfe.ksnlib.utils;

import android.content.Context;

import cn.edu.pellazo.aicfe.ksnlib.Node;

public class KnsUtils {
    //用于计算边的宽度,像素
    public static float getStrokeWidth(Context context, Node node) {
        // Weights map in steps of 20: 1–20 → 1 dp, 21–40 → 2 dp, up to 81–100 → 5 dp. Zero,
        // negative or over-100 weights keep 1 dp. For example, 55 gives 3 dp.
        float width = 1;
        int relationShipWeight = node.getRelationShipWeight();
        if (relationShipWeight > 0 && relationShipWeight <= 20){
            width = 1;
        } else if (relationShipWeight > 20 && relationShipWeight <= 40){
            width = 2;
        } else if (relationShipWeight > 40 && relationShipWeight <= 60){
            width = 3;
        } else if (relationShipWeight > 60 && relationShipWeight <= 80){
            width = 4;
        } else if (relationShipWeight > 80 && relationShipWeight <= 100){
            width = 5;
        }
        width = DensityUtils.dp2px(context,width);
        return width;
    }

    /**
     * 截断字符串
     * @param string 源字符串
     * @param length 最大字符串长度
     * @return 截断后的字符串
     */
    public static String splitStr(String string, int length) {
        // A null input returns an empty string.
        String name = "";
        if (string == null) {
            return name;
        }
        StringBuilder nameStr = new StringBuilder("");
        // Length is counted in chars, and "..." is added only when text is cut. With length 5,
        // "knowledge" becomes "knowl..." while a 5-char string is returned unchanged.
        if (string.length() > length) {
            nameStr.append(string.substring(0, length)).append("...");
        } else {
            nameStr.append(string);
        }
        name = nameStr.toString();
        return name;
    }

}
