/*
 * Shows one learning activity's header and its reflections. The creator and description come from
 * the KoSection extra in onCreate, and every onStart fetches the reflection list from
 * ReflectService. The current user's own reflection is cut out of the shared list and shown in its
 * own panel; the rest are sorted newest first and handed to a new ReflectAdapter. Editing opens
 * UpdateReflectActivity with request code 1 and deleting calls the delete endpoint. Both end by
 * calling getData again, so reflectEntity is replaced and updateUI redraws everything from it.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.common.utils.LogUtils;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.ReflectAdapter;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.entity.LearningActivity;
import cn.edu.pellazo.lcell.entity.ReflectEntity;
import cn.edu.pellazo.lcell.entity.Reflection;
import cn.edu.pellazo.lcell.entity.lcell.KoSection;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.ReflectService;
import cn.edu.pellazo.lcell.utils.NetWorkUtils;
import cn.edu.pellazo.lcell.utils.StringUtils;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.view.CircleImageView;
import cn.edu.pellazo.lcell.view.MyListview;
import cn.edu.pellazo.lcell.view.MyRichText;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReflectActivity extends BaseActivity {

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
    @BindView(R.id.reflect_listview)
    MyListview mListview;
    @BindView(R.id.update_reflect)
    TextView updateReflect;
    @BindView(R.id.my_reflect_iv)
    CircleImageView myReflectIv;
    @BindView(R.id.tv_my_name)
    TextView tvMyName;
    @BindView(R.id.wb_my_reflect)
    MyRichText tvMyReflect;
    @BindView(R.id.tv_my_reflect_time)
    TextView tvMyReflectTime;
    @BindView(R.id.tv_my_reflect_delete)
    TextView tvMyReflectDelete;
    @BindView(R.id.tv_my_reflect_update)
    TextView tvMyReflectUpdate;
    @BindView(R.id.icon_tag_size)
    TextView tvTagSize;
    @BindView(R.id.rl5)
    RelativeLayout rlNullReflect;
    @BindView(R.id.rl6)
    RelativeLayout rlMyReflect;
    /**
     * Created again on every updateUI call over the newly fetched list, rather than updated in
     * place.
     */
    ReflectAdapter mAdapter;
    private LearningActivity learningActivity;
    /**
     * Result of the last successful fetch. It is null until the first getData response arrives,
     * and the click handlers read the user's own reflection from it.
     */
    private ReflectEntity reflectEntity;
    private KoSection koSection;
    /**
     * Passed unchanged to every ReflectService call and to UpdateReflectActivity.
     */
    private String koId;
    private Call<ReflectEntity> reflectCall;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_reflect_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initView writes into bound view fields, so it must run after super.onCreate has set
        // them.
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching here rather than in onCreate refreshes the list each time the screen becomes
        // visible again, such as after returning from UpdateReflectActivity.
        getData();
    }

    @Override
    protected void onDestroy() {
        if (reflectCall != null) {
            reflectCall.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        // Requires the koSection extra as put by startIntent. If it is absent, koSection is null
        // and the getActivity call below throws.
        koSection = (KoSection) getIntent().getSerializableExtra("koSection");
        koId = getIntent().getStringExtra("koId");
        learningActivity = koSection.getActivity();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // getCreateTime is treated as epoch milliseconds and shown as a date only, in the device's
        // default time zone.
        tvTime.setText(sdf.format(new Date(learningActivity.getCreateTime())));
        tvTitle.setText(learningActivity.getTitle());
        tvActivityInfo.setText("活动简介:" + learningActivity.getDescription());
        tvName.setText(learningActivity.getCreator().getNickname());

        Glide.with(this)
                .load(learningActivity.getCreator().getPhoto())
                .placeholder(R.drawable.default_portrait)
                .dontAnimate()
                .into(ivTitleTouxiang);
    }

    /**
     * Asynchronous. Only a 200 response replaces reflectEntity and redraws; any other code or a
     * network failure is only logged, and the screen keeps its previous state.
     */
    private void getData() {
        if (reflectCall != null) {
            reflectCall.cancel();
        }
        reflectCall = RetrofitClient.createApi(ReflectService.class)
                .getReflect(learningActivity.getModule(), koId, learningActivity.getId(), 1, 999);
        reflectCall.enqueue(new Callback<ReflectEntity>() {
                    @Override
                    public void onResponse(Call<ReflectEntity> call, Response<ReflectEntity> response) {
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            reflectEntity = response.body();
                            // Removal is only attempted when the user has a reflection of their
                            // own, and the null check on the content list avoids iterating a
                            // missing list.
                            if (reflectEntity.getMyReflection() != null && reflectEntity.getReflections().getContent() != null) {
                                Iterator<Reflection> itemIterator = reflectEntity.getReflections().getContent().iterator();
                                while (itemIterator.hasNext()) {
                                    Reflection reflection = itemIterator.next();
                                    if (reflection.getId().equals(reflectEntity.getMyReflection().getId())) {
                                        // Removing through the iterator instead of the list avoids
                                        // a ConcurrentModificationException. The loop continues
                                        // after a match, so every entry with the user's reflection
                                        // id is dropped, which keeps it out of the shared list
                                        // while its own panel shows it.
                                        itemIterator.remove();
                                    }
                                }
                            }
                            updateUI();
                        } else {
                            try {
                                // errorBody().string() reads the body and can throw IOException,
                                // which is only printed.
                                LogUtils.i("TAG", "获取反思失败:" + response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ReflectEntity> call, Throwable t) {
                        LogUtils.e("TAG", "获取反思失败:" + t.getMessage() + t);
                    }
                });
    }

    /**
     * Both edit entries open UpdateReflectActivity with request code 1. The header button goes
     * straight there, and the own-reflection edit link first asks for confirmation because editing
     * drops rich-text formatting. Delete asks for confirmation without checking the network.
     */
    @OnClick({R.id.update_reflect, R.id.tv_my_reflect_update, R.id.tv_my_reflect_delete})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.update_reflect:
                if (!NetWorkUtils.isNetworkAvailable(this)) {
                    ToastUtil.getInstance().showToast("请检查网络连接");
                    break;
                }
                Intent intent = new Intent(this, UpdateReflectActivity.class);
                // getMyReflection is null when the user has no reflection yet, so the extra is
                // then null, as it is before the first successful fetch.
                intent.putExtra("reflect", reflectEntity == null ? null : reflectEntity.getMyReflection());
                intent.putExtra("koId", koId);
                intent.putExtra("id", learningActivity.getId());
                intent.putExtra("module", learningActivity.getModule());
                // Request code 1 is the only one onActivityResult handles.
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_my_reflect_update:
                if (!NetWorkUtils.isNetworkAvailable(this)) {
                    ToastUtil.getInstance().showToast("请检查网络连接");
                    break;
                }
                AlertDialog.Builder updateDialog = new AlertDialog.Builder(this);
                updateDialog.setTitle("提示");
                updateDialog.setMessage("反思中有富文本格式,编辑后格式将丢失,确认编辑吗?");
                updateDialog.setPositiveButton("编辑", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateReflect();
                    }
                });
                updateDialog.setNegativeButton("算了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                updateDialog.show();
                break;
            case R.id.tv_my_reflect_delete:
                AlertDialog.Builder deleteDialog = new AlertDialog.Builder(this);
                deleteDialog.setTitle("提示");
                deleteDialog.setMessage("确定删除我的反思吗?");
                // In this dialog the positive button only closes it and the negative button
                // performs the delete.
                deleteDialog.setPositiveButton("算了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                deleteDialog.setNegativeButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteReflect();
                    }
                });
                deleteDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Same launch as the header button, without a network check of its own because onClickView
     * checks before showing the dialog.
     */
    private void updateReflect() {
        Intent intent = new Intent(this, UpdateReflectActivity.class);
        intent.putExtra("reflect", reflectEntity.getMyReflection());
        intent.putExtra("koId", koId);
        intent.putExtra("id", learningActivity.getId());
        intent.putExtra("module", learningActivity.getModule());
        startActivityForResult(intent, 1);
    }

    /**
     * Deletes by the id of the user's own reflection, so reflectEntity and its own reflection must
     * both be non-null when this runs.
     */
    private void deleteReflect() {
        RetrofitClient.createApi(ReflectService.class).deleteReflect(learningActivity.getModule(), koId, learningActivity.getId(), reflectEntity.getMyReflection().getId())
                .enqueue(new Callback<Reflection>() {
                    @Override
                    public void onResponse(Call<Reflection> call, Response<Reflection> response) {
                        // Success is recognised only by 204 No Content. The whole list is then
                        // fetched again so updateUI redraws from the server's new state.
                        if (response.code() == HttpURLConnection.HTTP_NO_CONTENT) {
                            getData();
                        } else {
                            try {
                                LogUtils.i("TAG", "删除反思失败:" + response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Reflection> call, Throwable t) {
                        LogUtils.e("TAG", "删除反思失败:" + t.getMessage() + t);

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK for request code 1 shows the toast and refetches; a cancelled result
        // changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    ToastUtil.getInstance().showToast("创建成功");
                    getData();
                    break;
                default:
                    break;

            }

        }
    }

    /**
     * Switches between the empty placeholder and the own-reflection panel, then rebuilds the list.
     * It runs after getData has removed the user's entry, so the list and count exclude it.
     */
    private void updateUI() {
        if (reflectEntity.getMyReflection() != null) {
            rlNullReflect.setVisibility(View.GONE);
            rlMyReflect.setVisibility(View.VISIBLE);

            Reflection reflection = reflectEntity.getMyReflection();
            // Content passes through StringUtils.newRemoveN before rich-text rendering. The time
            // here keeps hours, minutes and seconds, unlike the header date.
            tvMyReflect.setRichText(StringUtils.newRemoveN(reflection.getContent()));
            tvMyName.setText(reflection.getCreator().getNickname());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            tvMyReflectTime.setText("创建于:" + sdf.format(new Date(reflection.getCreateTime())));
            Glide.with(this).load(reflection.getCreator().getPhoto()).placeholder(R.drawable.default_portrait).dontAnimate().into(myReflectIv);
        } else {
            rlNullReflect.setVisibility(View.VISIBLE);
            rlMyReflect.setVisibility(View.GONE);
        }

        // Sorts in place before the adapter is built, so the adapter sees the sorted order.
        sortData();
        // The count excludes the user's own reflection, which getData removed from this list.
        tvTagSize.setText(reflectEntity.getReflections().getContent().size() + "");
        mAdapter = new ReflectAdapter(this, reflectEntity.getReflections().getContent());
        mListview.setAdapter(mAdapter);
    }

    /**
     * Entries without a usable time (getTimeTx returns null) come first, then newest to oldest.
     * For example, times 0, 1000 and 5000 sort as 0, 5000, 1000.
     */
    private void sortData() {
        Collections.sort(reflectEntity.getReflections().getContent(), new Comparator<Reflection>() {
            @Override
            public int compare(Reflection lhs, Reflection rhs) {
                Date date1 = getTimeTx(lhs);
                Date date2 = getTimeTx(rhs);

                if (date1 == null && date2 == null) {
                    return 0;
                }
                if (date1 == null) {
                    return -1;
                }
                if (date2 == null) {
                    return 1;
                }
                // The arguments are swapped relative to ascending order, which gives a descending
                // sort.
                return date2.compareTo(date1);

            }
        });
    }

    /**
     * 得到时间
     */
    public Date getTimeTx(Reflection m) {
        Date date = null;
        SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A null reflection or a createTime of 0 yields null, which sortData places ahead of dated
        // entries.
        if (m != null && m.getCreateTime() != 0) {

            try {
                // Formatting then parsing drops the milliseconds: 1500000000123 comes back as the
                // Date for 1500000000000, so entries within the same second compare equal. A
                // ParseException is swallowed and leaves null.
                String strData = sim.format(m.getCreateTime());
                date = sim.parse(strData);

            } catch (ParseException e) {

            }

        }
        return date;
    }

    /**
     * Puts the two extras that initView reads. KoSection goes in through the Serializable overload
     * of putExtra.
     */
    public static void startIntent(Context context, KoSection koSection, String koId) {
        Intent intent = new Intent(context, ReflectActivity.class);
        intent.putExtra("koSection", koSection);
        intent.putExtra("koId", koId);
        context.startActivity(intent);
    }
}
