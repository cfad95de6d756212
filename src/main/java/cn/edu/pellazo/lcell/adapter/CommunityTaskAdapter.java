/*
 * Binds community tasks to rows showing the creation date, the title, and a state tag derived from
 * the end time, the closed flag and member completion. A row also shows avatars of the users who
 * accepted the task, capped at count and followed by 等 when more exist. getTaskState picks the tag
 * text, and setTaskStateBg colors it from the same strings.
 */
package cn.edu.pellazo.lcell.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.pellazo.common.recyclerview.CommonAdapter;
import cn.edu.pellazo.common.recyclerview.base.ViewHolder;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.CommunityTask;
import cn.edu.pellazo.lcell.entity.TaskMember;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CommunityTaskAdapter extends CommonAdapter<CommunityTask> {

    /**
     * Maximum number of avatars per row. It is static and not final, so any change affects every
     * instance of this adapter.
     */
    private static int count = 5;

    public CommunityTaskAdapter(Context context, int layoutId, List<CommunityTask> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, CommunityTask communityTask, int position) {
        holder.setText(R.id.tv_date, DateUtil.getDate(communityTask.getCreateTime(), "yyyy-MM-dd"));
        holder.setText(R.id.tv_title, communityTask.getTitle());

        // 设置任务状态
        String tag = getTaskState(communityTask);
        holder.setText(R.id.tv_tag, tag);
        setTaskStateBg(tag, holder);

        // 设置已接受任务的人数
        if (communityTask.getUsers() != null) {
            LinearLayout acceptMenLl = holder.getView(R.id.ll_container);

            // Recycled rows keep their old avatars, so the container is emptied before it is
            // refilled.
            acceptMenLl.removeAllViews();
            int number;
            int size = communityTask.getUsers().size();
            // For example, 8 users show 5 avatars followed by 等, while 3 users show 3 avatars and
            // no label.
            if (size > count) {
                number = count;
            } else {
                number = size;
            }
            for (int i = 0; i < number; i++) {
                User user = communityTask.getUsers().get(i);
                View view = LayoutInflater.from(mContext)
                        .inflate(R.layout.item_image_view_small, null);
                CircleImageView portraitIv = (CircleImageView) view.findViewById(R.id.civ_portrait);
                ImageLoader.getInstance().load(portraitIv, user.getPhotoUrl());

                acceptMenLl.addView(view);
            }
            if (size > count) {
                TextView textView = new TextView(mContext);
                textView.setText("等");
                textView.setTextSize(12);
                textView.setTextColor(mContext.getResources().getColor(R.color.text_main));
                acceptMenLl.addView(textView);
            }
        }

    }

    /**
     * Before the end time, closed wins over completion. After it, unfinished members win and give
     * 已过期 even if the task is closed. For example, an expired, closed task with one unfinished
     * member shows 已过期, not 已关闭.
     */
    private String getTaskState(CommunityTask task) {
        String tag;

        long currentTime = System.currentTimeMillis();

        if (currentTime <= task.getEndTime()) {
            // 未过期
            if (task.isClosed()) {
                // 已关闭
                tag = "已关闭";
            } else if (allFinished(task.getTaskMembers())) {
                // 全部完成
                tag = "已完成";
            } else {
                // 进行中
                tag = "进行中";
            }
        } else {
            // 过期
            if (!allFinished(task.getTaskMembers())) {
                tag = "已过期";
            } else if (task.isClosed()) {
                tag = "已关闭";
            } else {
                tag = "已完成";
            }
        }

        return tag;
    }

    /**
     * Returns false for a null list and true for an empty one, because the loop never runs. It
     * returns false as soon as one unfinished member is found.
     */
    private boolean allFinished(List<TaskMember> members) {
        boolean result = false;
        if (members != null) {
            for (TaskMember member : members) {
                if (!member.isFinished()) {
                    return result;
                }
            }
            // 全完成了
            result = true;
        }
        return result;
    }

    /**
     * Completed tasks get yellow; expired and closed tasks share gray.
     */
    private void setTaskStateBg(String state, ViewHolder holder) {
        switch (state) {
            case "进行中" :
                holder.setBackgroundRes(R.id.tv_tag, R.drawable.ic_tag_green);
                break;
            case "已完成" :
                holder.setBackgroundRes(R.id.tv_tag, R.drawable.ic_tag_yellow);
                break;
            case "已过期":
            case "已关闭":
                holder.setBackgroundRes(R.id.tv_tag, R.drawable.ic_tag_gray);
                break;
        }
    }

}
