/*
 * Binds each Concept row of a BaseQuickAdapter list: the creator's user name and the creation time
 * as a yyyy-MM-dd date, plus a button whose click hands that row's Concept to the listener
 * registered through setOnCheckClik.
 */
package cn.edu.pellazo.lcell.adapter;

import android.view.View;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.Concept;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ConceptMapAdapter extends BaseQuickAdapter<Concept, BaseViewHolder> {
    /**
     * Receives create-map button clicks; while it is null, clicks on the button do nothing.
     */
    private OnCheckClik onCheckClik;


    public ConceptMapAdapter(int layoutResId, List<Concept> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Concept item) {
        helper.setText(R.id.tv_name, "作者:  "+Utils.getUserName(item.getCreator()));
        helper.setText(R.id.tv_create_time, "创建时间:  "+ DateUtil.getDate(item.getCreateTime(),"yyyy-MM-dd"));
        // A new click listener is attached on every bind, so a recycled row always reports the
        // Concept it was last bound to.
        helper.getView(R.id.btn_create_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (onCheckClik != null){
                        onCheckClik.onCheckItem(item);
                    }
            }
        });

    }

    public void setOnCheckClik(OnCheckClik onCheckClik){
        this.onCheckClik = onCheckClik;
    }

    public interface OnCheckClik{
        void onCheckItem(Concept item);
    }
}
