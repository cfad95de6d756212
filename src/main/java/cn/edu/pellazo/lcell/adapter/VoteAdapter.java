/*
 * Shows vote options as a list whose radio buttons mirror each option's voted flag, with a ticket
 * count and progress bar per option. Clicking an option toggles its flag through setDataChanged.
 * For "radio" votes it also clears every other flag, then rebinds the list. getVoteOk and
 * isVoted() read the resulting selection back. The constructor's isVoted and isOver flags only
 * decide whether tallies are shown.
 */
package cn.edu.pellazo.lcell.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.VoteItemActivity;

import java.util.ArrayList;
import java.util.List;

public class VoteAdapter extends BaseAdapter {
    private List<VoteItemActivity> list;
    private Context context;
    private String type;//投票类型
    private boolean isVoted;//该投票是否已经投过票了
    private boolean isOver;//该投票是否已经结束

    /**
     * 需要列表数据,投票类型,是否已经投过票以及该投票是否已结束
     *
     * @param list    列表数据
     * @param type    所投票类型
     * @param isVoted 此条投票记录是否已经投过票了
     * @param isOver  此投票是否已经结束
     */
    public VoteAdapter(Context context, List<VoteItemActivity> list, String type, boolean isVoted, boolean isOver) {
        this.context = context;
        this.list = list;
        this.type = type;
        this.isVoted = isVoted;
        this.isOver = isOver;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked for one.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final String type = this.type;

        // Recycled rows keep their ViewHolder in the view tag, so the findViewById lookups run
        // once per inflated view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vote_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.rb);
            viewHolder.pb = (ProgressBar) convertView.findViewById(R.id.pb);
            viewHolder.tvTotal = (TextView) convertView.findViewById(R.id.tv_total);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        VoteItemActivity itemActivity = list.get(position);
        viewHolder.radioButton.setText(itemActivity.getContent());
        viewHolder.radioButton.setChecked(itemActivity.isVoted());
        viewHolder.tvTotal.setText(itemActivity.getTickets() + "票");
        viewHolder.pb.setProgress((int) itemActivity.getTickets());
        //如果已投票或者已结束
        if (isVoted || isOver) {
            viewHolder.tvTotal.setVisibility(View.GONE);
            viewHolder.pb.setVisibility(View.GONE);
        } else {
            viewHolder.tvTotal.setVisibility(View.VISIBLE);
            viewHolder.pb.setVisibility(View.VISIBLE);
        }
        //如果已投票
        if (isVoted) {
            viewHolder.tvTotal.setVisibility(View.VISIBLE);
            viewHolder.pb.setVisibility(View.VISIBLE);
        } else {
            if (isOver) {
                viewHolder.tvTotal.setVisibility(View.VISIBLE);
                viewHolder.pb.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvTotal.setVisibility(View.GONE);
                viewHolder.pb.setVisibility(View.GONE);
            }
        }

        if (type.equals("radio")) {
        } else if (type.equals("checkbox")) {
        }
        // The listener is replaced on every bind so a recycled view acts on the position it now
        // shows.
        viewHolder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用控件的选择方法
                setDataChanged(position, type);
            }
        });
        return convertView;
    }

    public void setDataChanged(int position, String type) {
        // The toggle happens first. In a radio vote, tapping the checked option unchecks it and
        // leaves nothing chosen. Tapping B while A is checked sets B and then clears A.
        list.get(position).setVoted(!list.get(position).isVoted());//切换所点击项目的选中状态
        // For any type other than "radio", the other options keep their flags, so several can be
        // selected at once.
        if (type.equals("radio")) {//如果为单选
            for (int i = 0; i < list.size(); i++) {
                if (position != i) {
                    list.get(i).setVoted(false);
                }
            }
        }
        // Rebinding redraws every row so the radio buttons match the flags again.
        notifyDataSetChanged();
    }

    /**
     * Collects the ids of flagged options in list order; an empty result means nothing is chosen.
     */
    public List<String> getVoteOk() {
        List<String> listStr = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isVoted()) {
                listStr.add(list.get(i).getId());
            }
        }
        return listStr;
    }

    /**
     * 是否有已选择的项目
     */
    public boolean isVoted() {
        // Unlike the isVoted field, which is fixed at construction, this scans the current flags
        // and returns true at the first flagged option.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isVoted()) {
                return true;
            }
        }
        return false;
    }

    class ViewHolder {
        ProgressBar pb;
        RadioButton radioButton;
        TextView tvTotal;
    }
}
