/*
 * Static helpers for downloaded files. extension() lowercases the text after the last dot and is
 * used both for mediaType's code table and for openFile's MIME lookup. getHeadFilename pulls a
 * name out of a Content-Disposition header, saveToSDCard writes bytes under external storage and
 * returns the path, and openFile builds an ACTION_VIEW intent for such a path.
 */
package cn.edu.pellazo.lcell.utils;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import cn.edu.pellazo.lcell.MyApp;
import cn.edu.pellazo.lcell.config.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Locale;

/**
 * 文件工具：按文件名判断类型、保存下载的文件、打开文件
 */
public class FileUtil {

    /**
     * The same array is passed by PermissionUtil when it requests storage permission.
     */
    public static final String[] WRITE_EXTERNAL_STORAGE_PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private FileUtil() {
    }

    /**
     * 按扩展名给出文件类型：1音频 2视频 3图片 5 PPT 7文档(word、excel) 8 PDF 10文本，其余为6
     */
    public static int mediaType(String fileName) {
        // The match ignores case because extension lowercases, e.g. "Song.MP3" gives 1; a null
        // name or a name without a dot gives "" and so 6.
        switch (extension(fileName)) {
            case "mp3":
            case "wav":
            case "wma":
            case "aac":
            case "amr":
            case "m4a":
            case "ogg":
                return 1;
            case "mp4":
            case "avi":
            case "flv":
            case "wmv":
            case "mov":
            case "mkv":
            case "3gp":
            case "rmvb":
                return 2;
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                return 3;
            case "ppt":
            case "pptx":
                return 5;
            case "doc":
            case "docx":
            case "xls":
            case "xlsx":
                return 7;
            case "pdf":
                return 8;
            case "txt":
                return 10;
            default:
                return 6;
        }
    }

    /**
     * 从Content-Disposition头里取文件名，例如 attachment; filename="a.doc" 得 a.doc；
     * filename*=UTF-8''... 形式会先解码。没有头或没有文件名时为null
     */
    public static String getHeadFilename(String header) {
        if (header == null) {
            return null;
        }
        String name = null;
        // Scans every parameter: a filename* value that decodes is returned at once, while a
        // filename= value only replaces name, so the last one wins.
        for (String part : header.split(";")) {
            String p = part.trim();
            if (p.toLowerCase(Locale.US).startsWith("filename*=")) {
                String value = p.substring("filename*=".length());
                // For "UTF-8''a%20b.doc", quote is 5 and end is 6, so the charset is "UTF-8" and
                // "a%20b.doc" decodes to "a b.doc".
                int quote = value.indexOf('\'');
                int end = quote < 0 ? -1 : value.indexOf('\'', quote + 1);
                // When nothing comes before the first quote, or there are no quotes at all (end is
                // -1, so the whole value is decoded), UTF-8 is assumed.
                String charset = quote > 0 ? value.substring(0, quote) : "UTF-8";
                try {
                    return URLDecoder.decode(value.substring(end + 1), charset);
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    // An unknown charset or a bad percent escape keeps the raw text, and the loop
                    // continues, so a later filename= can still replace it.
                    name = value.substring(end + 1);
                }
            } else if (p.toLowerCase(Locale.US).startsWith("filename=")) {
                name = p.substring("filename=".length()).replace("\"", "");
                try {
                    // URLDecoder also turns '+' into a space.
                    name = URLDecoder.decode(name, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    // keep the name as sent
                }
            }
        }
        return name;
    }

    /**
     * 保存到SD卡 xuexiyuan/download 目录下，返回文件的绝对路径
     */
    public static String saveToSDCard(String filename, byte[] data) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "xuexiyuan/download");
        // Creates the directory along with any missing parents; if that fails, nothing is written.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, filename);
        // Opens the file with truncation, so an existing file with the same name is replaced.
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            // Closes the stream even if the write throws; the exception still reaches the caller.
            out.close();
        }
        return file.getAbsolutePath();
    }

    /**
     * 打开文件的Intent，类型按扩展名；N以上通过FileProvider授权读取。path为null时没有数据，
     * startActivity会因没有应用处理而抛出ActivityNotFoundException
     */
    public static Intent openFile(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Required when the intent is started from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (path == null) {
            return intent;
        }
        File file = new File(path);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension(path));
        if (type == null) {
            // An unknown extension gets a wildcard type, so the intent is not tied to one type.
            type = "*/*";
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(MyApp.getAppContext(), Constants.PROVIDER_LCELL, file);
            // Lets the receiving app read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, type);
        return intent;
    }

    /** 小写的扩展名，没有时为空串 */
    private static String extension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        // "a.tar.GZ" gives "gz", and a trailing dot gives "".
        return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.US);
    }
}
