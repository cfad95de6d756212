/*
 * Builds a preview View for a resource file according to its type string, all sized to full width
 * and 200dp tall except document rows, which take their size from the inflated layout. Image,
 * video and audio views stream directly from a download address keyed by the file id. Document
 * views instead download the file to local storage on click and hand it to another app through an
 * Intent. A single progress dialog reference is shared between the click handler and the download
 * callbacks, so only the most recently shown dialog is dismissed.
 */
package cn.edu.pellazo.lcell.view;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.RequiresPermission;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import cn.edu.pellazo.common.utils.DensityUtil;
import cn.edu.pellazo.lcell.MyApp;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.ResourceFile;
import cn.edu.pellazo.lcell.utils.DownloadManager;
import cn.edu.pellazo.lcell.utils.FileUtil;
import cn.edu.pellazo.lcell.utils.GlideUtils;
import cn.edu.pellazo.lcell.utils.PathUtils;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.io.File;

import fm.jiecao.jcvideoplayer_lib.LCellVideoPlayer;

public class ResourceViewFactory {

    /**
     * Hosts every created view and dialog, and launches the viewer Intent for downloaded
     * documents.
     */
    private Activity mActivity;
    /**
     * Holds whichever dialog was shown last; showing another overwrites this reference.
     */
    private ProgressDialog mLoadingDialog;

    public ResourceViewFactory(Activity activity) {
        mActivity = activity;
    }

    /**
     * Returns the placeholder view when either storage permission is missing or the file is null.
     * An unrecognised type string leaves the result null.
     */
    @RequiresPermission(allOf ={ Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE})
    public View createView(ResourceFile file, ViewGroup viewGroup) {
        View view = null;

        // Only checks the permissions and never requests them, so a denied permission falls
        // straight back to the placeholder image.
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            view=other();
            return view;
        }

        if (file==null){
            view=other();
            return view;
        }

        // The "doc", "txt", "ppt" and "pdf" types all map to the same clickable document row.
        switch (file.getType()) {
            case "audio":
                view = audio(file);
                break;
            case "doc":
                view = document(file, viewGroup);
                break;
            case "txt":
                view = document(file, viewGroup);
                break;
            case "ppt":
                view = document(file, viewGroup);
                break;
            case "pdf":
                view = document(file, viewGroup);
                break;
            case "image":
                view = image(file);
                break;
            case "video":
                view = video(file);
                break;
            case "other":
                view = other();
                break;
        }
        return view;
    }

    /**
     * Inflates against the parent for its layout params without attaching the row; the parent must
     * add it.
     */
    private View document(ResourceFile file, ViewGroup viewGroup) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.activity_res_file, viewGroup, false);
        view.setOnClickListener(v -> docClick(file));
        return view;
    }

    private View image(ResourceFile file) {
        ImageView imageView = new ImageView(mActivity);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(mActivity, 200));
        imageView.setLayoutParams(layoutParams);

        // The same download address is built from the file id for images, video, audio and
        // documents.
        String url = String.format("http://www.resource-host.example/v2/api/resources/files/%s/download", file.getId());
        Glide.with(MyApp.getAppContext())
                .load(GlideUtils.glideUrl(url))
                .placeholder(R.drawable.default_image)
                .into(imageView);
        return imageView;
    }

    private View video(ResourceFile file) {
        LCellVideoPlayer videoPlayer = new LCellVideoPlayer(mActivity);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(mActivity, 200));
        videoPlayer.setLayoutParams(layoutParams);

        String url = String.format("http://www.resource-host.example/v2/api/resources/files/%s/download", file.getId());
        // Audio reuses the video player widget, and the two differ only in the type string passed
        // here.
        videoPlayer.setUp(url, 0, "video", "");
        return videoPlayer;
    }

    private View audio(ResourceFile file) {
        LCellVideoPlayer videoPlayer = new LCellVideoPlayer(mActivity);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(mActivity, 200));
        videoPlayer.setLayoutParams(layoutParams);

        String url = String.format("http://www.resource-host.example/v2/api/resources/files/%s/download", file.getId());
        videoPlayer.setUp(url, 0, "audio", "");
        return videoPlayer;
    }

    /**
     * Static default image, used for missing permissions, a null file and the "other" type.
     */
    private View other() {
        ImageView imageView = new ImageView(mActivity);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(mActivity, 200));
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(R.drawable.default_image);
        return imageView;
    }

    /**
     * Download flow: show the dialog, download into local storage, then on completion dismiss the
     * dialog and try to open the file with an external app. A missing viewer app produces a toast
     * instead of a crash.
     */
    private void docClick(ResourceFile resourceFile) {
        showDialogLoading(true, R.string.hint_downloading_file);
        // Only the last path segment of the server-supplied name is kept, so the file lands
        // directly in the resource directory.
        String path = PathUtils.resourceStr(2, baseName(resourceFile.getName()));
        DownloadManager.download(
                String.format("http://www.resource-host.example/v2/api/resources/files/%s/download",
                        resourceFile.getId()), path, new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    // Builds the viewer Intent from the saved path before dismissing the dialog.
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        Intent wordFileIntent = FileUtil.openFile(path);
                        showDialogLoading(false);
                        try {
                            mActivity.startActivity(wordFileIntent);
                        } catch (ActivityNotFoundException e) {
                            ToastUtil.getInstance().showToast(mActivity.getString(R.string.toast_no_file_app));
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    // Download failure dismisses the dialog and asks the user to retry.
                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        showDialogLoading(false);
                        ToastUtil.getInstance().showToast("下载失败请重试！");
                    }

                    // On a warn callback the dialog is dismissed, and no file is opened.
                    @Override
                    protected void warn(BaseDownloadTask task) {
                        showDialogLoading(false);
                    }
                });
    }

    /**
     * Returns the final path component of the name. For example, "a/b/report.pdf" becomes
     * "report.pdf", while "." or ".." becomes an empty string so it cannot point at a directory.
     */
    private static String baseName(String name) {
        if (name == null) {
            return null;
        }
        String base = new File(name).getName();
        if (base.equals(".") || base.equals("..")) {
            return "";
        }
        return base;
    }

    /**
     * Uses the generic loading text when showing; the text is irrelevant when hiding.
     */
    private void showDialogLoading(boolean isShow) {
        showDialogLoading(isShow, R.string.loading);
    }

    /**
     * When hiding, does nothing if no dialog has been shown yet.
     */
    private void showDialogLoading(boolean isShow, @StringRes int strRes) {
        if (isShow) {
            mLoadingDialog = ProgressDialog.show(mActivity, null, mActivity.getString(strRes));
        } else {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }
    }
}
