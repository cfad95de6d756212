/*
 * Shows one paragraph-level learning unit. The paragraph comes either ready-made from the
 * launching intent (situational mode) or from the paragraph-detail API, then storage permissions
 * are requested, and each section is turned into a view appended to one vertical container in list
 * order. Text sections render HTML, multi-file sections become an image banner, single files
 * become document, image, video or audio rows, and activity sections open a type-specific screen
 * for joined users or the creator. Videos first fetch subtitle info and may download a subtitle
 * file before the start button is shown. The shared mKoParas field must be set before inflateView
 * runs, and the detail button opens a popup whose item state depends on login, ownership and join
 * status.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.pellazo.common.widget.ExpandableTextView;
import cn.edu.pellazo.lcell.MyApp;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseLcellActivity;
import cn.edu.pellazo.lcell.entity.ICTVideoInfo;
import cn.edu.pellazo.lcell.entity.LearningActivity;
import cn.edu.pellazo.lcell.entity.ResourceFile;
import cn.edu.pellazo.lcell.entity.lcell.KoParas;
import cn.edu.pellazo.lcell.entity.lcell.KoSection;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.LCellService;
import cn.edu.pellazo.lcell.ui.activity.login.LoginActivity;
import cn.edu.pellazo.lcell.utils.CenterToastUtils;
import cn.edu.pellazo.lcell.utils.CustomImageGetter;
import cn.edu.pellazo.lcell.utils.DownloadManager;
import cn.edu.pellazo.lcell.utils.FileUtil;
import cn.edu.pellazo.lcell.utils.GlideUtils;
import cn.edu.pellazo.lcell.utils.PathUtils;
import cn.edu.pellazo.lcell.utils.Schedulers.SchedulerProvider;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Types;
import cn.edu.pellazo.lcell.utils.Utils;
import cn.edu.pellazo.lcell.view.LCellParasDetailsPopupWindow;

import com.bumptech.glide.Glide;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.youth.banner.Banner;
import com.zzhoujay.richtext.RichText;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.LCellVideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import xyz.magicer.audioview.AudioView;

/**
 * 段落级学习单元详情页
 */
public class LCellParasActivity extends BaseLcellActivity implements View.OnClickListener {

    private static final String TAG = "LCellParasActivity";
    /**
     * 学习活动
     */
    private LinearLayout mLlContainer;
    /**
     * 段落信息
     */
    private KoParas mKoParas;

    /**
     * True when the paragraph arrived in the intent extras instead of being fetched; showPopWindow
     * also uses it to pick the popup constructor.
     */
    private boolean isSituations;
    private String mVideoName;
    private String mVideoId;
    /**
     * Rebuilt on every tap of the detail button, so each showing reflects the join status at that
     * moment.
     */
    private LCellParasDetailsPopupWindow mPopupWindow;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_lcell_normal;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // Every inflate method appends to this container, so sections appear in the same order as
        // mKoParas.getKoSections().
        mLlContainer = (LinearLayout) findViewById(R.id.ll_paras);
        // The detail button comes from the base activity; it is made visible here and routed to
        // onClick below.
        mDetail.setVisibility(View.VISIBLE);
        mDetail.setOnClickListener(this);
    }

    @Override
    protected void loadDetail() {
        // With the extra set to true, the paragraph is read from the serialized ko_paras extra and
        // no request is made; otherwise it is loaded by contentId.
        isSituations = mIntent.getBooleanExtra("situations", false);
        if(isSituations){
            //当在情境式页面相应活动点击从而进入到对应某个活动的详情时
            mKoParas = (KoParas) mIntent.getSerializableExtra("ko_paras");
            loadParasCompleted();
            return;
        }
        loadKoParas();
    }

    /**
     * 加载段落详情
     */
    private void loadKoParas() {
        // mKoParas is assigned in onNext and views are built only in onCompleted, so a failed
        // request shows a toast and leaves the container empty; bindToLifecycle ends the
        // subscription at the matching lifecycle event.
        RetrofitClient.createApi(LCellService.class)
                .getParasDetail(contentId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<KoParas>() {
                    @Override
                    public void onCompleted() {
                        // 段落详情展示
                        loadParasCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "loadKoParas onError: ", e);
                        CenterToastUtils.getInstance().showToast("数据加载失败");
                    }

                    @Override
                    public void onNext(KoParas koParas) {
                        mKoParas = koParas;
                    }
                });
    }

    private void loadParasCompleted() {
        // Read and write storage permissions are requested before any view is built; a refusal
        // shows a toast, and then no section is displayed at all.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)// 动态申请读写文件的权限
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        inflateView();
                    } else {
                        CenterToastUtils.getInstance().showToast("获取读取内存卡权限失败");
                    }
                });
    }

    private void inflateView() {
        // Does nothing when mKoParas or its section list is null, and sections of any other type
        // are skipped without a message.
        if (mKoParas != null) {
            List<KoSection> koSections = mKoParas.getKoSections();
            if (koSections != null) {
                for (KoSection koSection : koSections) {
                    switch (koSection.getType()) {
                        case "text": // 富文本
                            inflateText(koSection);
                            break;
                        case "file":
                            List<ResourceFile> resources = koSection.getResources();
                            if (resources != null) {
                                // Two or more files go into one banner; one file, or an empty list
                                // that inflateResourceView then ignores, gets a single typed row.
                                // For example, three resources give a banner with three pages,
                                // while one pdf gives a document row.
                                if (resources.size() > 1) {// 图片（多个一块放）
                                    inflateBannerView(koSection);
                                } else {
                                    // 其它（一个一个放）
                                    inflateResourceView(koSection);
                                }
                            } else {
                                break;
                            }
                            break;
                        case "activity":
                            inflateActivityView(koSection);
                            break;
                    }
                }
            }
        }
    }

    /**
     * 显示富文本
     */
    private void inflateText(KoSection koSection) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_lcell_paras_text, mLlContainer, false);
        TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
        TextView contentTv = (TextView) view.findViewById(R.id.tv_content);
        titleTv.setText(koSection.getTitle());

        // HTML content is rendered with RichText, which loads inline images through
        // CustomImageGetter; with null content only the title is shown.
        if (koSection.getContent() != null) {
            RichText
                    .fromHtml(koSection.getContent())
                    .imageGetter(new CustomImageGetter())
                    .autoFix(true)
                    .into(contentTv);
        }
        mLlContainer.addView(view);
    }

    /**
     * 显示多个图片
     */
    private void inflateBannerView(KoSection koSection) {
        if (koSection.getResources() != null) {
            // images and title grow in step, one entry per resource, so the banner gets one
            // caption per picture; three files give three download URLs and three identical
            // captions.
            List<String> images = new ArrayList<>();
            List<String> title = new ArrayList<>();
            for (ResourceFile resourceFile : koSection.getResources()) {
                images.add(String.format("http://www.learning.example/v2/api/resources/files/%s/download", resourceFile.getId()));
                title.add("登录后查看图片");
            }
            View view = LayoutInflater.from(this).inflate(R.layout.item_lcell_paras_banner, mLlContainer, false);
            Banner banner = (Banner) view.findViewById(R.id.banner);
            TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
            titleTv.setText(koSection.getTitle());

            //设置banner样式
            banner.setBannerStyle(1);
            //设置标题集合
            banner.setBannerTitles(title);

            //设置图片加载器
            banner.setImageLoader(new GlideUtils.GlideImageLoaderUtil());
            //设置指示器位置
            banner.setIndicatorGravity(6);

            //设置图片集合
            banner.setImages(images);
            //banner设置方法全部调用完毕时最后调用
            banner.start();
            mLlContainer.addView(view);
        }
    }

    /**
     * 活动
     */
    private void inflateActivityView(KoSection koSection) {
        LearningActivity activity = koSection.getActivity();
        if (activity != null) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_lcell_paras_activity, mLlContainer, false);
            TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
            RelativeLayout titlRl = (RelativeLayout) view.findViewById(R.id.rl_content);
            TextView typeTv = (TextView) view.findViewById(R.id.tv_type);
            ExpandableTextView summaryTv = (ExpandableTextView) view.findViewById(R.id.expand_text_view);
            // A missing title becomes an empty string instead of null.
            titleTv.setText(activity.getTitle() != null ? activity.getTitle() : "");
            // The summary HTML is reduced to plain text, then one grey foreground span covers it
            // from 0 to content.length().
            CharSequence content = Html.fromHtml(activity.getSummary()).toString();
            SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            summaryTv.setText(spannableString);
            // The badge shows the display string that Types maps from the activity type.
            typeTv.setText(Types.getTypeActivityStr(activity.getType()));

            mLlContainer.addView(view);
            titlRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a joined user or the paragraph's creator may open an activity. The
                    // check reads mKoParas at click time, so changes made through changeJoinStatus
                    // apply without rebuilding the view.
                    if (mKoParas.isJoined() || TextUtils.equals(mKoParas.getCreator().getId(), Utils.getUserId(LCellParasActivity.this))) {
                        // A null type is mapped to an empty string because switching on a null
                        // String throws a NullPointerException; the empty string then reaches the
                        // default toast.
                        switch (activity.getType() == null ? "" : activity.getType()) {
                            case "discussion":// 讨论
                                // Most targets receive the section and the paragraph id; qa gets
                                // only the section, and the concept and social review screens get
                                // mKo.getId() instead.
                                TalkActivity.startIntent(LCellParasActivity.this, koSection, mKoParas.getId());
                                break;
                            case "qa":
                                AnswerActivity.startIntent(LCellParasActivity.this, koSection);
                                break;
                            case "assignment":
                                WorkActivity.startIntent(LCellParasActivity.this, koSection, mKoParas.getId());
                                break;
                            case "reflection":
                                ReflectActivity.startIntent(LCellParasActivity.this, koSection, mKoParas.getId());
                                break;
                            case "vote":// 投票
                                VoteActivity.startIntent(LCellParasActivity.this, koSection, mKoParas.getId());
                                break;
                            case "exercise":
                                ExerciseActivity.startIntent(LCellParasActivity.this, koSection, mKoParas.getId());
                                break;
                            case "concept":
                                ConceptMapActivity.start(LCellParasActivity.this, koSection, mKo.getId());
                                break;
                            case "socialreview":
                                SocialMarkingActivity.start(LCellParasActivity.this, mKo.getId(), koSection.getActivity());
                                break;
                            default:
                                CenterToastUtils.getInstance().showToast("类型未知");
                                break;
                        }
                    } else {
                        CenterToastUtils.getInstance().showToast("请先加入学习");
                    }
                }
            });
        }
    }

    @Override
    protected void changeJoinStatus(boolean isJoined) {
        super.changeJoinStatus(isJoined);
        // Keeps the paragraph's own flag in step with the base class, so the activity click check
        // and the detail popup see the new status.
        mKoParas.setJoined(isJoined);
    }

    /**
     * 其它类型的数据（文档，图片。。。。视频等）
     */
    private void inflateResourceView(KoSection koSection) {
        Log.i(TAG, "inflateResourceView: " + mKoParas.getId());
        List<ResourceFile> resources = koSection.getResources();
        if (resources != null) {
            // Only the first resource is used; lists with more than one file were already sent to
            // the banner by inflateView.
            if (resources.size() >= 1) {
                ResourceFile resourceFile = resources.get(0);
                if (resourceFile != null && !TextUtils.isEmpty(resourceFile.getType())) {
                    String type = resourceFile.getType();
                    RxPermissions rxPermissions = new RxPermissions(this);
                    // doc, txt, ppt, pdf and excel share one document row; other and unlisted
                    // types add no view, so such a section leaves nothing on screen.
                    switch (type) {
                        case "audio":
                            audio(resourceFile, koSection.getTitle());
                            break;
                        case "doc":
                            doc(resourceFile, koSection.getTitle());
                            break;
                        case "txt":
                            doc(resourceFile, koSection.getTitle());
                            break;
                        case "ppt":
                            doc(resourceFile, koSection.getTitle());
                            break;
                        case "pdf":
                            doc(resourceFile, koSection.getTitle());
                            break;
                        case "excel":
                            doc(resourceFile, koSection.getTitle());
                            break;
                        case "image":
                            image(resourceFile, koSection.getTitle());
                            break;
                        case "video":
                            video(resourceFile, koSection.getTitle());
                            break;
                        case "other":
                            break;
                    }
                }
            }
        }
    }

    /**
     * 文档
     */
    private void doc(ResourceFile resourceFile, String title) {
        // Starts at the generic document icon, so only ppt and excel end up with a different
        // picture.
        int imgRes = R.drawable.ic_document;
        switch (resourceFile.getType()) {
            case "doc":
                imgRes = R.drawable.ic_document;
                break;
            case "txt":
                imgRes = R.drawable.ic_document;
                break;
            case "ppt":
                imgRes = R.drawable.ic_ppt;
                break;
            case "pdf":
                imgRes = R.drawable.ic_document;
                break;
            case "excel":
                imgRes = R.drawable.ic_default;
                break;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.item_lcell_paras_doc, mLlContainer, false);
        TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
        TextView hintTv = (TextView) view.findViewById(R.id.tv_hint);
        titleTv.setText(title);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        RelativeLayout rlView = (RelativeLayout) view.findViewById(R.id.rl_view);
        imageView.setImageResource(imgRes);

        // The hint is picked once when the row is built; logging in later does not change it until
        // the page is built again.
        if (Utils.isLogin(this)) {
            hintTv.setText(R.string.hint_activity_review);
        } else {
            hintTv.setText(R.string.hint_activity_review_error);
        }
        // Permissions are requested again on each tap, and docClick checks login again, so a
        // logged-out user gets a toast instead of a download.
        rlView.setOnClickListener(v -> {
            // 动态申请读写文件的权限
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            docClick(resourceFile);
                        } else {
                            CenterToastUtils.getInstance().showToast("请求权限失败，无法打开文件");
                        }
                    });
        });
        mLlContainer.addView(view);
    }

    private void docClick(ResourceFile resourceFile) {
        if (!Utils.isLogin(this)) {
            ToastUtil.getInstance().showToast("登录后可查看");
        } else {
            // The loading dialog stays up until the downloader calls completed, error or warn,
            // each of which hides it.
            showDialogLoading(true, R.string.hint_downloading_file);
            // The file is stored in a folder named after the paragraph title, under the resource's
            // name; fileNamePart keeps only the last segment of each, so a title of a/b gives
            // folder b.
            String path = PathUtils.resourceStr(0, fileNamePart(mKoParas.getTitle())) + File.separator + fileNamePart(resourceFile.getName());
            DownloadManager.download(String.format("http://www.learning.example/v2/api/resources/files/%s/download", resourceFile.getId()),
                    path, new FileDownloadListener() {
                        @Override
                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            showDialogLoading(false);
                            // The downloaded file is opened through an intent built by FileUtil;
                            // if no installed app handles it, ActivityNotFoundException is caught
                            // and a toast is shown.
                            Intent wordFileIntent = FileUtil.openFile(path);
                            try {
                                startActivity(wordFileIntent);
                            } catch (ActivityNotFoundException e) {
                                CenterToastUtils.getInstance().showToast(getString(R.string.toast_no_file_app));
                            }
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            showDialogLoading(false);
                            CenterToastUtils.getInstance().showToast("下载失败请重试！");
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {
                            showDialogLoading(false);
                        }
                    });
        }
    }

    /**
     * pdf
     */
    private void pdf(ResourceFile resourceFile) {

    }

    /**
     * 图片
     */
    private void image(ResourceFile resourceFile, String title) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_lcell_paras_image, mLlContainer, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
        TextView hintTv = (TextView) view.findViewById(R.id.tv_hint);
        titleTv.setText(title);
        String url = String.format("http://www.learning.example/v2/api/resources/files/%s/download", resourceFile.getId());
        // Logged-out users see a hint that opens the login screen on tap; logged-in users do not
        // see it.
        if (!Utils.isLogin(this)) {
            hintTv.setVisibility(View.VISIBLE);
        } else {
            hintTv.setVisibility(View.GONE);
        }
        hintTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.start(LCellParasActivity.this);
            }
        });
        // The application context ties this load to the app rather than to this activity;
        // GlideUtils.glideUrl wraps the download URL, and the placeholder shows until the image
        // arrives.
        Glide.with(MyApp.getAppContext())
                .load(GlideUtils.glideUrl(url))
                .placeholder(R.drawable.default_image)
                .into(imageView);
        mLlContainer.addView(view);
    }

    /**
     * 视频
     */
    private void video(ResourceFile resourceFile, String title) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_lcell_paras_video, mLlContainer, false);
        LCellVideoPlayer videoPlayer = (LCellVideoPlayer) view.findViewById(R.id.video);
        TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
        titleTv.setText(title);
        mLlContainer.addView(view);

        // The start button stays hidden until play runs on one of the subtitle paths, so the user
        // cannot start a player that has no source yet.
        videoPlayer.startButton.setVisibility(View.GONE);

        // 获取视频字幕信息
        getVideoInfo(resourceFile, videoPlayer);
    }

    /**
     * 音频
     */
    private void audio(ResourceFile resourceFile, String title) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_lcell_paras_audio, mLlContainer, false);
        AudioView player = (AudioView) view.findViewById(R.id.audio);
        TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
        titleTv.setText(title);
        mLlContainer.addView(view);
        // The download URL and the authorization string from Utils are both handed to AudioView.
        player.setUp(String.format("http://www.learning.example/v2/api/resources/files/%s/download", resourceFile.getId()),
                Utils.getAuthorizationStr());
    }

    /*
     * 获取视频信息（含字幕地址）
     */
    private void getVideoInfo(ResourceFile resourceFile, LCellVideoPlayer videoPlayer) {
        // An error, a null answer, an empty srt or a null info plays the video without subtitles;
        // only a complete answer goes on to the permission request and subtitle download. The
        // subscription stops at DESTROY.
        RetrofitClient.createApi(LCellService.class)
                .getVideoInfo(resourceFile.getId())
                .compose(new SchedulerProvider<>())// 线程切换
                .compose(bindUntilEvent(ActivityEvent.DESTROY))// 绑定生命周期同时防止内存泄漏
                .subscribe(new Observer<ICTVideoInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // 获取字幕失败则视频直接播放
                        Log.i(TAG, "onError: 字幕加载失败");
                        // Without subtitle info, the plain download URL is played with an empty
                        // title.
                        play(String.format("http://www.learning.example/v2/api/resources/files/%s/download", resourceFile.getId()), "", "video", videoPlayer);
                    }

                    @Override
                    public void onNext(ICTVideoInfo ictVideoInfo) {
                        if (ictVideoInfo == null
                                || TextUtils.isEmpty(ictVideoInfo.getSrt())
                                || ictVideoInfo.getInfo() == null) {
                            play(String.format("http://www.learning.example/v2/api/resources/files/%s/download", resourceFile.getId()), "", "video", videoPlayer);
                        } else {
                            // 动态申请读写文件的权限后下载视频字幕
                            requestPermission4TimedText(resourceFile, videoPlayer, ictVideoInfo);
                        }
                    }
                });
    }

    /*
     * 申请权限后下载字幕到本地
     */
    public void requestPermission4TimedText(ResourceFile resourceFile, LCellVideoPlayer videoPlayer, ICTVideoInfo ictVideoInfo) {
        // Granted permissions continue to the subtitle download; a refusal or an error shows a
        // toast and plays the video without subtitles.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(new SchedulerProvider<>())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.getInstance().showToast("权限获取失败，无法加载字幕");
                        CenterToastUtils.getInstance().showToast("权限获取失败，无法加载字幕");
                        play(String.format("http://www.learning.example/v2/api/resources/files/%s/download", resourceFile.getId()), "", "video", videoPlayer);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            loadTimedText4pPlay(resourceFile, videoPlayer, ictVideoInfo);
                        } else {
                            CenterToastUtils.getInstance().showToast("权限获取失败，无法加载字幕");
                            play(String.format("http://www.learning.example/v2/api/resources/files/%s/download", resourceFile.getId()), "", "video", videoPlayer);
                        }
                    }
                });
    }

    /*
     * 加载字幕到视频并进行播放
     */
    private void loadTimedText4pPlay(ResourceFile resourceFile, LCellVideoPlayer videoPlayer, ICTVideoInfo ictVideoInfo) {
        // The subtitle file goes into the same paragraph folder used for documents, named from the
        // last segment of the info name with .str appended; an info name of lesson gives
        // lesson.str.
        String path = PathUtils.resourceStr(0, fileNamePart(mKoParas.getTitle())) + File.separator + fileNamePart(ictVideoInfo.getName()) + ".str";
        Log.i(TAG, "loadTimedText4pPlay: http://www.learning.example/v2/api/" + ictVideoInfo.getSrt());
        // getSrt() is a path appended to the API base. On success the saved file is attached to
        // the player; on error a toast is shown and the video plays without it.
        DownloadManager.download("http://www.learning.example/v2/api/" + ictVideoInfo.getSrt(), path, new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // 加载字幕到视频并进行播放
                setTimedText2play(resourceFile, ictVideoInfo, path, videoPlayer);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                CenterToastUtils.getInstance().showToast("字幕加载失败！");
                play(String.format("http://www.learning.example/v2/api/resources/files/%s/download", resourceFile.getId()), "", "video", videoPlayer);
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        });
    }

    /*
     * 加载字幕到播放器中
     */
    private void setTimedText2play(ResourceFile resourceFile, ICTVideoInfo ictVideoInfo, String path, LCellVideoPlayer videoPlayer) {
        // The subtitle path is handed to the player before play sets its source.
        videoPlayer.setTimedTextPath(path);// 字幕路径
        videoPlayer.startButton.setVisibility(View.VISIBLE);
        play(String.format("http://www.learning.example/v2/api/resources/files/%s/download", resourceFile.getId()), "", "video", videoPlayer);
    }

    /*
     * 取名称的最后一段作为本地文件（夹）名
     */
    private static String fileNamePart(String name) {
        // Null input gives null back.
        if (name == null) {
            return null;
        }
        // new File(name).getName() drops every directory part, so a/b/c.doc gives c.doc, and a
        // name without separators passes unchanged.
        String part = new File(name).getName();
        // A bare . or .. would still point to the current or parent directory, so each dot becomes
        // an underscore; .. gives __.
        return ".".equals(part) || "..".equals(part) ? part.replace('.', '_') : part;
    }

    /*
     * 播放视频
     */
    private void play(String uri, String videoTitle, String audioType, LCellVideoPlayer videoPlayer) {
        // Every path to playback ends here, so the start button always becomes visible once a
        // source is set; the title is passed as the single element of the extra-object array.
        videoPlayer.startButton.setVisibility(View.VISIBLE);
        videoPlayer.setUp(uri, 0, audioType, new Object[]{videoTitle});
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is stopped through the players' static release calls when the page leaves the
        // foreground.
        JCVideoPlayer.releaseAllVideos();
        AudioView.releaseAll();
    }

    @Override
    public void onBackPressed() {
        // When the video player reports that it handled the back press, the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Logged-out users get a toast; while mKoParas is null, because loading is still running
        // or has failed, the tap is ignored.
        if (!Utils.isLogin(this)) {
            CenterToastUtils.getInstance().showToast("请先登录");
        } else {
            if (mKoParas != null) {
                // The creator or a cooperator is always treated as joined; anyone else gets the
                // popup for their actual join status.
                if (TextUtils.equals(mKoParas.getCreator().getId(), Utils.getUserId(this)) || mKoParas.isCooperated()) {
                    showPopWindow(true);
                } else {
                    showPopWindow(mKoParas.isJoined());
                }
            }
        }
    }

    private void showPopWindow(boolean isJoined) {
        // In situational mode the already loaded paragraph is passed to the popup too; otherwise
        // only contentId and mKo are given.
        if(isSituations) {
            mPopupWindow = new LCellParasDetailsPopupWindow(this, contentId, mKo, mKoParas);
        }else {
            mPopupWindow = new LCellParasDetailsPopupWindow(this, contentId, mKo);
        }
        mPopupWindow.setItemStatus(isJoined);
        // The popup is anchored below the detail button.
        mPopupWindow.showAsDropDown(mDetail);
    }
}
