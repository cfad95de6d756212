/*
 * Binds one exercise result per row: a user name, two score cells and two click targets. When
 * getObjScore holds -1, its cell shows a green pending label, and tapping it opens the review
 * screen. Otherwise the cell shows the number in dark text, and tapping it does nothing. The
 * details cell always opens the info screen. Both screens receive the module, koId and mLaId given
 * to the constructor, plus the row's user id.
 */
package cn.edu.pellazo.lcell.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.ExerciseResultEntity;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.ui.activity.lcell.ExerciseInfoActivity;
import cn.edu.pellazo.lcell.ui.activity.lcell.ExerciseReviewActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ResultsQueryAdapter extends BaseQuickAdapter<ExerciseResultEntity, BaseViewHolder> {
    /**
     * These values come from the constructor and are passed unchanged to both launched screens for
     * every row.
     */
    private String mLaId;
    private String module;
    private String koId;

    public ResultsQueryAdapter(String module, String koId, @LayoutRes int layoutResId, @Nullable List<ExerciseResultEntity> data, String laId) {
        super(layoutResId, data);
        mLaId = laId;
        this.module = module;
        this.koId = koId;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ExerciseResultEntity item) {
        helper.setText(R.id.item_result_query_name, User.getName(item.getUser()));
        helper.setText(R.id.item_result_query_objective, item.getSubScore() + "");
        // A score of -1 means the answers have not been reviewed yet
        if (item.getObjScore() == -1) {
            helper.setText(R.id.item_result_query_subjective, "待批阅");
            ((TextView) helper.getView(R.id.item_result_query_subjective)).setTextColor(Color.parseColor("#B2DE80"));
        } else {
            // The text color is set in both branches because rows are recycled. Without the dark
            // reset, a reused row could keep the green color of a pending item it showed earlier.
            helper.setText(R.id.item_result_query_subjective, item.getObjScore() + "");
            ((TextView) helper.getView(R.id.item_result_query_subjective)).setTextColor(Color.parseColor("#333333"));
        }
        // The listener is replaced on every bind, so it always reads the item now in this row. The
        // -1 check runs again when the tap happens.
        helper.getView(R.id.item_result_query_subjective).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getObjScore() == -1) {
                    // The adapter's context is cast to Activity here, so the adapter must be built
                    // with an Activity context.
                    ExerciseReviewActivity.startActivity((Activity) mContext, module, koId, mLaId, item.getUser().getId());
                }
            }
        });
        helper.getView(R.id.item_result_query_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExerciseInfoActivity.startIntent(mContext, module, koId, mLaId, item.getUser().getId());
            }
        });
    }
}
