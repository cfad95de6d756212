/*
 * Shows a swipeable list of KoSituation groups, each with a title and its options drawn as
 * radio-style rows inside the group's LinearLayout. Tapping an option clears every option in its
 * group, checks the tapped one and rebuilds only that group's rows from the model. It then counts
 * checked options across all groups, and if the count equals the number of groups, it posts a
 * checked KoSituationOption on the default EventBus. getList later collects the ids of the checked
 * options.
 */
package cn.edu.pellazo.lcell.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.KoSituation;
import cn.edu.pellazo.lcell.entity.KoSituationOption;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SweepAdapter extends SwipeMenuAdapter<SweepAdapter.ViewHolder> implements View.OnClickListener {
    Context context;
    /**
     * This may be null for display, because getItemCount returns 0 in that case. getList, however,
     * needs it non-null, and also needs every group's option list to be non-null.
     */
    private List<KoSituation> mList;
    private onItemClickListener onItemClickListener = null;

    public SweepAdapter(Context context, List<KoSituation> list) {
        this.context = context;
        this.mList = list;
    }

    public void setOnItemClickListener(SweepAdapter.onItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.sweep_item_layout, null);
    }

    @Override
    public ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        ViewHolder viewHolder = new ViewHolder(realContentView);
        viewHolder.itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.itemView.setTag(position);
        final KoSituation koSituation = mList.get(position);
        if (koSituation.getTitle() != null && !koSituation.getTitle().equals("")) {
            holder.tvGroupTitle.setText(koSituation.getTitle());
        } else {
            holder.tvGroupTitle.setText("");
        }
        // With no options, groupView is cleared so a recycled row shows none.
        if (koSituation.getKoSituationOptions() != null && koSituation.getKoSituationOptions().size() > 0) {
            final LinearLayout groupView = holder.groupView;
            addChildView(koSituation, groupView);
        } else {
            holder.groupView.removeAllViews();
        }
    }

    /**
     * This rebuilds every option row of one group from the model's checked flags. The click
     * handler calls it again, so the icons refresh without notifying the adapter.
     */
    private void addChildView(final KoSituation koSituation, final LinearLayout groupView) {
        groupView.removeAllViews();
        for (int i = 0; i < koSituation.getKoSituationOptions().size(); i++) {
            final KoSituationOption koSituationOption = koSituation.getKoSituationOptions().get(i);
            View childView = LayoutInflater.from(context).inflate(R.layout.sweep_item_child_layout, null);
            LinearLayout llChildView = (LinearLayout) childView.findViewById(R.id.ll_child_root);
            final ImageView icTag = (ImageView) childView.findViewById(R.id.iv_radio);
            TextView tvContent = (TextView) childView.findViewById(R.id.tv_content);
            // The option's index is stored as a String, and the click handler parses it back to
            // find the option.
            llChildView.setTag("" + i);
            llChildView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag = (String) v.getTag();
                    for (int i = 0; i < koSituation.getKoSituationOptions().size(); i++) {
                        koSituation.getKoSituationOptions().get(i).setChecked(false);
                    }
                    // This runs after the clearing loop, which resets every option. If
                    // getKoSituationOptions returns the same list each time, koSituationOption is
                    // this very option and now reads false, so a tap always leaves it checked.
                    koSituation.getKoSituationOptions().get(Integer.parseInt(tag)).setChecked(!koSituationOption.isChecked());
                    addChildView(koSituation, groupView);
                    // Each checked option adds one entry, and groups with null options are skipped
                    // but still counted in mList.size(). For example, three groups with one
                    // checked option each give 3 == 3, so the event is posted.
                    List<Boolean> listBoo = new ArrayList<>();
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).getKoSituationOptions() == null) {
                            continue;
                        }
                        for (int j = 0; j < mList.get(i).getKoSituationOptions().size(); j++) {
                            if (mList.get(i).getKoSituationOptions().get(j).isChecked()) {
                                listBoo.add(true);
                            }
                        }
                    }
                    if (listBoo.size() == mList.size()) {
                        // The event is a fresh option with only checked set to true. EventBus
                        // subscribers receive it by the KoSituationOption type.
                        KoSituationOption koSituationOption = new KoSituationOption();
                        koSituationOption.setChecked(true);
                        EventBus.getDefault().post(koSituationOption);
                    }
                }
            });
            if (koSituationOption.isChecked()) {
                icTag.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_green));
            } else {
                icTag.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_gray));
            }
            // Empty or null content leaves the text as inflated, since each child view is newly
            // inflated.
            if (koSituationOption.getContent() != null && !koSituationOption.getContent().equals("")) {
                tvContent.setText("" + koSituationOption.getContent());
            }
            groupView.addView(childView);
        }
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public interface onItemClickListener {
        void onItemClick(View view, int postion);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvGroupTitle;
        LinearLayout groupView;

        public ViewHolder(View itemView) {
            super(itemView);
            tvGroupTitle = (TextView) itemView.findViewById(R.id.tv_group_title);
            groupView = (LinearLayout) itemView.findViewById(R.id.ll_root);
        }
    }


    /**
     * This returns the non-null ids of checked options, in group order and then option order. Each
     * group's option list must be non-null, because the loop calls size() on it without a check.
     */
    public List<Long> getList(){
        List<Long> listLong = new ArrayList<>();
        for(int i =0;i<mList.size();i++){
            for(int j = 0;j <mList.get(i).getKoSituationOptions().size();j++){
                if(mList.get(i).getKoSituationOptions().get(j).getId()!=null
                        && !mList.get(i).getKoSituationOptions().get(j).getId().equals("")
                        && mList.get(i).getKoSituationOptions().get(j).isChecked()){
                    listLong.add(mList.get(i).getKoSituationOptions().get(j).getId());
                }
            }
        }
        return listLong;
    }
}
