/*
 * Shows a list of Trend activity records, choosing a row layout and binder for each record by its
 * content type. The constructor registers five delegates with the multi-type adapter, and each one
 * claims a single content type from 0 to 4 through isForViewType. Types 0 and 4 fill in a time and
 * an event line, then details taken from the record's Ko or resource. Types 1, 2 and 3 use the
 * resource layout and set nothing in it.
 */
package cn.edu.pellazo.lcell.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.edu.pellazo.common.recyclerview.MultiItemTypeAdapter;
import cn.edu.pellazo.common.recyclerview.base.ItemViewDelegate;
import cn.edu.pellazo.common.recyclerview.base.ViewHolder;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.ResourceFile;
import cn.edu.pellazo.lcell.entity.Trend;
import cn.edu.pellazo.lcell.entity.lcell.Ko;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.ImageLoader;

import java.util.List;

public class DynamicAdapter extends MultiItemTypeAdapter<Trend> {

    public DynamicAdapter(Context context, List<Trend> datas) {
        super(context, datas);
        // Each delegate's isForViewType matches a different content value, so no record is claimed
        // by two delegates.
        addItemViewDelegate(new ContentLcellDelegate());
        addItemViewDelegate(new ResourceDelegate());
        addItemViewDelegate(new KgDelegate());
        addItemViewDelegate(new CommunityDelegate());
        addItemViewDelegate(new CourseDelegate());
    }

    /**
     * Handles content type 1 with the shared layout; convert sets no view.
     */
    public class KgDelegate implements ItemViewDelegate<Trend> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_user_info_dynamic;
        }

        @Override
        public boolean isForViewType(Trend item, int position) {
            return item.getContentType() == 1;
        }

        @Override
        public void convert(ViewHolder holder, Trend mainItem, int position) {

        }
    }

    /**
     * Handles content type 2 with the shared layout; convert sets no view.
     */
    public class CommunityDelegate implements ItemViewDelegate<Trend> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_user_info_dynamic;
        }

        @Override
        public boolean isForViewType(Trend item, int position) {
            return item.getContentType() == 2;
        }

        @Override
        public void convert(ViewHolder holder, Trend mainItem, int position) {

        }
    }

    /**
     * Handles content type 3 with the shared layout; convert sets no view.
     */
    public class CourseDelegate implements ItemViewDelegate<Trend> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_user_info_dynamic;
        }

        @Override
        public boolean isForViewType(Trend item, int position) {
            return item.getContentType() == 3;
        }

        @Override
        public void convert(ViewHolder holder, Trend mainItem, int position) {

        }
    }

    /**
     * Handles content type 4. It fills the time, the event line and the resource name.
     */
    public class ResourceDelegate implements ItemViewDelegate<Trend> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_user_info_dynamic;
        }

        @Override
        public boolean isForViewType(Trend item, int position) {
            return item.getContentType() == 4;
        }

        @Override
        public void convert(ViewHolder holder, Trend trend, int position) {
            // Creation time is formatted with the pattern year-month-day hour:minute.
            holder.setText(R.id.tv_time, DateUtil.getDate(trend.getCreateTime(), "yyyy-MM-dd HH:mm"));
            // The event line is the text Trend.getActionStr returns for the action code, followed
            // by a space and the resource word.
            holder.setText(R.id.tv_event, Trend.getActionStr(trend.getAction()) + " 资源");
            ResourceFile resource = trend.getResource();
            // With no resource, the name is cleared rather than keeping the view's previous text.
            if (resource != null) {
                holder.setText(R.id.tv_resource_name, resource.getName());
            } else {
                holder.setText(R.id.tv_resource_name, "");
            }
        }
    }

    /**
     * Handles content type 0 with its own detail layout, showing the Ko's image and title.
     */
    public class ContentLcellDelegate implements ItemViewDelegate<Trend> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.fragment_dynamic_detail;
        }

        @Override
        public boolean isForViewType(Trend item, int position) {
            return item.getContentType() == 0;
        }

        @Override
        public void convert(ViewHolder holder, Trend trend, int position) {
            holder.setText(R.id.tv_time, DateUtil.getDate(trend.getCreateTime(), "yyyy-MM-dd HH:mm"));
            // Same event-line rule as for resources, but the word for the record's item is
            // appended with no space.
            holder.setText(R.id.tv_event, Trend.getActionStr(trend.getAction()) + "学习元");
            Ko ko = trend.getKo();
            // Without a Ko the image and title are not set at all, whereas the resource delegate
            // clears its name.
            if (ko != null) {
                ImageLoader.getInstance().load((ImageView) holder.getView(R.id.iv_image), ko.getImage());
                holder.setText(R.id.tv_achievements, ko.getTitle());
            }
        }
    }
}
