/*
 * Renders feed items whose target type is anything but "user", using the item_other_dynamic
 * layout; the user delegate takes the "user" items, so each item matches exactly one of the two.
 * It shows the poster's nickname from a shared id-to-user map, an action label chosen by target
 * type, the creation time and the target's name.
 */
package cn.edu.pellazo.lcell.utils;

import android.content.Context;
import android.widget.ImageView;

import cn.edu.pellazo.common.recyclerview.base.ItemViewDelegate;
import cn.edu.pellazo.common.recyclerview.base.ViewHolder;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.SocialDynamicEntity;

import com.bumptech.glide.Glide;

import java.util.Map;

public class SocialOtherDynamicDelagate  implements ItemViewDelegate<SocialDynamicEntity.ContentBean> {

    Context context;
    Map<String,SocialDynamicEntity.ContextBean.UsersBean> userTempMap4Dynamic;

    public SocialOtherDynamicDelagate(Context context, Map<String,SocialDynamicEntity.ContextBean.UsersBean> userTempMap4Dynamic) {
        this.context = context;
        this.userTempMap4Dynamic = userTempMap4Dynamic;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_other_dynamic;
    }

    @Override
    public boolean isForViewType(SocialDynamicEntity.ContentBean item, int position) {
        // The target type must be non-null, since equals is called on it.
        return !item.getTargetType().equals("user");
    }

    @Override
    public void convert(ViewHolder holder, SocialDynamicEntity.ContentBean o, int position ) {
        // The map must hold an entry for every item's user id; for a missing id, get returns null
        // and getNickname then throws.
        String name = userTempMap4Dynamic.get(o.getUserId()).getNickname();
        holder.setText(R.id.tv_name,name);
        String type = o.getTargetType();
        // Target types not listed clear tv_type so a recycled view shows no stale text.
        if (type.equals("discussion"))
            holder.setText(R.id.tv_type, "发表了新帖");
        else if (type.equals("work"))
            holder.setText(R.id.tv_type, "发布了作品");
        else if (type.equals("resource"))
            holder.setText(R.id.tv_type, "向社区推荐了资源");
        else if (type.equals("task"))
            holder.setText(R.id.tv_type, "发起了任务");
        else
            holder.setText(R.id.tv_type, "");
        holder.setText(R.id.tv_date, DateUtil.getDate(o.getCreateTime(), DateUtil.FORMAT_ALL));
        holder.setText(R.id.tv_title,o.getTargetName());
        Glide.with(context).load("").error(R.drawable.default_image).into((ImageView) holder.getView(R.id.iv_bg));
    }
}
