/*
 * Binds each Kg item to a list row: the title goes into tv_content, with a type tag added for any
 * type other than plain, and the item image is loaded into iv_thumb by Glide.
 */
package cn.edu.pellazo.lcell.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.edu.pellazo.common.recyclerview.CommonAdapter;
import cn.edu.pellazo.common.recyclerview.base.ViewHolder;
import cn.edu.pellazo.lcell.MyApp;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.Kg;
import cn.edu.pellazo.lcell.utils.Types;
import cn.edu.pellazo.lcell.utils.Utils;

import com.bumptech.glide.Glide;

import java.util.List;

public class KnowledgeAdapter extends CommonAdapter<Kg> {

    public KnowledgeAdapter(Context mContext, int mLayoutId, List<Kg> datas) {
        super(mContext, mLayoutId, datas);
    }

    /**
     * 控件数据设置
     *
     * @param holder   ViewHolder
     * @param kg       知识点实体
     * @param position 列表位置
     */
    @Override
    protected void convert(ViewHolder holder, Kg kg, int position) {
        String type = kg.getType();
        // Null, empty and "plain" types all show the bare title. Any other type string is turned
        // into a label by Types.getKGTypeStr and passed with the title to Utils.appendTypeTag.
        if (type == null || type.equals("") || type.equals("plain")) {
            holder.setText(R.id.tv_content, kg.getTitle());
        } else {
            holder.setText(R.id.tv_content, Utils.appendTypeTag(mContext, kg.getTitle(), Types.getKGTypeStr(type)));
        }
        // Glide is tied to the application context rather than mContext, and default_image shows
        // until the image arrives.
        Glide.with(MyApp.getAppContext())
                .load(kg.getImage())
                .placeholder(R.drawable.default_image)
                .into((ImageView) holder.getView(R.id.iv_thumb));
    }
}
