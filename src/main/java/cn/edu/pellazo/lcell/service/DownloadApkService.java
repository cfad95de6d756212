/*
 * Downloads an app update APK in the background and hands it to the system installer. Each start
 * reads a Version from the intent, deletes any earlier file at the fixed save path, and starts one
 * FileDownloader task. That task's NotificationListener drives a status-bar notification through
 * the shared notificationHelper. When the task completes, the listener opens the installer and
 * broadcasts ACTION_COMPLETE, which the registered CompleteReceiver turns into stopSelf(), and
 * onDestroy then unregisters that receiver. A missing Version or download URL stops the service at
 * once.
 */
package cn.edu.pellazo.lcell.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.Version;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.notification.BaseNotificationItem;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationListener;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.File;
import java.lang.ref.WeakReference;

public class DownloadApkService extends Service {
    private static final String TAG = "DownloadApkService";
    /**
     * 更新完成，安装
     */
    public static final String ACTION_COMPLETE = "action.complete";
    /**
     * Intent extra key under which callers pass the Parcelable Version whose getPath() is used as
     * the download URL.
     */
    public static final String EXTRA_VERSION = "version";


    /**
     * Listens for ACTION_COMPLETE; registered in onStartCommand and unregistered in onDestroy.
     */
    private CompleteReceiver mReceiver = new CompleteReceiver();

    /**
     * Handed to NotificationListener through its super constructor, so the helper tracks the
     * notification items made for this service's download tasks.
     */
    private final FileDownloadNotificationHelper<NotificationItem> notificationHelper = new FileDownloadNotificationHelper<>();
    /**
     * Full path of the APK file; set in onStartCommand before downLoadApk reads it for deletion,
     * for the task and for the installer.
     */
    private String savePath = null;
    private Version version;
    private NotificationListener listener;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Registered before the download starts so the completion broadcast sent from
        // NotificationListener.installAPK can reach the receiver.
        IntentFilter intentFilter = new IntentFilter(ACTION_COMPLETE);
        registerReceiver(mReceiver, intentFilter);
        //要存的路径
        String mPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "XueXiYuan" + File.separator + "Download" + File.separator + "apk";
        //下载并安装
        savePath = mPath + File.separator + "xuexiyuanapp.apk";
        // savePath must already be set at this point, since downLoadApk reads it both for the
        // listener and for the file to delete.
        downLoadApk(intent,mPath);
        // START_STICKY lets the system restart the service with a null intent, which downLoadApk
        // answers by stopping the service.
        return START_STICKY;
    }

    /**
     * Starts the single download of version.getPath() into savePath. A fresh listener is made on
     * each call, holding the service only through a weak reference.
     */
    private void downLoadApk(Intent intent,String mPath) {
        // 服务被系统重启时 intent 为 null
        version = intent == null ? null : (Version) intent.getParcelableExtra(EXTRA_VERSION);
        listener = new NotificationListener(new WeakReference<DownloadApkService>(this));
        listener.setApkFilePath(savePath);

        // Clears an APK left from an earlier run, so the file handed to the installer comes only
        // from this download.
        File file = new File(savePath);
        if (file.exists()) {
            file.delete();
        }

        // Without a Version or a URL there is nothing to download, so the service stops itself;
        // onDestroy still unregisters the receiver.
        if (version == null) {
            stopSelf();
        }else if (version.getPath() == null) {
            stopSelf();
        }else {
            // The task writes straight to savePath and reports every state change to the listener,
            // which updates the notification.
            FileDownloader.getImpl().create(version.getPath())
                    .setPath(savePath)
                    .setListener(listener)
                    .start();
        }
        return;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call made in onStartCommand.
        unregisterReceiver(mReceiver);
    }

    /**
     * Notification for one download task, built once in the constructor and refreshed in show() on
     * each status change or progress callback from the notification helper.
     */
    public static class NotificationItem extends BaseNotificationItem {
        PendingIntent pendingIntent;
        NotificationCompat.Builder builder;

        private NotificationItem(int id, String title, String desc, String filePath) {
            super(id, title, desc);
            // Uses the library's application context, since the item holds no service reference;
            // the notification is ongoing, at minimum priority, with the launcher icon.
            this.builder = new NotificationCompat.Builder(FileDownloadHelper.getAppContext());

            this.builder.setDefaults(Notification.DEFAULT_LIGHTS)
                    .setOngoing(true)
                    .setPriority(Notification.PRIORITY_MIN)
                    .setContentTitle(getTitle())
                    .setContentText(desc)
                    .setAutoCancel(true)
                    .setSmallIcon(R.mipmap.ic_launcher);

        }

        @Override
        public void show(boolean statusChanged, int status, boolean isShowProgress) {
            String desc = getDesc();
            switch (status) {
                case FileDownloadStatus.pending:
                    desc += " pending";
                    break;
                case FileDownloadStatus.started:
                    desc += " started";
                    break;
                case FileDownloadStatus.progress:
                    desc += " progress";
                    break;
                case FileDownloadStatus.retry:
                    desc += " retry";
                    break;
                case FileDownloadStatus.error:
                    desc += " error";
                    break;
                case FileDownloadStatus.paused:
                    desc += " paused";
                    break;
                case FileDownloadStatus.completed:
                    desc += " completed";
                    break;
                case FileDownloadStatus.warn:
                    desc += " warn";
                    break;
            }

            builder.setContentTitle(getTitle()).setContentText(desc);

            // The ticker text is only updated when the status itself changed, not on every
            // progress tick.
            if (statusChanged) {
                builder.setTicker(desc);
            }
            //不显示进度时使用循环滚动的进度条
            builder.setProgress(getTotal(), getSofar(), !isShowProgress);
            // Posting under the task id replaces the earlier notification for the same download
            // instead of adding another.
            getManager().notify(getId(), builder.build());
        }

    }


    /**
     * Turns FileDownloader callbacks for the APK task into notification updates and, on
     * completion, launches the installer. It keeps only a weak reference so it holds no strong
     * reference to the service.
     */
    private static class NotificationListener extends FileDownloadNotificationListener {
        private String apkFilePath;
        private   NotificationItem mItem ;
        private WeakReference<DownloadApkService> wActivity;

        /**
         * The service must still be reachable here, because get() is dereferenced at once to pass
         * its notificationHelper to the base listener.
         */
        public NotificationListener(final WeakReference<DownloadApkService> wActivity) {
            super(wActivity.get().notificationHelper);
            this.wActivity = wActivity;
        }

        /**
         * Must be called before the task starts, because create() and completed() both depend on
         * this path.
         */
        public void setApkFilePath(String apkFilePath) {
            this.apkFilePath = apkFilePath;
        }

        /**
         * 创建通知
         */
        @Override
        protected BaseNotificationItem create(BaseDownloadTask task) {
            // The item is kept so completed() can cancel it; title and description are fixed for
            // the APK download.
            mItem = new NotificationItem(task.getId(), "下载中.....", "学习元最新版", apkFilePath);
            return mItem;
        }

        /**
         * 添加通知绑定
         */
        @Override
        public void addNotificationItem(BaseDownloadTask task) {
            super.addNotificationItem(task);
        }

        @Override
        public void destroyNotification(BaseDownloadTask task) {
            //销毁完成后的通知

            super.destroyNotification(task);
        }

        @Override
        protected boolean interceptCancel(BaseDownloadTask task, BaseNotificationItem n) {
            // Returning true tells the base listener not to cancel the item itself; completed()
            // removes it through mItem after starting the installer.
            return true;
        }

        /**
         * 是否不显示通知栏
         */
        @Override
        protected boolean disableNotification(BaseDownloadTask task) {
            return super.disableNotification(task);
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // The base call updates the notification before the byte counts are logged.
            super.pending(task, soFarBytes, totalBytes);
            Log.i("DownloadApkService", "pending: soFarBytes=" + soFarBytes + "  totalBytes=" + totalBytes);
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            Log.i("DownloadApkService", "progress: soFarBytes=" + soFarBytes + "  totalBytes=" + totalBytes);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            // The base listener updates the notification first, then the installer is started, and
            // only then is the item removed from the status bar.
            super.completed(task);
            Log.i("DownloadApkService", "completed: ");
            installAPK(new File(this.apkFilePath));
            mItem.cancel();
        }

        /**
         * 下载完成跳转安装界面
         * @param file 下载完成的文件
         */
        private void installAPK(File file) {
            // If the file is missing nothing happens, so neither the installer nor ACTION_COMPLETE
            // is triggered and the service keeps running.
            if (file.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("file://" + file.toString());
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // A service is not an activity, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                wActivity.get().startActivity(intent);
                // Broadcasting ACTION_COMPLETE makes CompleteReceiver stop the service after the
                // installer has been launched.
                Intent completeIntent = new Intent(ACTION_COMPLETE);
                wActivity.get().sendBroadcast(completeIntent);
            }
        }

    }



    /**
     * Declared as an inner, non-static class so it can call the enclosing service's stopSelf().
     */
    public class CompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopSelf();
        }
    }
}
