/*
 * Loads the WK detail for contentId and adds one view for it to mLlContainer, chosen by its type:
 * a player for video or audio, an image, or a tappable document entry. A document tap requests
 * storage permissions, fetches the ResourceFile record, downloads the file under a folder named
 * from mWK's title, and opens it with an external app. Join-status changes are sent to the player,
 * and a playing item is paused when they arrive. Leaving the screen releases all players, and Back
 * first goes to the player.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.edu.pellazo.common.utils.DensityUtil;
import cn.edu.pellazo.common.utils.LogUtils;
import cn.edu.pellazo.lcell.MyApp;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseLcellActivity;
import cn.edu.pellazo.lcell.entity.ResourceFile;
import cn.edu.pellazo.lcell.entity.lcell.WK;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.LCellService;
import cn.edu.pellazo.lcell.utils.CenterToastUtils;
import cn.edu.pellazo.lcell.utils.DownloadManager;
import cn.edu.pellazo.lcell.utils.FileUtil;
import cn.edu.pellazo.lcell.utils.GlideUtils;
import cn.edu.pellazo.lcell.utils.PathUtils;
import cn.edu.pellazo.lcell.utils.Utils;

import com.bumptech.glide.Glide;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.tbruyelle.rxpermissions.RxPermissions;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.LCellVideoPlayer;

import java.io.File;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 微课详情
 */
public class LCellWKActivity extends BaseLcellActivity {
    private static final String TAG = LCellWKActivity.class.getSimpleName();
    /**
     * Every content view is appended to this container, so the WK item's views stack in the order
     * they are added.
     */
    LinearLayout mLlContainer;

    /**
     * Only set for audio and video, so it stays null for image and document types.
     */
    private LCellVideoPlayer mVideoPlayer;
    /**
     * Set when the detail arrives and read later by docClick, which builds the download folder
     * from its title.
     */
    private WK mWK;


    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_lcell_wk;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLlContainer = (LinearLayout) findViewById(R.id.ll_container);
    }

    @Override
    protected void loadDetail() {
        // compose(bindToLifecycle()) ties the request to the activity's lifecycle. The call runs
        // on the io scheduler and results come back on the main thread, where views can be added.
        RetrofitClient.createApi(LCellService.class)
                .getWkDetail(contentId)
                .compose(this.<WK>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WK>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "loadDetail onError: ", e);
                        CenterToastUtils.getInstance().showToast("数据加载失败");
                    }

                    @Override
                    public void onNext(WK wk) {
                        // mWK is assigned after the views are built; it is only read later, when a
                        // document tap reaches docClick.
                        inflateView(wk);
                        mWK = wk;
                    }
                });
    }


    private void inflateView(WK wk) {
        // ppt, doc, pdf and txt all share the document view. Any other type adds nothing to the
        // container.
        switch (wk.getWkType()) {
            case "audio":
                audio(wk);
                break;
            case "image":
                image(wk);
                break;
            case "video":
                video(wk);
                break;
            case "ppt":
                document(wk);
                break;
            case "doc":
                document(wk);
                break;
            case "pdf":
                document(wk);
                break;
            case "txt":
                document(wk);
                break;
            default:
                break;
        }
    }

    private void document(final WK wk) {
        // The view is inflated with the container as parent so its layout params resolve, but it
        // is not attached; it is added at the end.
        View documentView = LayoutInflater.from(this).inflate(R.layout.activity_res_file, mLlContainer, false);
        documentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permissions are requested on every tap. RxPermissions emits true only when both
                // storage permissions are granted.
                RxPermissions rxPermissions = new RxPermissions(LCellWKActivity.this);
                rxPermissions
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (granted) {
                                    loadResource(wk);

                                } else {
                                    // The toast tells the user that getting permission failed, so
                                    // the file cannot be opened.
                                    CenterToastUtils.getInstance().showToast("获取权限失败，无法打开");

                                }
                            }
                        });

            }
        });
        mLlContainer.addView(documentView);
    }

    private void loadResource(WK wk) {
        // The resource record is looked up by contentId. Errors are logged and a toast tells the
        // user that the lookup failed.
        RetrofitClient
                .createApi(LCellService.class)
                .getWKResource(contentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResourceFile>() {
                    @Override
                    public void onCompleted() {
                        Log.i(TAG, "onCompleted: ");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);
                        CenterToastUtils.getInstance().showToast("获取资源失败");
                    }

                    @Override
                    public void onNext(ResourceFile responseBody) {
                        Log.i(TAG, "onNext: ");
                        docClick(responseBody);
                    }
                });
    }

    private void docClick(ResourceFile resourceFile) {
        // The loading dialog shown here is hidden again in completed, error and warn, so every one
        // of those outcomes closes it.
        showDialogLoading(true, R.string.hint_downloading_file);

        // The folder comes from PathUtils.resourceStr with the WK title, and the file keeps its
        // server name. For example, a name of a.pdf ends the path in /a.pdf.
        final String path = PathUtils.resourceStr(0, mWK.getTitle()) + File.separator + resourceFile.getName();
        // The download address includes the resource id. The same path is then handed to
        // FileUtil.openFile once the download completes.
        DownloadManager.download(String.format("http://learning.example/v2/api/resources/files/%s/download", resourceFile.getId()), path, new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                showDialogLoading(false);

                // If no installed app can handle the intent, startActivity throws; the catch logs
                // the error and shows a toast saying no app was found to open the file.
                Intent wordFileIntent = FileUtil.openFile(path);
                try {
                    startActivity(wordFileIntent);
                } catch (Exception e) {
                    LogUtils.e("FileUtils", e.toString());
                    CenterToastUtils.getInstance().showToast("找不到打开此文件的应用");
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                showDialogLoading(false);
                LogUtils.e("FileDownload", String.valueOf(e));
                CenterToastUtils.getInstance().showToast("下载失败请重试！");
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                showDialogLoading(false);

            }
        });

    }

    private void video(WK wk) {
        mVideoPlayer = new LCellVideoPlayer(this);
        // The player fills the width and is 211 dp tall, converted to pixels for the device.
        mVideoPlayer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 211)));
        // The audio thumbnail is hidden for video; audio() makes it visible instead.
        mVideoPlayer.thumbAudioImageView.setVisibility(View.GONE);
        mLlContainer.addView(mVideoPlayer);

        // 参加微课状态
        mVideoPlayer.enableJoinStatus = true;
        // The joined flag starts from the WK item and is forced true when the current user is its
        // creator. The null check skips items without a creator, and TextUtils.equals accepts null
        // ids.
        mVideoPlayer.setJoined(wk.isJoined());
        if (wk.getCreator() != null && TextUtils.equals(Utils.getUserId(this), wk.getCreator().getId())) {
            mVideoPlayer.setJoined(true);
        }


        // Without a video object, the player is still added but is never given a source.
        if (wk.getVideo() != null) {
            String url = wk.getVideo().getVideo();

            play(url, "");
        }
    }

    private void image(WK wk) {
        ImageView imageView = new ImageView(this);
        // The image matches the player's full width and 211 dp height. Glide uses the app context
        // and shows default_image until the picture loads.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 211)));
        Glide.with(MyApp.getAppContext()).load(GlideUtils.glideUrl("http://learning.example/v2/api/" + wk.getResourceUrl())).placeholder(R.drawable.default_image).into(imageView);
        mLlContainer.addView(imageView);
    }

    private void audio(WK wk) {
        mVideoPlayer = new LCellVideoPlayer(this);
        mVideoPlayer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 211)));
        mLlContainer.addView(mVideoPlayer);
        mVideoPlayer.thumbAudioImageView.setVisibility(View.VISIBLE);

        // 参加微课状态
        mVideoPlayer.enableJoinStatus = true;
        mVideoPlayer.setJoined(wk.isJoined());
        if (wk.getCreator() != null && TextUtils.equals(Utils.getUserId(this), wk.getCreator().getId())) {
            mVideoPlayer.setJoined(true);
        }

        // Both setUp calls build the same address from the resource url; the later call passes
        // "audio" as its third argument.
        play(wk.getResourceUrl(), "");

        mVideoPlayer.setUp("http://learning.example/v2/api/" + wk.getResourceUrl().substring(1), 0, "audio", "");
    }

    private void play(String url, String title) {
        // The first character of url is dropped before it is appended to the API base. For
        // example, "/f/1.mp4" becomes base + "f/1.mp4". An empty url throws
        // StringIndexOutOfBoundsException.
        mVideoPlayer.setUp("http://learning.example/v2/api/" + url.substring(1), 0, "video", title);
    }

    @Override
    protected void changeJoinStatus(boolean isJoinded) {
        // Image and document items have no player, so a join-status change for them does nothing.
        if (mVideoPlayer != null) {
            mVideoPlayer.setJoined(isJoinded);
            // pause playback when the join status changes while playing
            if (mVideoPlayer.currentState == 2) {
                mVideoPlayer.onEvent(3);
                Log.d(TAG, "pauseVideo [" + this.hashCode() + "] ");
                // The shared media player is paused first, and then the player view is moved into
                // its paused state.
                JCMediaManager.instance().mediaPlayer.pause();
                mVideoPlayer.onStatePause();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing all players on pause stops audio and video when the screen is left.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // The activity handles Back only when JCVideoPlayer.backPress() returns false, meaning the
        // player did not use the press.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }


}
