/*
 * Starts file downloads through FileDownloader and attaches the stored access token as an
 * Authorization header when it can be parsed. The token JSON is read from shared preferences on
 * each call, so a token saved later is picked up by the next download.
 */
package cn.edu.pellazo.lcell.utils;

import cn.edu.pellazo.common.utils.SPUtil;
import cn.edu.pellazo.lcell.MyApp;
import cn.edu.pellazo.lcell.account.AccessTokenEntity;
import cn.edu.pellazo.lcell.config.Constants;

import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

public class DownloadManager {

    /**
     * 自动带上了Authorization
     */
    public static void download(String url, String path, FileDownloadListener listener) {
        // With nothing stored, Gson returns null for the empty string and the download starts
        // without an Authorization header.
        String tokenStr = (String) SPUtil.get(MyApp.getAppContext(), Constants.SP_ACCESS_TOKEN, "");
        final AccessTokenEntity token = new Gson().fromJson(tokenStr, AccessTokenEntity.class);
        BaseDownloadTask task = FileDownloader.getImpl().create(url);
        if (token != null) {
            // The header value is the token type, a space, then the token, e.g. type "Bearer" and
            // token "abc" give "Bearer abc".
            task.addHeader("Authorization", token.getTokenType() + " " + token.getAccessToken());
        }
        task.addHeader("download", "true")
                .setPath(path)
                .setListener(listener)
                .start();
    }
}
