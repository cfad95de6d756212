/*
 * Shows one submitted work. initView reads the work's metadata from the launching Intent, fills
 * the header views, and maps the work type to a file extension. openFile then asks WorkService for
 * the file, stores it on external storage, bumps the shown view count, posts a WorkCount event and
 * calls updateUI. updateUI then builds a video player, an image view or an open-with button inside
 * the LinearLayout, depending on type. mPath is the shared state: it is only set in the download
 * callback, so every view updateUI builds depends on that callback having run first.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.edu.pellazo.common.utils.DensityUtil;
import cn.edu.pellazo.common.utils.LogUtils;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.entity.LearningActivity;
import cn.edu.pellazo.lcell.entity.WorkCount;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.WorkService;
import cn.edu.pellazo.lcell.utils.FileUtil;

import com.bumptech.glide.Glide;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.LCellVideoPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkInfoActivity extends BaseActivity {
    private String koId;
    private String laId;
    private String id;
    private String type;
    private LearningActivity learningActivity;
    private String workName;
    /**
     * View count kept as a string; it is raised by one after each successful download.
     */
    private String viewCount;
    private String name;
    /**
     * Creation time in milliseconds since the epoch, parsed from the "time" extra and shown as
     * yyyy-MM-dd.
     */
    private long time;
    private String photo;
    /**
     * Local path of the downloaded file; null until openFile's callback succeeds, then read by the
     * video, image and button views.
     */
    private String mPath;
    private Call<ResponseBody> mCall;
    @BindView(R.id.iv_title )
    ImageView ivTitle;
    @BindView(R.id.tv_title )
    TextView tvTitle;
    @BindView(R.id.iv_title_touxiang)
    ImageView ivTitleTouxiang;
    @BindView(R.id.tv_name )
    TextView tvName;
    @BindView(R.id.tv_time )
    TextView tvTime;
    @BindView(R.id.tv_count )
    TextView tvCount;
    private int count;
    @BindView(R.id.ll)
    LinearLayout linearLayout;
    /**
     * These three views are created at runtime by updateUI instead of being bound from the layout.
     */
    private LCellVideoPlayer mVideoPlayer;
    private ImageView imageView;
    private Button btn;


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_work_info_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Every extra is read under the key startIntent writes. "time" must hold a decimal millisecond
     * string for Long.parseLong.
     */
    private void initView() {
        koId = getIntent().getStringExtra("koId");
        laId = getIntent().getStringExtra("laId");
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        // Lowercasing lets both switches match whatever case the caller passed, e.g. "Video"
        // becomes "video".
        type=type.toLowerCase();
        learningActivity = (LearningActivity) getIntent().getSerializableExtra("learningActivity");
        workName = getIntent().getStringExtra("workName");
        viewCount = getIntent().getStringExtra("viewCount");
        name = getIntent().getStringExtra("name");
        time = Long.parseLong(getIntent().getStringExtra("time"));
        photo = getIntent().getStringExtra("photo");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        tvTime.setText(sdf.format(new Date(time)));
        tvTitle.setText(workName);
        tvName.setText(name);
        tvCount.setText(""+ viewCount);
        Glide.with(this).load(photo).placeholder(R.drawable.default_portrait).dontAnimate().into(ivTitleTouxiang);
        // File extension used for the downloaded copy; the type itself stays unchanged for updateUI()
        String newType = type;
        // Maps type to extension: "video" becomes mp4 and "image" becomes png, while the document
        // types keep their own name. "audio" or any unknown type passes through unchanged, so an
        // audio work is saved with the extension "audio".
        switch (type){
            case "video":
                newType="mp4";
                break;
            case "image":
                newType="png";
                break;
            case "ppt":
                newType="ppt";
                break;
            case "doc":
                newType="doc";
                break;
            case "txt":
                newType="txt";
                break;
            case "pdf":
                newType="pdf";
                break;
            case "audio":
                break;
            default:
                break;
        }

        // The download must start after the header is filled, because its callback reads tvTitle
        // to build the file name.
        openFile(newType);
    }

    /**
     * Adds a full-width player 211dp tall, converted to pixels by DensityUtil, and loads mPath
     * into it; both audio and video use this.
     */
    private void video() {
        mVideoPlayer = new LCellVideoPlayer(this);
        mVideoPlayer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 211)));
        linearLayout.addView(mVideoPlayer);
        play();
    }

    /**
     * Loads the file at mPath into a wrap-content ImageView appended to the container.
     */
    private void imageView() {
        imageView = new ImageView(this);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Glide.with(this).load(mPath).dontAnimate().into(imageView);
        linearLayout.addView(imageView);
    }
    /**
     * For document types, shows a 211dp button whose label includes type; tapping it starts
     * whatever Intent FileUtil.openFile builds for mPath.
     */
    private void openOther() {
        btn = new Button(this);
        btn.setText("当前格式为:"+type+"请点击打开手机软件预览");
        btn.setTextColor(Color.WHITE);
        btn.setBackground(getResources().getDrawable(R.drawable.btn_change_bg));
        btn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DensityUtil.dp2px(this,211)));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(FileUtil.openFile(mPath));
            }
        });
        linearLayout.addView(btn);
    }


    /**
     * Passes the local path with an empty title; mPath must already be set.
     */
    private void play() {
        mVideoPlayer.setUp(mPath, 0, "");
    }

    /**
     * Dispatches on the lowercased type; a type outside these seven cases adds no view, so only
     * the header is shown.
     */
    private void updateUI() {
        switch (type) {
            case "ppt":
                openOther();
                break;
            case "doc":
                openOther();
                break;
            case "txt":
                openOther();
                break;
            case "pdf":
                openOther();
                break;
            case "audio":
                video();
                break;
            case "video":
                video();
                break;
            case "image":
                imageView();
                break;
        }
    }


    /**
     * The parameter is the extension from initView and shadows the field, so the file name below
     * uses the extension while updateUI still sees the original type.
     */
    private void openFile(final String type) {
        mCall = RetrofitClient.createApi(WorkService.class)
                .checkWork(learningActivity.getModule(), koId, laId, id, "download");
        mCall.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Only status 200 counts as success; any other code just logs the error
                        // body and leaves the content area empty.
                        if (response.code() == 200) {
                            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
                            // The name is today's yyyy-MM-dd date, then the title text, then the
                            // extension; a title a/b with extension pdf gives the date followed by
                            // a_b.pdf.
                            String fileName=toFileName(sdf.format(new Date())+tvTitle.getText()+"."+type);
                            // Default path, replaced by the path saveToSDCard returns; if that
                            // method throws, nothing further is done.
                            mPath=Environment.getExternalStorageDirectory()+"/xuexiyuan/resource/"+fileName;
                            try {
                                mPath = FileUtil.saveToSDCard(fileName, response.body().bytes());
                            } catch (Exception e) {
                                LogUtils.e("TAG", "查看作业失败:"+e+e.getMessage());
                                e.printStackTrace();
                                return;
                            }
                            // The count is raised locally by one per successful view, e.g. "5"
                            // becomes "6"; the WorkCount event lets other subscribers refresh.
                            int count = Integer.parseInt(viewCount) + 1;
                            viewCount = ""+count;
                            tvCount.setText(""+viewCount);
                            EventBus.getDefault().post(new WorkCount());
                            // Runs after mPath is assigned so the views built there point at the
                            // saved file.
                            updateUI();
                        } else {
                            try {
                                LogUtils.e("TAG", "查看作业失败:"+response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        LogUtils.e("TAG", "查看作业失败:"+t.getMessage()+t);
                    }
                });


    }

    /**
     * Replaces slash, backslash and NUL with underscores so a title cannot introduce directory
     * separators or a string terminator into the file name.
     */
    private static String toFileName(String name) {
        return name.replace('/', '_').replace('\\', '_').replace('\0', '_');
    }

    /**
     * Stores every argument as a string extra, with learningActivity as a Serializable, under the
     * keys initView reads; time must be a millisecond string.
     */
    public static void startIntent(Context context, String koId, String laId, String id,
                                   String type,LearningActivity learningActivity,String workName,
                                   String viewCount,String name,String time,String photo) {
        Intent intent = new Intent(context, WorkInfoActivity.class);
        intent.putExtra("koId", koId);
        intent.putExtra("laId", laId);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("learningActivity", learningActivity);
        intent.putExtra("workName", workName);
        intent.putExtra("viewCount", viewCount);
        intent.putExtra("name", name);
        intent.putExtra("time", time);
        intent.putExtra("photo", photo);
        context.startActivity(intent);
    }

    /**
     * Releases every JCVideoPlayer when the screen leaves the foreground so playback stops.
     */
    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        if (mCall != null) {
            mCall.cancel();
        }
        super.onDestroy();
    }

    /**
     * The player gets the Back press first; the activity only closes when backPress returns false.
     */
    @Override
    public void onBackPressed() {
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

}
