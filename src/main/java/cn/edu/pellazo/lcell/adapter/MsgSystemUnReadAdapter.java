/*
 * Binds each Notice to a swipeable list row through BaseQuickAdapter's convert callback, showing
 * its object name, creation time and operation text. The delete button passes the clicked view and
 * notice id to the IMsgSystemView, and a touch listener keeps a sideways swipe from also counting
 * as a row click.
 */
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
 * 消息系统未读列表
 */

public class MsgSystemUnReadAdapter extends BaseQuickAdapter<Notice, BaseViewHolder> {

    /**
     * Shared by every row: keeps the latest down X until the matching up event reads it.
     */
    private float mActionDownX;//MotionEvent.ACTION_DOWN时的X
    private float mActionUpx;//MotionEvent.ACTION_UP时的X
    private IMsgSystemView mView;
    public MsgSystemUnReadAdapter(@LayoutRes int layoutResId, @Nullable List<Notice> data, IBaseView view) {
        super(layoutResId, data);
        this.mView = (IMsgSystemView) view;
    }

    @Override
    protected void convert(BaseViewHolder helper, Notice item) {
        //标题
        helper.setText(R.id.item_msg_system_title, item.getObjectName());
        //创建时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = sdf.format(item.getCreateTime());
        helper.setText(R.id.item_msg_system_time, date);
        //内容
        helper.setText(R.id.item_msg_system_content, item.getOperation());
        helper.itemView.setOnTouchListener((View v, MotionEvent ev) -> dealEvent(helper, ev));
        // After the delete button is wired, the swipe is closed so a recycled row does not show
        // the previous item swiped open.
        helper.getView(R.id.item_msg_system_del).setOnClickListener(v -> mView.onClick(v, item.getId()));
        ((SwipeLayout) helper.getView(R.id.item_msg_swipe)).close();
    }

    /**
     * 处理滑动与item点击冲突
     */
    private boolean dealEvent(BaseViewHolder helper, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mActionDownX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            mActionUpx = ev.getX();
            // An up X within the touch slop of the down X counts as a tap; larger horizontal
            // movement, such as a swipe, disables the click.
            if (Math.abs(mActionUpx - mActionDownX)
                    <= ViewConfiguration.get(helper.itemView.getContext()).getScaledTouchSlop()) {
                // Example: with a slop of 24 px, a down at 100 and an up at 118 differ by 18, so
                // the row stays clickable.
                helper.itemView.setClickable(true);
            } else {
                helper.itemView.setClickable(false);
            }
        }
        // Returning false leaves the event to the row's own handling, which runs after this
        // listener, so the clickable flag just set already applies to that same up event.
        return false;
    }
}
