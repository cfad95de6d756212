/*
 * Builds paths under external storage for downloaded files.
 */
package cn.edu.pellazo.lcell.utils;

import android.os.Environment;

import java.io.File;

public class PathUtils {
    /**
     * Types 0, 1 and 2 choose the lcell, knowledge and resource folders, and any other type uses
     * temp; e.g. type 1 with title "a.pdf" gives <external storage>/xuexiyuan/knowledge/a.pdf.
     */
    public static String resourceStr(int type, String title) {
        String typeStr = "temp";
        switch (type) {
            case 0:
                typeStr = "lcell";
                break;
            case 1:
                typeStr = "knowledge";
                break;
            case 2:
                typeStr = "resource";
                break;
        }
        return Environment.getExternalStorageDirectory() + "/xuexiyuan/" + typeStr + File.separator + title;
    }
}
