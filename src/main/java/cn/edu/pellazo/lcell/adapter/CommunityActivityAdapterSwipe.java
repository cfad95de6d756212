/*
 * Binds each community activity into a swipeable row showing its title, a state tag derived from
 * the current time, the creator's nickname, a start–end date range, the join count, and an HTML
 * summary whose relative image paths are made absolute. getActiveState drives both the state tag
 * and whether the row may swipe: only the activity's creator may swipe, and only when the activity
 * is not running. Swiping reveals a delete button that asks for confirmation and then calls the
 * community service. On a successful response, the item is removed from the shared list and the
 * adapter is refreshed.
 */
package cn.edu.pellazo.lcell.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.pellazo.common.utils.DensityUtil;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.dialog.SimpleDialog;
import cn.edu.pellazo.lcell.entity.CommunityActivity;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.CommunityService;
import cn.edu.pellazo.lcell.ui.activity.community.CheckActiveActivity;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.zzhoujay.richtext.RichText;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommunityActivityAdapterSwipe extends RecyclerSwipeAdapter<CommunityActivityAdapterSwipe.CommunityViewHolder> {

    private static final String TAG = CommunityActivityAdapterSwipe.class.getSimpleName();

    /**
     * Holds the caller's list object itself, so the removal in delete also changes the list the
     * caller passed in.
     */
    private List<CommunityActivity> mDatas;
    private Context mContext;

    private CommunityService mService;

    /**
     * Used both for opening the activity detail screen and as the first argument of the delete
     * request.
     */
    private String cid; // community id
    private String userId;

    public CommunityActivityAdapterSwipe(List<CommunityActivity> datas, Context context, String cid) {
        mDatas = datas;
        mContext = context;
        this.cid = cid;

        // Read once at construction, so the swipe permission check always compares creators with
        // the user id current at that moment.
        userId = Utils.getUserId(mContext);
        mService = RetrofitClient.createApi(CommunityService.class);
    }

    @Override
    public CommunityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community_activity, parent, false);
        return new CommunityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommunityViewHolder viewHolder, final int position) {
        // Recycled rows may still be swiped open from a previous item, so each bind closes the
        // layout first.
        viewHolder.swipeLayout.close();
        final CommunityActivity activity = mDatas.get(position);

        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

        // Swipe is enabled only when the current user created the activity and its state is not
        // 进行中. For example, the creator of an activity that has ended or not yet started can swipe
        // to delete, but nobody can delete one while it is running.
        if (TextUtils.equals(activity.getCreatorId(), userId)
                && !TextUtils.equals("进行中", getActiveState(activity))) {
            viewHolder.swipeLayout.setSwipeEnabled(true);
        } else {
            viewHolder.swipeLayout.setSwipeEnabled(false);
        }

        viewHolder.tvTitle.setText(activity.getTitle() != null ? activity.getTitle() : "");

        // 活动状态
        String tag = getActiveState(activity);
        viewHolder.tvActiveState.setText(tag);
        setTaskStateBg(tag, viewHolder);

        // 创建活动的用户
        User user = activity.getUser();
        if (user != null) {
            String name = user.getNickname();
            viewHolder.tvName.setText(Utils.nameStr(name, 7));
        } else {
            // Clears the name when there is no user, so a recycled row never keeps the previous
            // item's nickname.
            viewHolder.tvName.setText("");
        }

        // 活动时间
        String date = String.format(mContext.getString(R.string.text_format_date),
                DateUtil.getDate(activity.getStartTime(), "yyyy-MM-dd HH:mm"),
                DateUtil.getDate(activity.getEndTime(), "yyyy-MM-dd HH:mm"));
        // Start and end times are each formatted as yyyy-MM-dd HH:mm and inserted into the
        // text_format_date string resource.
        viewHolder.tvDate.setText(date);

        viewHolder.tvJoinCount.setCompoundDrawablePadding(DensityUtil.dp2px(mContext, 6));
        viewHolder.tvJoinCount.setText(String.valueOf(activity.getJoinCount()));

        // 相对路径的图片地址补全为完整地址
        Pattern pattern = Pattern.compile("src=\"[\\w\\s\\d\\p{Punct}]*?\"");
        // The pattern lazily matches each src="..." attribute up to its next quote. A null summary
        // becomes the empty string, which yields no matches.
        Matcher matcher = pattern.matcher(activity.getSummary() != null ? activity.getSummary() : "");
        StringBuffer summaryBuffer = new StringBuffer();
        String str1;
        String pathUrl;
        while (matcher.find()) {
            str1 = matcher.group();
            // Strips the five leading characters src=" and the closing quote; for example,
            // src="img/a.png" gives img/a.png.
            pathUrl = str1.substring(5, str1.length() - 1);
            // Absolute http paths get no appendReplacement call, so their original text is copied
            // unchanged by the next appendReplacement or by appendTail.
            if (!pathUrl.startsWith("http")) {
                String tagKet = "src=\"" + Utils.getImageBaseUrl() + pathUrl + "\"";
                // quoteReplacement keeps any $ or backslash in the built URL from being read as
                // group references.
                matcher.appendReplacement(summaryBuffer, Matcher.quoteReplacement(tagKet));
            }
        }
        // Copies everything after the last replaced match, or the whole summary if nothing was
        // replaced.
        matcher.appendTail(summaryBuffer);
        String summary = summaryBuffer.toString();
        RichText.fromHtml(summary).into(viewHolder.tvDescription);

        // 点击整个项
        viewHolder.mainLayout.setOnClickListener(v -> CheckActiveActivity.start(mContext, cid,
                activity.getId(), Utils.getUserName(activity.getUser())));

        // 点击删除按钮
        viewHolder.tvDelete.setOnClickListener(v -> {
            Log.i(TAG, "onClick: delete community activity");
            // Only choice 0 of the dialog deletes; any other choice does nothing.
            SimpleDialog.showDialog(mContext, "是否将此活动删除？")
                    .setOnClickListener((view, which) -> {
                        switch (which) {
                            case 0:
                                delete(activity, position);
                                break;
                        }
                    });
        });
    }

    /**
     * Sends the delete request asynchronously with Retrofit's enqueue, which on Android delivers
     * callbacks on the main thread, so the list can be changed there. The position argument is not
     * used; the item is removed by object.
     */
    private void delete(final CommunityActivity activity, final int position) {
        mService.deleteActivity(cid, activity.getId())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            ToastUtil.getInstance().showToast("删除成功");
                            // List.remove(Object) removes the first element equal to this
                            // activity, so the removal is correct even if rows moved since
                            // binding.
                            mDatas.remove(activity);
                            notifyDatasetChanged();
                        } else {
                            // A non-success HTTP status leaves the list untouched and only shows a
                            // failure toast, the same as a network failure.
                            ToastUtil.getInstance().showToast("删除失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ToastUtil.getInstance().showToast("删除失败");
                    }
                });
    }

    /**
     * Compares the current time with the start and end times, treating both bounds as inclusive
     * for 进行中. For example, with start 1000 and end 2000, time 999 gives 未开始, 2000 gives 进行中, and
     * 2001 gives 已结束.
     */
    private String getActiveState(CommunityActivity community) {
        String tag;
        long currentTime = System.currentTimeMillis();

        if (currentTime < community.getStartTime()) {
            tag = "未开始";
        } else if (currentTime >= community.getStartTime()
                && currentTime <= community.getEndTime()) {
            tag = "进行中";
        } else {
            tag = "已结束";
        }

        return tag;
    }

    /**
     * Maps each of the three state strings from getActiveState to a tag background: green when
     * running, gray when ended, yellow when not started.
     */
    private void setTaskStateBg(String state, CommunityViewHolder holder) {
        switch (state) {
            case "进行中" :
                holder.tvActiveState.setBackgroundResource(R.drawable.ic_tag_green);
                break;
            case "已结束" :
                holder.tvActiveState.setBackgroundResource(R.drawable.ic_tag_gray);
                break;
            case "未开始":
                holder.tvActiveState.setBackgroundResource(R.drawable.ic_tag_yellow);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * The swipe library uses this id to find the SwipeLayout in every row; it must match the id
     * used in the holder.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    /**
     * Looks up each row's views once, when the holder is created, so binding does no repeated
     * findViewById calls.
     */
    public static class CommunityViewHolder extends RecyclerView.ViewHolder {

        private SwipeLayout swipeLayout;
        private TextView tvDelete;

        private TextView tvTitle;
        private TextView tvType;

        private TextView tvName;
        private TextView tvActiveState;

        private TextView tvDate;
        private TextView tvDescription;

        private TextView tvJoinCount;

        private LinearLayout mainLayout;

        public CommunityViewHolder(View itemView) {
            super(itemView);

            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            tvDelete = (TextView) itemView.findViewById(R.id.tv_delete);

            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);

            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvActiveState = (TextView) itemView.findViewById(R.id.tv_active_state);

            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvDescription = (TextView) itemView.findViewById(R.id.tv_description);
            tvJoinCount = (TextView) itemView.findViewById(R.id.tv_join_count);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.ll_activity_main);
        }
    }

}
