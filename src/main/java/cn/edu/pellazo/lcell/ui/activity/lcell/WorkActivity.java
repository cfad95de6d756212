/*
 * Shows one learning activity's header and its list of assignment submissions. initView reads the
 * section and id from the launching intent, fills the header, and getData fetches the submission
 * list. The reply is kept in mWork, and the user's own submission is removed from the general
 * list. updateUI then shows that submission in its own panel above the list. Tapping a list item
 * or one's own title opens WorkInfoActivity once storage write permission is held. Deleting one's
 * own submission, or receiving a WorkCount event, reloads everything through getData.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.common.utils.LogUtils;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.WorkAdapter;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.entity.AssignmentItem;
import cn.edu.pellazo.lcell.entity.LearningActivity;
import cn.edu.pellazo.lcell.entity.WorkCount;
import cn.edu.pellazo.lcell.entity.WorkEntity;
import cn.edu.pellazo.lcell.entity.lcell.KoSection;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.WorkService;
import cn.edu.pellazo.lcell.utils.FileUtil;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.view.MyListview;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能：活动作业
 */
public class WorkActivity extends BaseActivity {

    @BindView(R.id.work_listview)
    MyListview mListview;
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_title_touxiang)
    ImageView ivTitleTouxiang;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_activity_type)
    TextView tvActivityType;
    @BindView(R.id.tv_activity_info)
    TextView tvActivityInfo;
    @BindView(R.id.my_work_iv)
    ImageView myWorkIv;
    @BindView(R.id.tv_my_name)
    TextView tvMyName;
    @BindView(R.id.tv_my_work_name)
    TextView tvMyWorkName;
    @BindView(R.id.tv_my_work_time)
    TextView tvMyWorkTime;
    @BindView(R.id.tv_my_work_delete)
    TextView tvMyWorkDelete;
    /**
     * Shows the total number of submissions, which updateUI computes.
     */
    @BindView(R.id.icon_tag_size)
    TextView tvTagSize;
    /**
     * After updateUI exactly one of these two panels is visible: rlNullWork when the user has no
     * submission, rlMyWork when they do.
     */
    @BindView(R.id.rl5)
    RelativeLayout rlNullWork;
    @BindView(R.id.rl6)
    RelativeLayout rlMyWork;

    /**
     * Taken from koSection in initView; its module and id address every server call, and its
     * creator fills the header.
     */
    private LearningActivity learningActivity;
    private WorkAdapter mAdapter;
    private KoSection koSection;
    /**
     * Read from the intent extra "koId" and sent with every list, delete and detail request.
     */
    private String koId;
    /**
     * Latest successful list reply; null until the first 200 reply arrives and replaced on each
     * reload, so the click handlers always read the current list.
     */
    private WorkEntity mWork;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_work_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // Registered so that a posted WorkCount event reaches onEventMainThread and reloads the
        // list.
        EventBus.getDefault().register(this);

        // Both extras are written by startIntent under these same keys; a launch without
        // "koSection" leaves it null, and the next getActivity call throws.
        koSection = (KoSection) getIntent().getSerializableExtra("koSection");
        koId = getIntent().getStringExtra("koId");

        learningActivity = koSection.getActivity();
        // Formats the creation timestamp, read as epoch milliseconds, as a day-only string in the
        // device's default time zone; the time of day is dropped.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        tvTime.setText(sdf.format(new Date(learningActivity.getCreateTime())));
        tvTitle.setText(learningActivity.getTitle());
        tvActivityInfo.setText("活动简介:" + learningActivity.getDescription());//活动简介
        tvName.setText(learningActivity.getCreator().getNickname());
        // The default portrait shows until the creator's photo loads; dontAnimate skips Glide's
        // transition into the image view.
        Glide.with(this).load(learningActivity.getCreator().getPhoto())
                .placeholder(R.drawable.default_portrait).dontAnimate().into(ivTitleTouxiang);
        //获取列表数据
        getData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Requests this activity's submissions, passing the fixed arguments 1 and 100, and handles the
     * reply asynchronously; Retrofit delivers these callbacks on the Android main thread, so they
     * can update views directly.
     */
    private void getData() {
        RetrofitClient
                .createApi(WorkService.class)
                .getWorkList(learningActivity.getModule(), koId, learningActivity.getId(), 1, 100)
                .enqueue(new Callback<WorkEntity>() {
                    @Override
                    public void onResponse(Call<WorkEntity> call, Response<WorkEntity> response) {
                        // Only a 200 reply replaces mWork; any other code leaves the previous list
                        // and UI as they were and only logs the error body.
                        if (response.code() == 200) {
                            mWork = response.body();
                            // The user's own submission can also appear in the general list;
                            // removing it by id stops it from showing and being counted twice. For
                            // example, mine with id a and content [a, b, c] leaves [b, c].
                            if (mWork.getMine() != null && mWork.getAssignments().getContent() != null) {
                                // An explicit Iterator is used because removing items inside a
                                // for-each loop would throw ConcurrentModificationException.
                                Iterator<AssignmentItem> it = mWork.getAssignments().getContent().iterator();
                                while (it.hasNext()) {
                                    AssignmentItem s = it.next();
                                    if (s.getId().equals(mWork.getMine().getId())) {
                                        it.remove();
                                    }
                                }
                            }
                            updateUI();
                        } else {
                            try {
                                // string() reads the error body stream, which can throw
                                // IOException, hence the try.
                                LogUtils.i("TAG", "获取作业列表失败:" + response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<WorkEntity> call, Throwable t) {
                        // Network or parsing failures are only logged; the user sees nothing and
                        // the current list stays.
                        LogUtils.e("TAG", "获取作业列表失败:" + t.getMessage() + t);
                    }
                });
    }

    /**
     * Removes the user's own submission, so mWork.getMine() must be non-null; the dialog that
     * calls it is opened from the delete view inside rlMyWork, which updateUI shows only in that
     * case.
     */
    private void deleteWork() {
        RetrofitClient.createApi(WorkService.class)
                .deleteWork(learningActivity.getModule(), koId, mWork.getMine().getLaId(), mWork.getMine().getId())
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // A 204 reply counts as success; getData then reloads, so the panel
                        // returns to the empty state and the count drops by one.
                        if (response.code() == 204) {
                            ToastUtil.getInstance().showToast("删除成功");
                            getData();
                        } else {
                            ToastUtil.getInstance().showToast("删除失败，请稍后重试");
                            try {
                                LogUtils.e("TAG", "删除作业失败:" + response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        // Unlike a non-204 reply, a transport failure shows no toast and is only
                        // logged.
                        LogUtils.e("TAG", "删除作业失败:" + t.getMessage() + t);
                    }
                });
    }

    /**
     * Rebuilds the screen from mWork after each successful load; the adapter and item listener are
     * created again each time rather than updated.
     */
    private void updateUI() {
        // count is the user's own submission (0 or 1) plus the remaining list items; for example,
        // mine present with 3 others gives 4.
        int count = 0;
        if (mWork.getMine() != null) {
            count++;
            rlNullWork.setVisibility(View.GONE);
            rlMyWork.setVisibility(View.VISIBLE);
            //更新我的作业
            AssignmentItem item = mWork.getMine();
            tvMyWorkName.setText(item.getTitle());
            tvMyName.setText(item.getCreator().getNickname());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            tvMyWorkTime.setText(sdf.format(new Date(item.getCreated())));
            if (item.getType() == null) {
                myWorkIv.setImageResource(R.drawable.ic_default);
            } else {
                // The type is lower-cased first, so "DOC" and "doc" both get the document icon;
                // unknown and null types fall back to ic_default.
                switch (item.getType().toLowerCase()) {
                    case "doc":
                        myWorkIv.setImageResource(R.drawable.ic_document);
                        break;
                    case "pdf":
                        myWorkIv.setImageResource(R.drawable.ic_pdf);
                        break;
                    case "txt":
                        myWorkIv.setImageResource(R.drawable.ic_txt);
                        break;
                    case "ppt":
                        myWorkIv.setImageResource(R.drawable.ic_ppt);
                        break;
                    case "image":
                        myWorkIv.setImageResource(R.drawable.ic_picture);
                        break;
                    case "video":
                        myWorkIv.setImageResource(R.drawable.ic_video);
                        break;
                    case "audio":
                        myWorkIv.setImageResource(R.drawable.ic_audio);
                        break;
                    default:
                        myWorkIv.setImageResource(R.drawable.ic_default);
                }
            }
        } else {
            rlNullWork.setVisibility(View.VISIBLE);
            rlMyWork.setVisibility(View.GONE);
        }
        count += mWork.getAssignments().getContent() != null ? mWork.getAssignments().getContent().size() : 0;
        tvTagSize.setText(count + "");

        mAdapter = new WorkAdapter(this, mWork.getAssignments().getContent() != null
                ? mWork.getAssignments().getContent() : new ArrayList<AssignmentItem>());
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without write permission, a tap only requests it and does not open the item; the
                // user must tap again once permission is granted.
                if (ContextCompat.checkSelfPermission(WorkActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(WorkActivity.this, FileUtil.WRITE_EXTERNAL_STORAGE_PERMS, 102);
                } else {
                    // The download count stays "0" when the item has no file attached.
                    String downloadCount = "0";
                    if (mWork.getAssignments().getContent().get(position).getFile() != null) {
                        downloadCount = mWork.getAssignments().getContent().get(position).getFile().getDownloadCount();
                    }
                    // position indexes the same list the adapter was built from, so it matches the
                    // tapped row; the created timestamp is passed as its string form.
                    WorkInfoActivity.startIntent(WorkActivity.this, koId, mWork.getAssignments().getContent().get(position).getLaId(),
                            mWork.getAssignments().getContent().get(position).getId(), mWork.getAssignments().getContent().get(position).getType(),
                            mWork.getAssignments().getContent().get(position).getActivity(), mWork.getAssignments().getContent().get(position).getTitle(),
                            downloadCount, mWork.getAssignments().getContent().get(position).getCreator().getNickname(),
                            mWork.getAssignments().getContent().get(position).getCreated() + "", mWork.getAssignments().getContent().get(position).getCreator().getPhoto());
                }
            }
        });

    }


    /**
     * Runs for the two views that WorkActivity_ViewBinding wires to this method.
     */
    @OnClick({R.id.tv_my_work_delete, R.id.tv_my_work_name})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.tv_my_work_name:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, FileUtil.WRITE_EXTERNAL_STORAGE_PERMS, 102);
                } else {
                    String downloadCount = "0";
                    if (mWork.getMine().getFile() != null) {
                        downloadCount = mWork.getMine().getFile().getDownloadCount();
                    }
                    // List items pass their own getActivity(), but the user's own submission
                    // passes this screen's learningActivity instead.
                    WorkInfoActivity.startIntent(WorkActivity.this, koId, mWork.getMine().getLaId(),
                            mWork.getMine().getId(), mWork.getMine().getType(),
                            learningActivity, mWork.getMine().getTitle(),
                            downloadCount, mWork.getMine().getCreator().getNickname(),
                            mWork.getMine().getCreated() + "", mWork.getMine().getCreator().getPhoto());
                }
                break;
            case R.id.tv_my_work_delete:
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle("提示");
                dialog.setMessage("确定删除我的作业吗?");
                // The positive button does nothing beyond closing the dialog; only the negative
                // button, labelled for deletion, calls deleteWork.
                dialog.setPositiveButton("算了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                dialog.setNegativeButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteWork();
                    }
                });
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Any posted WorkCount triggers a full reload; the event's contents are not read.
     */
    @Subscribe
    public void onEventMainThread(WorkCount count) {
        getData();
    }

    /**
     * Entry point for other screens; the extra keys used here must match the ones initView reads.
     */
    public static void startIntent(Context context, KoSection koSection, String id) {
        Intent intent = new Intent(context, WorkActivity.class);
        intent.putExtra("koSection", koSection);
        intent.putExtra("koId", id);
        context.startActivity(intent);
    }
}
