/*
 * Drives the detail screen of one resource file. It loads the file from the server and fills the
 * header, score, favorite and download views, then handles the user's actions on it. loadData
 * stores the fetched file in mResourceFile and mCreator, which favorite and download depend on.
 * loadComment stores the activity that comment later passes to updateData, so it has to run before
 * a score is posted. Favorite state is kept in mIsFav and mFavoriteCount. Downloads run through a
 * lazily created FileDownloader, with one Realm record per user and resource marking whether the
 * file finished.
 */
package cn.edu.pellazo.lcell.detail;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.edu.pellazo.common.utils.SPUtil;
import cn.edu.pellazo.common.widget.CustomEmptyView;
import cn.edu.pellazo.lcell.MyApp;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.account.AccessTokenEntity;
import cn.edu.pellazo.lcell.base.BaseContentActivity;
import cn.edu.pellazo.lcell.config.Constants;
import cn.edu.pellazo.lcell.dialog.HintDownloadDialog;
import cn.edu.pellazo.lcell.entity.ResourceFile;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.entity.event.RealmResourceEntity;
import cn.edu.pellazo.lcell.entity.event.UiRefreshEvent;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.KgService;
import cn.edu.pellazo.lcell.network.api.ResourceService;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.ImageLoader;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills views by id through the inherited getView and setText helpers, and reacts to the detail
 * activity's buttons through the overridden action methods; actions with no meaning for a resource
 * are left empty.
 */
public class ResContentStrategy extends ContentInflateStrategy<ResourceFile> {
    private static final int COMMENT_COUNT = 3;
    /**
     * Set by loadComment and passed to updateData after a score is posted successfully.
     */
    private BaseContentActivity mActivity;
    private LinearLayout mContainer;
    private ProgressDialog mLoadingDialog;
    /**
     * Set on every loadData reply, so it is null when the body is missing; downloadFile checks for
     * that before building a path.
     */
    private ResourceFile mResourceFile;
    private User mCreator;
    /**
     * Resource id shared by every request, by the Realm lookup key and by the download URL.
     */
    private String mResId;

    /**
     * Shown favorite count, changed locally by one on each successful favorite or unfavorite reply
     * rather than re-fetched.
     */
    private int mFavoriteCount;
    /**
     * Current icon state, kept in sync by changeFavIcon; favorite() uses it to choose between
     * adding and removing.
     */
    private boolean mIsFav;
    /**
     * Server download count as text, never null after inflateContent so completed can parse it.
     */
    private String mDownloadCount;
    /**
     * Created on the first download and reused, so the stop button only has something to pause
     * after a download has begun.
     */
    private FileDownloader mFileDownloader;

    public ResContentStrategy(Context context) {
        super(context);
    }

    @Override
    public void loadData(final BaseContentActivity context, String contentId) {
        // Stored before the request, so the action methods have the id even if loading fails.
        mResId = contentId;
        RetrofitClient.createApi(KgService.class).getResourceFile(contentId).enqueue(new Callback<ResourceFile>() {
            @Override
            public void onResponse(Call<ResourceFile> call, Response<ResourceFile> response) {
                ResourceFile resourceFile = response.body();
                mResourceFile = resourceFile;
                if (response.isSuccessful() && resourceFile != null) {

                    mCreator = resourceFile.getCreator();
                    inflateContent(resourceFile);
                    if (resourceFile.getLabel() != null) {
                        // Labels arrive as one comma-separated string; "a,b" gives two tags, and
                        // spaces are not trimmed, so "a, b" gives "a" and " b".
                        String[] tags = resourceFile.getLabel().split(",");
                        inflateTag(tags, context);
                    }
                } else {
                    ((CustomEmptyView) getView(R.id.empty)).setEmpty(R.drawable.ic_empty, "资源信息加载失败");
                    getView(R.id.empty).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ResourceFile> call, Throwable t) {
                ((CustomEmptyView) getView(R.id.empty)).setEmpty(R.drawable.ic_empty, "资源信息加载失败");
                getView(R.id.empty).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void inflateContent(ResourceFile resourceFile) {
        setText(R.id.tv_title, resourceFile.getName());

        if (resourceFile.getCreator() != null) {
            String name = resourceFile.getCreator().getRealname();
            // The displayed name falls back from real name to nickname to username, taking the
            // first non-empty one.
            if (TextUtils.isEmpty(name)) name = resourceFile.getCreator().getNickname();
            if (TextUtils.isEmpty(name)) name = resourceFile.getCreator().getUsername();
            String date = DateUtil.getDate(resourceFile.getCreated(), "yyyy-MM-dd");

            SpannableStringBuilder stringBuilder = new SpannableStringBuilder("");
            stringBuilder.append(name);
            stringBuilder.append("   ");
            stringBuilder.append(date);
            // The span runs from the end of the name to the end of the text. For a two-character
            // name it starts at index 2, covering the three spaces and the date and turning them
            // grey, while the name keeps the default colour. EXCLUSIVE_INCLUSIVE means text
            // appended later would also be grey.
            stringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#999999"));
                }
            }, name.length(), stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            ((TextView) getView(R.id.tv_resource_creator)).setMovementMethod(LinkMovementMethod.getInstance());

            ((TextView) getView(R.id.tv_resource_creator)).setText(stringBuilder);

            // LinkMovementMethod is set on the view first so the clickable span receives touches.
            ImageLoader.getInstance().load(((ImageView) getView(R.id.iv_resoruce_portrait)), resourceFile.getCreator().getPhotoUrl());
        }
        setText(R.id.tv_view_number, String.valueOf(resourceFile.getViewCount()));

        // Scores run 0–100. With the bar's max set to 100, a score of 70 fills 70% of the bar.
        setText(R.id.tv_score, String.valueOf(resourceFile.getScore()) + "分");
        ((RatingBar) getView(R.id.rb_resource_rate)).setMax(100);
        ((RatingBar) getView(R.id.rb_resource_rate)).setProgress(resourceFile.getScore());

        // The favorite state shown is the inverse of isFavorable: a resource reported as not
        // favorable starts with the liked icon.
        mIsFav = !resourceFile.isFavorable();
        changeFavIcon(mIsFav);
        mFavoriteCount = resourceFile.getFavoriteCount();
        mDownloadCount = resourceFile.getDownloadCount();
        // A null count is shown and stored as "0" so the completed handler can parse it.
        if (mDownloadCount == null) {
            mDownloadCount = "0";
        }

        //评论已删
        ((TextView) getView(R.id.tv_comments)).setVisibility(View.GONE);
        ((TextView) getView(R.id.tv_collec_count)).setText("" + mFavoriteCount);
        ((TextView) getView(R.id.tv_download)).setText(mDownloadCount);
        //下载相关
        ((ImageView) getView(R.id.iv_stop)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFileDownloader != null) {
                    mFileDownloader.pauseAll();
                }
            }
        });
        ((TextView) getView(R.id.tv_continue_download)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });

    }

    @Override
    public void loadComment(BaseContentActivity context, String contentId, LinearLayout container) {
        mActivity = context;
        mContainer = container;

        // The comment section is relabelled and reused for scoring, since comments are hidden
        // above.
        setText(R.id.tv_comment_number, "评分");
        initResScore(context, contentId);
    }

    @Override
    public void moreComment(String contentId) {

    }

    @Override
    public void favorite() {
        // Favoriting is refused with the same toast when the creator or its id is unknown, or when
        // the creator id equals the id from Utils.getUserId.
        if (mCreator == null || mCreator.getId() == null || Utils.getUserId(mContext).equals(mCreator.getId())) {
            ToastUtil.getInstance().showToast("不能收藏自己创建的资源！");
            return;
        }

        if (!mIsFav) {
            favoriteRequest();
        } else {
            unFavoriteRequest();
        }
    }

    @Override
    public void comment() {
        // The star rating is scaled by 20 into the 0–100 score range and truncated: 3.5 stars
        // becomes 70.
        float point = ((RatingBar) getView(R.id.rb_rate_score)).getRating();
        final ResourceFile resourceFile = new ResourceFile();
        resourceFile.setId(mResId);
        resourceFile.setScore((int) (point * 20));
        // An indicator-only bar means a score already exists, and zero stars means nothing was
        // chosen; in both cases no request is sent.
        if (((RatingBar) getView(R.id.rb_rate_score)).isIndicator() || point == 0) {
            return;
        }
        RetrofitClient.createApi(ResourceService.class).postResourceScore(mResId, resourceFile).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // On success the header score is refetched and the bar and button are locked,
                    // so the same user cannot score twice. Any failure leaves the bar editable for
                    // a retry.
                    updateData(mActivity, mResId);
                    ((RatingBar) getView(R.id.rb_rate_score)).setIsIndicator(true);
                    getView(R.id.btn_report_score).setVisibility(View.GONE);
                } else {
                    ((RatingBar) getView(R.id.rb_rate_score)).setIsIndicator(false);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ((RatingBar) getView(R.id.rb_rate_score)).setIsIndicator(false);
            }
        });

    }

    @Override
    public void commentPlan() {

    }

    @Override
    public void join() {

    }

    @Override
    public void leadIntoKo() {

    }

    @Override
    public void download() {
        final LinearLayout progressLl = (LinearLayout) getView(R.id.rl_progress);
        final TextView continueDownTv = (TextView) getView(R.id.tv_continue_download);
        final ProgressBar progressBar = (ProgressBar) getView(R.id.pb_download_progress);
        // The current user comes from the JSON stored in shared preferences under "sp_user".
        String userJson = (String) SPUtil.get(mContext, "sp_user", "");
        final User user = new Gson().fromJson(userJson, User.class);
        final Realm realm = Realm.getDefaultInstance();
        // Records are keyed by user id and resource id, so each user tracks a resource's download
        // separately.
        final RealmResourceEntity resourceEntity = realm.where(RealmResourceEntity.class).equalTo("userId", user.getId()).equalTo("resourceId", mResId).findFirst();
        if (resourceEntity == null) {
            // A first attempt creates a record marked not downloaded, holding the resource
            // serialized to JSON.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmResourceEntity resourceEntity = realm.createObject(RealmResourceEntity.class);
                    resourceEntity.setResourceId(mResId);
                    resourceEntity.setUserId(user.getId());
                    resourceEntity.setDownState(false);
                    resourceEntity.setCreatedTime(System.currentTimeMillis());
                    resourceEntity.setType(RealmResourceEntity.TYPE_RES);
                    String resJson = new Gson().toJson(mResourceFile);
                    resourceEntity.setResource(resJson);
                }
            });
        }
        // This reads the record found before the transaction. When the record was just created
        // that value is null, and isHasFile treats null as not downloaded. The Realm instance is
        // closed here; finishDownload opens its own instance later.
        boolean hasFile = isHasFile(resourceEntity);
        realm.close();
        if (!hasFile) {
            //未下载过，可以直接下载
            progressLl.setVisibility(View.VISIBLE);
            continueDownTv.setVisibility(View.GONE);
            downloadFile(progressLl, progressBar, continueDownTv);
        } else {
            //已经下载过
            ToastUtil.getInstance().showToast("已经下载过了");
        }

    }

    /**
     * Refreshes only the view count and score after scoring, and posts a UiRefreshEvent tagged
     * "resource" with the new score for other subscribers; failures are ignored.
     */
    public void updateData(BaseContentActivity context, String contentId) {
        RetrofitClient.createApi(KgService.class).getResourceFile(contentId).enqueue(new Callback<ResourceFile>() {
            @Override
            public void onResponse(Call<ResourceFile> call, Response<ResourceFile> response) {
                ResourceFile resourceFile = response.body();
                if (response.isSuccessful() && resourceFile != null) {

                    EventBus.getDefault().post(new UiRefreshEvent("resource", resourceFile.getScore()));

                    setText(R.id.tv_view_number, String.valueOf(resourceFile.getViewCount()));

                    setText(R.id.tv_score, String.valueOf(resourceFile.getScore()) + "分");
                    ((RatingBar) getView(R.id.rb_resource_rate)).setMax(100);
                    ((RatingBar) getView(R.id.rb_resource_rate)).setProgress(resourceFile.getScore());
                }
            }

            @Override
            public void onFailure(Call<ResourceFile> call, Throwable t) {

            }
        });

    }

    //收藏请求
    private void favoriteRequest() {
        RetrofitClient.createApi(KgService.class).postResFav(mResId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    ((TextView) getView(R.id.tv_collec_count)).setText(String.valueOf(++mFavoriteCount));
                    changeFavIcon(true);
                    ToastUtil.getInstance().showToast(mContext.getString(R.string.toast_collection_success));
                } else {
                    ToastUtil.getInstance().showToast(mContext.getString(R.string.toast_collection_fail));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.getInstance().showToast(mContext.getString(R.string.toast_collection_fail));
            }
        });
    }

    //取消收藏请求
    private void unFavoriteRequest() {
        RetrofitClient.createApi(KgService.class).cancelFavRes(mResId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    changeFavIcon(false);
                    ((TextView) getView(R.id.tv_collec_count)).setText(String.valueOf(--mFavoriteCount));
                    ToastUtil.getInstance().showToast(mContext.getString(R.string.toast_cancel_success));
                } else {
                    ToastUtil.getInstance().showToast(mContext.getString(R.string.toast_cancel_fail));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.getInstance().showToast(mContext.getString(R.string.toast_cancel_fail));
            }
        });
    }

    //查询资源评分
    private void initResScore(Context context, String contentId) {
        // A 2xx reply with a body shows the returned score on a locked bar and hides the submit
        // button. A 404 shows the submit button. Other errors and network failures change nothing.
        RetrofitClient.createApi(ResourceService.class).getResourceScore(contentId).enqueue(new Callback<ResourceFile>() {
            @Override
            public void onResponse(Call<ResourceFile> call, Response<ResourceFile> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        ((RatingBar) getView(R.id.rb_rate_score)).setMax(100);
                        ((RatingBar) getView(R.id.rb_rate_score)).setProgress(response.body().getScore());
                        ((RatingBar) getView(R.id.rb_rate_score)).setIsIndicator(true);
                        ((Button) getView(R.id.btn_report_score)).setVisibility(View.GONE);
                    }
                } else {
                    if (response.code() == 404) {
                        //查询不到评分
                        ((RatingBar) getView(R.id.rb_rate_score)).setClickable(false);
                        ((Button) getView(R.id.btn_report_score)).setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResourceFile> call, Throwable t) {

            }
        });
    }

    /**
     * Sets the field together with the icon so the next favorite() call picks the opposite
     * request.
     */
    private void changeFavIcon(boolean isFav) {
        mIsFav = isFav;
        if (isFav) {
            ((ImageView) getView(R.id.iv_collection)).setImageResource(R.drawable.ic_like);
        } else {
            ((ImageView) getView(R.id.iv_collection)).setImageResource(R.drawable.ic_unlike);
        }
    }

    private void downloadFile(final LinearLayout progressLl, final ProgressBar progressBar, final TextView continueDownTv) {
        if (mFileDownloader == null) {
            mFileDownloader = FileDownloader.getImpl();
        }
        // The Authorization header is built from the stored token as "<tokenType> <accessToken>".
        String tokenStr = (String) SPUtil.get(MyApp.getAppContext(), Constants.SP_ACCESS_TOKEN, "");
        AccessTokenEntity token = new Gson().fromJson(tokenStr, AccessTokenEntity.class);
        final String url = "http://www.learning-portal.example/v2/api/resources/files/raw/" + mResId + "/name?download=true";
        String userJson = (String) SPUtil.get(mContext, "sp_user", "");
        final User user = new Gson().fromJson(userJson, User.class);
        if (mResourceFile == null) {
            ToastUtil.getInstance().showToast("文件信息丢失，请重试！");
        } else {
            // Files are saved under external storage in a per-user folder and named after the
            // resource name.
            String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xuexiyuan/Download/" + user.getId();
            String filePath = folderPath + "/" + mResourceFile.getName();
            // Rejects any resource name whose canonical path leaves the user folder, such as one
            // containing "../".
            if (!isInsideFolder(new File(folderPath), new File(filePath))) {
                ToastUtil.getInstance().showToast("下载失败请重试！");
                return;
            }
            BaseDownloadTask baseDownloadTask = mFileDownloader.create(url)
                    .addHeader("Authorization", token.getTokenType() + " " + token.getAccessToken())
                    .addHeader("download", "true")
                    .setPath(filePath)
                    .setListener(new FileDownloadListener() {
                        @Override
                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            // The max is reset on each progress callback because the total size is
                            // only known once the transfer reports it.
                            progressBar.setMax(totalBytes);
                            progressBar.setProgress(soFarBytes);
                        }

                        @Override
                        protected void completed(final BaseDownloadTask task) {
                            // After the bytes arrive, the download is reported to the server.
                            // finishDownload runs on a 2xx reply or a network failure, but not on
                            // a non-2xx reply.
                            RetrofitClient.createApi(ResourceService.class).downloadCount(mResId).enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    if (response.isSuccessful()) {
                                        if (mDownloadCount != null) {
                                            // Only the label shows the increment, from "12" to
                                            // "13"; mDownloadCount keeps the old text.
                                            int count = Integer.valueOf(mDownloadCount);
                                            ((TextView) getView(R.id.tv_download)).setText("" + (count + 1));
                                        }
                                        finishDownload();
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    finishDownload();
                                }

                                /** The file is on the device, counted or not: records it and tells the user. */
                                private void finishDownload() {
                                    // The bar is filled to the total before the row is hidden.
                                    progressBar.setProgress(task.getTotalBytes());
                                    progressLl.setVisibility(View.GONE);
                                    Realm realm = Realm.getDefaultInstance();
                                    realm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            // Finds the record created in download() under the
                                            // same user and resource key and marks it done, so a
                                            // later download() shows "already downloaded".
                                            RealmResourceEntity resourceEntity = realm.where(RealmResourceEntity.class).equalTo("userId", user.getId()).equalTo("resourceId", mResId).findFirst();
                                            resourceEntity.setDownState(true);
                                        }
                                    });
                                    realm.close();
                                    HintDownloadDialog.showDialog(mContext, "资源已完成下载", true);
                                }
                            });
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            // A pause hides progress and offers the continue button, which calls
                            // download() again.
                            progressLl.setVisibility(View.GONE);
                            continueDownTv.setVisibility(View.VISIBLE);
                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            // An error only shows a toast; the progress views keep their current
                            // state.
                            ToastUtil.getInstance().showToast("下载失败请重试！");
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {

                        }
                    });
            baseDownloadTask.start();

        }
    }


    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved first. The trailing
     * separator stops a sibling folder that shares a prefix, such as ".../12" against ".../123/x",
     * from matching. An I/O error counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * True only when the directory holds a regular file with exactly that name. An empty name, a
     * non-directory, a null listing or an empty folder all give false.
     */
    private boolean isHasFile(File file, String fileName) {
        if (!TextUtils.isEmpty(fileName) && file.isDirectory()) {
            File[] chileFiles = file.listFiles();
            if (chileFiles == null || chileFiles.length == 0) {
                return false;
            }
            for (File chileFile : chileFiles) {
                if (chileFile.isFile() && chileFile.getName().equals(fileName)) {
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * A missing record and a record not yet marked downloaded both count as no file.
     */
    private boolean isHasFile(RealmResourceEntity resourceEntity) {
        if (resourceEntity != null && resourceEntity.isDownState()) {
            return true;
        } else {
            return false;
        }
    }
}
