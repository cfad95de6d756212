/*
 * Shows one community work: its title, author, description, date and download count, plus a
 * preview chosen by the file's media type. Audio and video play in the player, images load with
 * Glide, and other files get a label that opens them. Tapping that label loads the file's metadata
 * and then its bytes through Retrofit, and opens the file with another app. The download button
 * records the resource in Realm and streams it to external storage with FileDownloader, marking
 * the record done on completion. Missing storage permission is requested first, and edits made
 * elsewhere arrive over EventBus to refresh the text.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.common.utils.SPUtil;
import cn.edu.pellazo.lcell.MyApp;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.account.AccessTokenEntity;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.config.Constants;
import cn.edu.pellazo.lcell.entity.CommunityWork;
import cn.edu.pellazo.lcell.entity.ResourceFile;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.entity.event.RealmResourceEntity;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.KgService;
import cn.edu.pellazo.lcell.network.api.ResourceService;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.FileUtil;
import cn.edu.pellazo.lcell.utils.GlideUtils;
import cn.edu.pellazo.lcell.utils.PermissionUtil;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import de.hdodenhof.circleimageview.CircleImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.LCellVideoPlayer;

import io.realm.Realm;

import java.io.File;
import java.util.UUID;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @description 预览作品
 */
public class PreviewWorkActivity extends BaseActivity {

    /**
     * Extra keys shared by start() and onCreate(); the work travels as a Serializable, the id and
     * title as strings.
     */
    public static final String COMMUNITY_WORK = "communityWork";
    public static final String COMMUNITY_ID = "communityId";
    public static final String COMMUNITY_TITLE = "communityTitle";

    @BindView(R.id.tv_work_name)
    TextView mWorkNameTv;
    @BindView(R.id.lvp_work_video)
    LCellVideoPlayer mLvpWorkVideo;
    @BindView(R.id.civ_portrait)
    CircleImageView mPortraitCiv;
    @BindView(R.id.tv_username)
    TextView mUsernameTv;
    @BindView(R.id.tv_edit)
    TextView mEditTv;
    @BindView(R.id.tv_description_detail)
    TextView mDescripTv;
    @BindView(R.id.iv_work_image)
    ImageView mWorkImageIv;
    @BindView(R.id.tv_work_file)
    TextView mWorkFileTv;
    @BindView(R.id.tv_view)
    TextView mViewTv;
    @BindView(R.id.tv_download)
    TextView mDownloadTv;
    @BindView(R.id.tv_time)
    TextView mDateTv;
    @BindView(R.id.pb_progress)
    ProgressBar mPbProgress;

    @BindView(R.id.ll_progress)
    LinearLayout mProgressLl;
    @BindView(R.id.pb_download_progress)
    ProgressBar mProgressBar;
    @BindView(R.id.iv_stop)
    ImageView mStopDownload;
    @BindView(R.id.tv_continue_download)
    TextView mContinueDown;


    /**
     * Work being shown, read from the intent; onEditWorkSub updates its title and description in
     * place.
     */
    private CommunityWork mWork;
    /**
     * File attached to the work; when null, no preview is set up and the download, stop and
     * continue actions only show a toast.
     */
    private ResourceFile mResourceFile;
    /**
     * Opened in onCreate and closed in onDestroy; download() uses it to find or create the
     * per-user download record.
     */
    private Realm mRealm;
    /**
     * Falls back to "0" when the file has no count; the shown counter is later parsed as an int
     * and incremented.
     */
    private String mDownloadCount = "0";
    private String mCommunityId;
    /**
     * Set on the first FileDownloader transfer and paused in onDestroy.
     */
    private FileDownloader mFileDownloader;
    private String communitTitle;

    /**
     * Packs the work, community id and title into the extras that onCreate reads back, so the work
     * must be serializable.
     */
    public static void start(Context context, CommunityWork communityWork, String communityId, String communityTitle) {
        Intent starter = new Intent(context, PreviewWorkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(COMMUNITY_WORK, communityWork);
        bundle.putString(COMMUNITY_ID, communityId);
        bundle.putString(COMMUNITY_TITLE, communityTitle);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_preview_work;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEditWorkSub receives edits while the
        // screen exists.
        EventBus.getDefault().register(this);

        mWork = (CommunityWork) getIntent().getSerializableExtra(COMMUNITY_WORK);
        mCommunityId = getIntent().getStringExtra(COMMUNITY_ID);
        communitTitle = getIntent().getStringExtra(COMMUNITY_TITLE);
        mResourceFile = mWork.getResourceFile();
        mRealm = Realm.getDefaultInstance();
        mWorkNameTv.setText(mWork.getTitle());
        if (mWork != null) {
            initView(mWork);
        }

        if (mResourceFile != null) {
            mDownloadCount = mResourceFile.getDownloadCount();
            if (mDownloadCount == null) {
                mDownloadCount = "0";
            }
            mDownloadTv.setText(mDownloadCount);
            // The creation time string is parsed as a long before formatting, so it must hold a
            // number.
            mDateTv.setText(DateUtil.getDateStrDot(Long.valueOf(mResourceFile.getCreated())));

            // The file name picks the preview kind, while the id fills the download address.
            initData(mResourceFile.getName(), mResourceFile.getId());
        }
    }


    /**
     * Configures the player with the address, the media type string and the title.
     */
    private void play(String url, String title, String type, LCellVideoPlayer videoPlayer) {
        videoPlayer.setUp(url, 0, type, title);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player instance so audio or video stops when the screen leaves the
        // foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first, and the activity closes only when the player did
        // not use it.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    private void initView(CommunityWork work) {
        mUsernameTv.setText(Utils.nameStr(Utils.getUserName(work.getCreator()), 7));
        // The edit link shows only when the signed-in user's id matches the creator id;
        // TextUtils.equals also treats two nulls as equal.
        boolean isOwn = TextUtils.equals(Utils.getUserId(this), work.getCreatorId());
        if (isOwn) {
            mEditTv.setVisibility(View.VISIBLE);
        } else {
            mEditTv.setVisibility(View.GONE);
        }
        String description = work.getDescription();
        if (description != null) {
            // Markup is converted to plain text and trimmed, so tags and surrounding whitespace
            // are not shown.
            mDescripTv.setText(Html.fromHtml(description).toString().trim());
        } else {
            mDescripTv.setText(null);
        }
    }

    /**
     * Every action except edit shows a toast and stops when the work has no file.
     */
    @OnClick({R.id.tv_edit, R.id.ll_download, R.id.iv_stop, R.id.tv_continue_download})
    void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_edit:
                EditWorksActivity.start(this, mCommunityId, mWork);
                break;
            case R.id.ll_download:
                if (mResourceFile == null){
                    ToastUtil.getInstance().showToast("资源文件丢失...");
                    return;
                }
                ToastUtil.getInstance().showToast("正在下载...");
                // With permission the download starts at once; otherwise the permission result
                // callback calls download() after a grant.
                if (PermissionUtil.hasStoragePermission(this)) {
                    download();
                } else {
                    PermissionUtil.getStoragePermissions2(this);
                }
                break;
            case R.id.iv_stop:
                if (mResourceFile == null){
                    ToastUtil.getInstance().showToast("资源文件丢失...");
                    return;
                }
                // The views are switched here as well as in the listener's paused callback.
                mFileDownloader.pauseAll();
                mProgressLl.setVisibility(View.GONE);
                mContinueDown.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_continue_download:
                if (mResourceFile == null){
                    ToastUtil.getInstance().showToast("资源文件丢失...");
                    return;
                }
                mProgressLl.setVisibility(View.VISIBLE);
                mContinueDown.setVisibility(View.GONE);
                // Resuming goes through download() again, which skips the transfer if the Realm
                // record is already marked done and otherwise starts a task for the same address
                // and path.
                download();
                break;
            default:
                break;
        }
    }

    private void initData(String fileName, String resId) {
        // Codes come from FileUtil.mediaType. Audio, video and image are previewed inline, the
        // other listed codes get the open-file label, and any other code shows nothing.
        switch (FileUtil.mediaType(fileName)) {
            case 1:
                // 音频
                mLvpWorkVideo.setVisibility(View.VISIBLE);
                // Audio uses the same player as video, and the resource id fills the download
                // address.
                play(String.format("http://www.learning.example/v2/api/resources/files/%s/download", resId), "", "audio", mLvpWorkVideo);
                break;
            case 2:
                // 视频
                mLvpWorkVideo.setVisibility(View.VISIBLE);
                mPbProgress.setVisibility(View.GONE);
                play(String.format("http://www.learning.example/v2/api/resources/files/%s/download", resId), "", "video", mLvpWorkVideo);
                break;
            case 3:
                // 图片
                mWorkImageIv.setVisibility(View.VISIBLE);
                String url = String.format("http://www.learning.example/v2/api/resources/files/%s/download", resId);
                // Each load gets a fresh random signature, so no earlier cache entry matches and
                // the image is fetched again on every visit.
                Glide.with(MyApp.getAppContext())
                        .load(GlideUtils.glideUrl(url))
                        .signature(new StringSignature(UUID.randomUUID().toString()))// 不要缓存到SD卡
                        .placeholder(R.drawable.default_image)
                        .into(mWorkImageIv);
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
                // 其他文件，点击后下载并打开
                mWorkFileTv.setVisibility(View.VISIBLE);
                mWorkFileTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without storage permission the tap only asks for it; the result callback
                        // then opens the file.
                        if (!PermissionUtil.hasStoragePermission(PreviewWorkActivity.this)) {
                            PermissionUtil.getStoragePermissions(PreviewWorkActivity.this);
                        } else {
                            viewFile(resId);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 continues the open-file path for the current file, and code 2 continues the
        // download button; a denial or an empty result only shows a toast.
        if (1 == requestCode) {
            // 申请访问文件系统权限
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                viewFile(mResourceFile.getId());
            } else {
                Toast.makeText(this, getString(R.string.toast_get_root_fail), Toast.LENGTH_SHORT).show();
            }
        } else if (2 == requestCode) {
            // 申请访问文件系统权限
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                download();
            } else {
                Toast.makeText(this, getString(R.string.toast_get_root_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pausing stops any transfer whose listener would otherwise keep updating this screen's
        // views.
        if (mRealm != null && !mRealm.isClosed()) mRealm.close();
        if (mFileDownloader != null) {
            mFileDownloader.pauseAll();
        }
        EventBus.getDefault().unregister(this);
    }

    private void getPlayInfo(String resId) {
    }

    private void viewFile(String resId) {
        // The label is hidden and the spinner shown while the requests run; every failure branch
        // puts them back.
        mWorkFileTv.setVisibility(View.GONE);
        mPbProgress.setVisibility(View.VISIBLE);
        KgService service = RetrofitClient.createApi(KgService.class);
        service.getResourceFile(resId).enqueue(new Callback<ResourceFile>() {
            @Override
            public void onResponse(Call<ResourceFile> call, Response<ResourceFile> response) {
                if (response.isSuccessful()) {
                    ResourceFile resourceFile = response.body();
                    String filePath = Environment.getExternalStorageDirectory() + "/xuexiyuan/resource/" + resourceFile.getName();
                    File file = new File(filePath);
                    // Only the metadata call has to succeed; the bytes are then requested by id in
                    // downloadFile.
                    downloadFile(resId);
                } else {
                    mWorkFileTv.setVisibility(View.VISIBLE);
                    mPbProgress.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_res_load_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResourceFile> call, Throwable t) {
                mWorkFileTv.setVisibility(View.VISIBLE);
                mPbProgress.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getString(R.string.toast_res_load_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void downloadFile(String resId) {
        KgService service = RetrofitClient.createApi(KgService.class);
        service.downloadResFile(resId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    mWorkFileTv.setVisibility(View.VISIBLE);
                    mPbProgress.setVisibility(View.GONE);

                    // The shown count goes up by one: "12" becomes 12 + 1 = 13 and then "13",
                    // because the int addition happens before the string join.
                    if (mDownloadCount != null) {
                        String download = mDownloadTv.getText().toString().trim();
                        int count = Integer.valueOf(download);
                        mDownloadTv.setText(count + 1 + "");
                    }

                    // The saved name comes from the Content-Disposition header, reduced to its
                    // last path part by baseName.
                    String headFile = response.headers().get("Content-Disposition");
                    String filename = baseName(FileUtil.getHeadFilename(headFile));
                    String filePath = null;
                    try {
                        // The whole body is read into memory; any failure shows a toast and skips
                        // opening.
                        filePath = FileUtil.saveToSDCard(filename, response.body().bytes());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_res_load_fail), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        // Opens the saved file through an intent; if no app handles it, a toast is
                        // shown instead.
                        startActivity(FileUtil.openFile(filePath));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_no_file_app), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    mWorkFileTv.setVisibility(View.VISIBLE);
                    mPbProgress.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_res_load_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mWorkFileTv.setVisibility(View.VISIBLE);
                mPbProgress.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getString(R.string.toast_res_load_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Records the download in Realm and starts it unless it already finished. Records are keyed by
     * user id and resource id. The first call creates one with downState false, the community id
     * and title, and the work as JSON. The completed callback later sets that flag to true.
     */
    public void download() {
        //先查询realm中制定资源文件ID，是否已经触发过下载行为
        String userJson = (String) SPUtil.get(this, "sp_user", "");
        final User user = new Gson().fromJson(userJson, User.class);
        Realm realm = mRealm;
        RealmResourceEntity first = realm.where(RealmResourceEntity.class)
                .equalTo("userId", user.getId())
                .equalTo("resourceId", mResourceFile.getId())
                .findFirst();

        if (first == null) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmResourceEntity resourceEntity = realm.createObject(RealmResourceEntity.class);
                    resourceEntity.setResourceId(mResourceFile.getId());
                    resourceEntity.setUserId(user.getId());
                    resourceEntity.setDownState(false);
                    resourceEntity.setCreatedTime(System.currentTimeMillis());
                    resourceEntity.setCommunityId(mCommunityId);
                    resourceEntity.setCommunityTitle(communitTitle);
                    resourceEntity.setType(RealmResourceEntity.TYPE_COMMUNITY);
                    String resJson = new Gson().toJson(mWork);
                    resourceEntity.setResource(resJson);
                }
            });
        }

        // first holds the result from before the insert, so a new record counts as not downloaded.
        // Only a record already marked done stops the transfer: false on the first tap, true after
        // a completed one.
        if (!isHasFile(first)) {
            mProgressLl.setVisibility(View.VISIBLE);
            mContinueDown.setVisibility(View.GONE);
            downloadFile(mProgressLl, mProgressBar, mContinueDown);
        } else {
            ToastUtil.getInstance().showToast("已经下载过了");
        }
    }

    /**
     * Keeps only the last path element, so a name such as "a/b.pdf" is saved as "b.pdf"; null
     * stays null.
     */
    private static String baseName(String name) {
        return name == null ? null : new File(name).getName();
    }

    /**
     * A missing record counts as not downloaded; otherwise the stored flag decides.
     */
    private boolean isHasFile(RealmResourceEntity first) {
        if (first == null)
            return false;
        else
            return first.isDownState();
    }

    /**
     * Streams the file with FileDownloader into a per-user folder on external storage, sending the
     * stored token as Authorization. It relies on download() having created the Realm record
     * first, because the completed callback updates that record.
     */
    private void downloadFile(final LinearLayout progressLl, final ProgressBar progressBar, final TextView continueDownTv) {

        if (mFileDownloader == null) mFileDownloader = FileDownloader.getImpl();
        String tokenStr = (String) SPUtil.get(MyApp.getAppContext(), Constants.SP_ACCESS_TOKEN, "");
        // The header value is the token type, a space, then the access token from the stored token
        // JSON.
        AccessTokenEntity token = new Gson().fromJson(tokenStr, AccessTokenEntity.class);
        String url = "http://www.learning.example/v2/api/resources/files/raw/" + mResourceFile.getId() + "/name";
        String userJson = (String) SPUtil.get(this, "sp_user", "");
        final User user = new Gson().fromJson(userJson, User.class);

        // The path is external storage, then xuexiyuan/Download, the user id and the file name, so
        // each user's downloads are kept apart.
        String filePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/xuexiyuan/Download/" + user.getId() + "/" + baseName(mResourceFile.getName());
        mFileDownloader.create(url)
                .addHeader("Authorization", token.getTokenType() + " " + token.getAccessToken())
                .addHeader("download", "true")
                .setPath(filePath)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // The max is set on every callback, so the bar follows the byte total
                        // reported for this task.
                        progressBar.setMax(totalBytes);
                        progressBar.setProgress(soFarBytes);
                    }

                    @Override
                    protected void completed(final BaseDownloadTask task) {
                        progressBar.setProgress(task.getTotalBytes());
                        progressLl.setVisibility(View.GONE);

                        // A separate Realm instance is opened and closed here instead of reusing
                        // mRealm.
                        Realm realm = Realm.getDefaultInstance();
                        realm.executeTransaction(new Realm.Transaction() {

                            @Override
                            public void execute(Realm realm) {
                                // 查询是否已经记录改信息
                                RealmResourceEntity first = realm.where(RealmResourceEntity.class)
                                        .equalTo("userId", user.getId())
                                        .equalTo("resourceId", mResourceFile.getId())
                                        .findFirst();
                                // Once marked done, later download() calls stop with the
                                // already-downloaded toast.
                                first.setDownState(true);
                            }
                        });
                        realm.close();

                        // The server count is bumped only after a completed transfer. The shown
                        // number rises only when that call succeeds, and a failure is ignored.
                        ResourceService service = RetrofitClient.createApi(ResourceService.class);
                        service.downloadCount(mResourceFile.getId())
                                .enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        if (response.isSuccessful()) {
                                            if (mDownloadCount != null) {
                                                String download = mDownloadTv.getText().toString().trim();
                                                int count = Integer.valueOf(download);
                                                mDownloadTv.setText(count + 1 + "");
                                            }

                                            ToastUtil.getInstance().showToast("下载完成");
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                                    }
                                });

                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Swaps the progress row for the continue link, matching what the stop
                        // button does.
                        progressLl.setVisibility(View.GONE);
                        continueDownTv.setVisibility(View.VISIBLE);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // An error leaves the record not done, so a later tap starts the transfer
                        // again.
                        ToastUtil.getInstance().showToast("下载失败请重试！");
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                }).start();

    }

    /**
     * Receives any CommunityWork posted on the default bus; only its title and description are
     * copied onto the shown work before redrawing.
     */
    @Subscribe
    public void onEditWorkSub(CommunityWork work) {
        mWork.setTitle(work.getTitle());
        mWork.setDescription(work.getDescription());
        mWorkNameTv.setText(mWork.getTitle());
        initView(mWork);
    }
}
