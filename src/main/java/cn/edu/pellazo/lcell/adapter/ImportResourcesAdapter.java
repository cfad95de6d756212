/*
 * Binds the list used to import resources, where each MainItem row is a header, a content row or a
 * resource row, matched by contentType. Selection is kept in the boolean array choiceState,
 * indexed by adapter position: the constructor clears it, onBindViewHolder grows it before each
 * bind, and the content and resource delegates read it to show a pressed or unpressed check icon.
 * Tapping a content row's check flips only that row's state and icons. Tapping a resource row's
 * check flips its state, posts a ChoiceAllEntity on the default EventBus saying whether every
 * resource row is now chosen, then calls notifyDataSetChanged.
 */
package cn.edu.pellazo.lcell.adapter;

import android.content.Context;
import android.view.View;

import cn.edu.pellazo.common.recyclerview.MultiItemTypeAdapter;
import cn.edu.pellazo.common.recyclerview.base.ItemViewDelegate;
import cn.edu.pellazo.common.recyclerview.base.ViewHolder;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.MainItem;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @description: “引入新资源”页面的adapter
 */
public class ImportResourcesAdapter extends MultiItemTypeAdapter<MainItem> {
    /**
     * Sized when the field initialiser runs and grown in onBindViewHolder when the list has grown;
     * entries are indexed by adapter position.
     */
    public boolean choiceState[] = new boolean[getItemCount()];// 资源是否选中

    public ImportResourcesAdapter(Context context, List<MainItem> datas) {
        // initChoiceState writes one false per entry of getDatas(). It relies on choiceState
        // having already been sized from getItemCount() by the field initialiser, which runs after
        // super returns and before this line.
        super(context, datas);
        initChoiceState(getDatas(), false);

        addItemViewDelegate(new HeaderItemDelegate());
        addItemViewDelegate(new ContentLcellDelegate());
        addItemViewDelegate(new ResourceDelegate());
    }

    /**
     * Same lookup as HomeAdapter.getTypeStr without the "td" case, so "td" yields an empty string
     * here. A null argument throws, as any switch on a null String does.
     */
    private String getTypeStr(String resourceType) {
        String type = "";
        switch (resourceType) {
            case "paras":
                type = "段落";
                break;
            case "wk":
                type = "微课";
                break;
            case "bk":
                type = "备课";
                break;
            case "tk":
                type = "听课";
                break;
        }
        return type;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // When items were added after construction, Arrays.copyOf extends the array with false
        // entries, so new rows start unchosen and earlier choices keep their indexes. For example,
        // 5 states and 8 items give an 8-entry array whose last three entries are false. A shorter
        // list leaves the array unchanged.
        if (choiceState.length < getItemCount()) {
            choiceState = Arrays.copyOf(choiceState, getItemCount());
        }
        // The array is grown before the base bind runs, so choiceState[position] is already in
        // range when the delegates read it.
        super.onBindViewHolder(holder, position);
    }

    private void initChoiceState(List<MainItem> list, boolean state) {
        // Only the first list.size() entries are written and the array is not resized, so list
        // must be no longer than choiceState.
        for (int i = 0; i < list.size(); i++) {
            choiceState[i] = state;
        }
    }

    /**
     * 判断资源是否被全部选中
     *
     * @param allList
     * @return
     */
    private boolean isChoiceAll(List<MainItem> allList) {
        // Only TYPE_RESOURCE rows count. Headers and content rows are passed over whatever their
        // state, so an empty list, or one with no resource rows, returns true. For example,
        // [header, resource(true), resource(false)] returns false at index 2. Indexes of allList
        // must line up with choiceState positions.
        for (int i = 0; i < allList.size(); i++) {
            if (allList.get(i).getContentType() == MainItem.TYPE_RESOURCE && !choiceState[i]) return false;
        }
        return true;
    }

    /**
     * 头布局
     */
    private class HeaderItemDelegate implements ItemViewDelegate<MainItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_list_home_header;
        }

        @Override
        public boolean isForViewType(MainItem item, int position) {
            return item.getContentType() == MainItem.TYPE_TITLE;
        }

        @Override
        public void convert(ViewHolder holder, MainItem mainItem, int position) {
            // Picks its icon the same way as the home header but from the unselected drawables,
            // and additionally sets tv_search_more visible on every bind.
            if (holder != null) {
                int resId = R.drawable.ic_lcell_unselected;
                switch (mainItem.getType()) {
                    case 0:
                        resId = R.drawable.ic_lcell_unselected;
                        break;
                    case 1:
                        resId = R.drawable.ic_kg_unselected;
                        break;
                    case 2:
                        resId = R.drawable.ic_resource_unselected;
                        break;
                }
                holder.setImageResource(R.id.iv_header_image, resId);
                holder.setText(R.id.tv_title, mainItem.getTitle());
                holder.setVisible(R.id.tv_search_more, true);
            }
        }
    }

    /**
     * 知识串、知识点
     */
    private class ContentLcellDelegate implements ItemViewDelegate<MainItem> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_list_lcell;
        }

        @Override
        public boolean isForViewType(MainItem item, int position) {
            return item.getContentType() == MainItem.TYPE_CONTENT;
        }

        @Override
        public void convert(ViewHolder holder, MainItem mainItem, int position) {
            //content
            if (mainItem.getType() == 1) {
                holder.setText(R.id.tv_content, mainItem.getTitle());
            } else {
                holder.setText(R.id.tv_content, mainItem.getTitle());
            }
            //thumb
            ImageLoader.getInstance().load((CircleImageView) holder.getView(R.id.iv_thumb), mainItem.getThumb());
            // The two check icons are set as opposites of choiceState[position], so exactly one of
            // them is visible after each bind.
            holder.setVisible(R.id.iv_check_unpress, !choiceState[position]);
            holder.setVisible(R.id.iv_check_press, choiceState[position]);
            // The check toggle swaps view visibility and records the choice in choiceState, so
            // it survives a rebind of the holder.
            holder.setOnClickListener(R.id.iv_check_unpress, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured when this row was bound. The click writes to
                    // that index and swaps the icons directly, without notifying the adapter or
                    // posting a ChoiceAllEntity.
                    choiceState[position] = true;
                    holder.setVisible(R.id.iv_check_unpress, false);
                    holder.setVisible(R.id.iv_check_press, true);
                }
            });
            holder.setOnClickListener(R.id.iv_check_press, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choiceState[position] = false;
                    holder.setVisible(R.id.iv_check_unpress, true);
                    holder.setVisible(R.id.iv_check_press, false);
                }
            });
        }
    }

    /**
     * 全选状态事件实体
     */
    private class ChoiceAllEntity {
        /**
         * Holds the result of isChoiceAll at the moment of posting: true when every resource row
         * in the list is chosen.
         */
        private boolean choiceState;

        ChoiceAllEntity(boolean choiceState) {
            this.choiceState = choiceState;
        }

        public void setChoiceState(boolean choiceState) {
            this.choiceState = choiceState;
        }

        public boolean isChoiceState() {
            return choiceState;
        }
    }

    /**
     * 资源
     */
    private class ResourceDelegate implements ItemViewDelegate<MainItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_list_resource_home;
        }

        @Override
        public boolean isForViewType(MainItem item, int position) {
            return item.getContentType() == MainItem.TYPE_RESOURCE;
        }

        @Override
        public void convert(ViewHolder holder, MainItem mainItem, int position) {
            holder.setText(R.id.tv_title, mainItem.getTitle());
            holder.setText(R.id.tv_date, DateUtil.getDate(mainItem.getCreate(), "yyyy.MM.dd"));
            // A true state shows the pressed icon and a false state shows the unpressed one.
            if (choiceState[position]) {
                holder.setVisible(R.id.iv_check_unpress, false);
                holder.setVisible(R.id.iv_check_press, true);
            } else {
                holder.setVisible(R.id.iv_check_unpress, true);
                holder.setVisible(R.id.iv_check_press, false);
            }
            // One listener serves both icons, so tapping either one flips the state. The icons are
            // not changed here; they follow from notifyDataSetChanged, which rebinds rows from
            // choiceState.
            View.OnClickListener toggle = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choiceState[position] = !choiceState[position];
                    //判断资源是否被全部选中，并传递全选状态的同步事件
                    EventBus.getDefault().post(new ChoiceAllEntity(isChoiceAll(getDatas())));
                    notifyDataSetChanged();
                }
            };
            holder.setOnClickListener(R.id.iv_check_unpress, toggle);
            holder.setOnClickListener(R.id.iv_check_press, toggle);
        }
    }
}
