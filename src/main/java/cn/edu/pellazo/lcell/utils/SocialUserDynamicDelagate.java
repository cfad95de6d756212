/*
 * Renders feed items whose target type is "user", using the item_user_dynamic layout, and is the
 * complement of the other dynamic delegate. It fills in the poster's nickname from the shared
 * id-to-user map, the creation time, a default avatar and a fixed member name.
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

public class SocialUserDynamicDelagate  implements ItemViewDelegate<SocialDynamicEntity.ContentBean> {

    Context context;
    Map<String,SocialDynamicEntity.ContextBean.UsersBean> userTempMap4Dynamic;

    public SocialUserDynamicDelagate(Context context, Map<String,SocialDynamicEntity.ContextBean.UsersBean> userTempMap4Dynamic) {
        this.context = context;
        this.userTempMap4Dynamic = userTempMap4Dynamic;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_user_dynamic;
    }

    @Override
    public boolean isForViewType(SocialDynamicEntity.ContentBean item, int position) {
        return item.getTargetType().equals("user");
    }

    @Override
    public void convert(ViewHolder holder, SocialDynamicEntity.ContentBean o, int position ) {
        // As with the other delegate, the map needs an entry for each user id, or getNickname is
        // called on null.
        String name = userTempMap4Dynamic.get(o.getUserId()).getNickname();
        holder.setText(R.id.tv_name,name);
        holder.setText(R.id.tv_date, DateUtil.getDate(o.getCreateTime(), DateUtil.FORMAT_ALL));
        Glide.with(context).load("").error(R.drawable.ic_default_head).into((ImageView) holder.getView(R.id.tv_avatar));
        holder.setText(R.id.tv_member_name,"大大牛");
    }
}
