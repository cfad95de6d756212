package cn.edu.pellazo.lcell.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.Notice;
import cn.edu.pellazo.lcell.ui.base.IBaseView;
import cn.edu.pellazo.lcell.ui.view.IMsgSystemView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 系统消息列表--已读
 */
public class MsgSystemReadAdapter extends BaseQuickAdapter<Notice, BaseViewHolder> {
    private float mActionDownX;
    private float mActionUpx;
    private IMsgSystemView mView;

    public MsgSystemReadAdapter(@LayoutRes int layoutResId, @Nullable List<Notice> data, IBaseView view) {
        super(layoutResId, data);
        mView = (IMsgSystemView) view;
    }

    @Override
    protected void convert(BaseViewHolder helper, Notice item) {
        helper.setText(R.id.item_msg_system_title, item.getObjectName());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = format.format(item.getCreateTime());
        helper.setText(R.id.item_msg_system_time, time);
        helper.setText(R.id.item_msg_system_content, item.getOperation());
        // The touch listener is installed so that a swipe does not also count as a row click (see
        // dealEvent).
        helper.itemView.setOnTouchListener((v, event) -> dealEvent(helper, event));
        helper.getView(R.id.item_msg_system_del).setOnClickListener(v -> mView.onClick(v, item.getId()));
        ((SwipeLayout) helper.getView(R.id.item_msg_swipe)).close();
    }

    /**
     * A tap counts as a click only when the up X stays within the touch slop of the down X. Larger
     * horizontal movement, such as a swipe, disables clicking. Returning false leaves the event for the normal click and
     * swipe handling. The down X is stored in an adapter field, so all rows share it.
     */
    private boolean dealEvent(BaseViewHolder helper, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mActionDownX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            mActionUpx = event.getX();
            if (Math.abs(mActionUpx - mActionDownX)
                    <= ViewConfiguration.get(helper.itemView.getContext()).getScaledTouchSlop()) {
                helper.itemView.setClickable(true);
            } else {
                helper.itemView.setClickable(false);
            }
        }
        return false;
    }
}
