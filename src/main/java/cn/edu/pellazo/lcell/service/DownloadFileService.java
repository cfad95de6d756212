/*
 * Downloads a batch of files in parallel, each URL to the local path at the same index, from two
 * lists passed in the start intent. Every batch uses one listener, created on the first start and
 * reused afterwards. Its callbacks compare each task's listener with it so they act only on this
 * service's tasks. When a task completes or fails and FileDownloader has gone idle, the service
 * unbinds from the downloader and stops itself; failures also show a toast.
 */
package cn.edu.pellazo.lcell.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import cn.edu.pellazo.common.utils.SPUtil;
import cn.edu.pellazo.lcell.MyApp;
import cn.edu.pellazo.lcell.account.AccessTokenEntity;
import cn.edu.pellazo.lcell.config.Constants;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.ArrayList;
import java.util.List;

public class DownloadFileService extends Service {
    private static final String TAG = "DownloadFileService";
    public static final String EXTRA_URL = "url";

    /**
     * Keys for the two parallel string lists that start() puts in the intent: entry i of URL_LIST
     * is saved to entry i of PATH_LIST.
     */
    public static final String URL_LIST = "urlList";
    public static final String PATH_LIST = "pathList";
    public static final String EXTRA_TOTAL_BYTE = "totalBytes";
    public static final String EXTRA_TASK = "task";
    public static final String EXTRA_SO_FAR_BYTE = "soFarBytes";

    public static final String ACTION_PAUSE = "action.pause";
    public static final String ACTION_COMPLETE = "action.complete";
    public static final String ACTION_PROGRESS = "action.progress";
    public static final String ACTION_ERROR = "action.error";

    private FileDownloader mFileDownloader = FileDownloader.getImpl();
    private FileDownloadListener downloadListener;
    /**
     * Most recent start intent, later passed to stopService once the downloader is idle.
     */
    private Intent mIntent;

    /**
     * Both lists line up by index, so paths needs at least as many entries as urls.
     */
    public static void start(Context context, ArrayList<String> urls, ArrayList<String> paths) {
        Intent in = new Intent(context, DownloadFileService.class);
        in.putStringArrayListExtra(URL_LIST, urls);
        in.putStringArrayListExtra(PATH_LIST, paths);
        context.startService(in);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Created only once so every batch shares the same listener instance, which the callbacks
        // compare task listeners against.
        if (downloadListener == null) {
            downloadListener = createLis();
        }
        mIntent = intent;
        // A system restart delivers a null intent; no batch is started then and the base class's
        // return value is used.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        List<String> UrlList = intent.getStringArrayListExtra(DownloadFileService.URL_LIST);
        List<String> pathList = intent.getStringArrayListExtra(DownloadFileService.PATH_LIST);

        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(downloadListener);
        List<BaseDownloadTask> tasks = new ArrayList<>();

        if (UrlList.size() > 0) {
            // Binds to the downloader's service before creating tasks; the listener unbinds again
            // once the downloader is idle.
            mFileDownloader.bindService();
            // The access token is stored as JSON; when it parses to null, tasks are sent without
            // an Authorization header.
            String json = (String) SPUtil.get(MyApp.getAppContext(), Constants.SP_ACCESS_TOKEN, "");
            AccessTokenEntity accessTokenEntity = new Gson().fromJson(json, AccessTokenEntity.class);
            for (int i = 0; i < UrlList.size(); i++) {
                BaseDownloadTask baseDownloadTask = mFileDownloader.create(UrlList.get(i))
                        .setTag(Integer.valueOf(i + 1));
                if (accessTokenEntity != null) {
                    // The header value is the token type and the token separated by a space, for
                    // example "Bearer abc".
                    baseDownloadTask.addHeader("Authorization", accessTokenEntity.getTokenType() + " " + accessTokenEntity.getAccessToken());
                }
                baseDownloadTask.addHeader("download", "true");
                baseDownloadTask.setPath(pathList.get(i));
                tasks.add(baseDownloadTask);
            }
            queueSet.disableCallbackProgressTimes(); // 由于是队列任务, 这里是我们假设了现在不需要每个任务都回调`FileDownloadListener#progress`, 我们只关系每个任务是否完成, 所以这里这样设置可以降低 ui 的负担.
            // Each failing task is retried once before its error() callback fires.
            queueSet.setAutoRetryTimes(1);
            // downloadTogether runs the tasks in parallel rather than one after another.
            queueSet.downloadTogether(tasks);
            queueSet.start();
        }else {
            // An empty URL list stops this service at once, since the intent names this service
            // class.
            stopService(intent);
        }

        return super.onStartCommand(intent, flags, startId);
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }

    private FileDownloadListener createLis() {
        return new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // Only this service's tasks count; the service stops when unBindServiceIfIdle
                // reports that nothing is running and it has unbound.
                if (task.getListener() == downloadListener) {
                    if (mFileDownloader.unBindServiceIfIdle()) {
                        stopService(mIntent);
                    }
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (task.getListener() == downloadListener) {
                    Log.i("devlog", "pause: " + task.getId());
                }
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                FileDownloadListener temp = downloadListener;
                if (task.getListener() == temp) {
                    Log.i("devlog", "error: " + e.toString());

                    // A toast appears for every failed task, and the service stops only once the
                    // downloader has gone idle.
                    ToastUtil.getInstance().showToast("下载失败！");
                    if (mFileDownloader.unBindServiceIfIdle()) {
                        stopService(mIntent);
                    }
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                if (task.getListener() != downloadListener) {
                }
            }
        };
    }

    private void pending(BaseDownloadTask task) {
    }

}
