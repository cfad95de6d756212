/*
 * Feeds an expandable list with a two-level evaluation scheme, where each group is a top-level
 * weighted item and its children are sub-items. The constructor takes the items from the result's
 * scheme when that chain is present, and otherwise uses the list argument. With no result, the
 * rows show each weight as a percentage. With a result, they show earned points over possible
 * points, and child scores are scaled by both the child weight and the parent group's weight. Both
 * row views reuse recycled views through a ViewHolder kept in the view tag.
 */
package cn.edu.pellazo.lcell.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.EvaluationResult;
import cn.edu.pellazo.lcell.entity.EvaluationSchemeWeight;
import cn.edu.pellazo.lcell.utils.StringUtils;

import java.util.List;

public class EvaluateExAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<EvaluationSchemeWeight> list;
    /**
     * A null value selects the plain scheme display. A non-null value switches both row views to
     * score display and can also supply the items in the constructor.
     */
    private EvaluationResult myResult;

    public EvaluateExAdapter(Context context, List<EvaluationSchemeWeight> list, EvaluationResult myResult) {
        this.context = context;
        this.myResult = myResult;
        if(myResult != null && myResult.getScheme() != null && myResult.getScheme().getItems() != null){
            this.list = myResult.getScheme().getItems();
        } else {
            this.list = list;
        }
    }

    @Override
    public int getGroupCount() {
        return (list != null && list.size() > 0) && list.size() > 0 ? list.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Positions at or past the end of the list, null groups and groups without children all
        // count as having no children.
        return groupPosition < list.size() ? (list.get(groupPosition) != null && list.get(groupPosition).getChildren() != null ? list.get(groupPosition).getChildren().size() : 0) : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_eva_group, null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvTotal = (TextView) convertView.findViewById(R.id.tv_total);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        EvaluationSchemeWeight evaluationSchemeWeight = list.get(groupPosition);
        if (myResult == null) {
            viewHolder.tvName.setText(evaluationSchemeWeight.getName());
            viewHolder.tvTotal.setText(StringUtils.getDoubleDecimalFormat(evaluationSchemeWeight.getWeight()) + "%");
        } else {
            viewHolder.tvName.setText(evaluationSchemeWeight.getName());
            // The group score is read from the result by item id, treated as out of 100 and scaled
            // by the weight. For example, score 80 with weight 30 gives 80 * 30 / 100 = 24, shown
            // as 24 over 30.
            double a = myResult.getItemScores().get(evaluationSchemeWeight.getId()) * evaluationSchemeWeight.getWeight() / 100;
            viewHolder.tvTotal.setText(StringUtils.getDoubleDecimalFormat(a) + "/" + StringUtils.getDoubleDecimalFormat(evaluationSchemeWeight.getWeight()));
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_eva_child, null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvTotal = (TextView) convertView.findViewById(R.id.tv_total);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        EvaluationSchemeWeight evaluationSchemeWeight = list.get(groupPosition).getChildren().get(childPosition);
        if (myResult == null) {
            // For "learning_time" children the weight holds a minimum number of minutes rather
            // than a percentage. The name therefore gets a minimum-minutes phrase with the weight
            // cut to an int, and the total column is left blank.
            if (evaluationSchemeWeight.getType().equals("learning_time")) {
                viewHolder.tvName.setText(evaluationSchemeWeight.getName() + "不少于" + (int) evaluationSchemeWeight.getWeight() + "分钟");
                viewHolder.tvTotal.setText("");
            } else {
                viewHolder.tvName.setText(evaluationSchemeWeight.getName());
                viewHolder.tvTotal.setText(StringUtils.getDoubleDecimalFormat(evaluationSchemeWeight.getWeight()) + "%");
            }
        } else {
            // Learning-time children get the same label as in the scheme display and show no score
            // even when a result is present.
            if (evaluationSchemeWeight.getType().equals("learning_time")) {
                viewHolder.tvName.setText(evaluationSchemeWeight.getName() + "不少于" + (int) evaluationSchemeWeight.getWeight() + "分钟");
                viewHolder.tvTotal.setText("");
            } else {
                viewHolder.tvName.setText(evaluationSchemeWeight.getName());
                // For example, score 90, child weight 50 and group weight 40 give a = 4500, o =
                // 4500 * 40 / 10000 = 18 and oo = 50 * 40 / 100 = 20, shown as 18 over 20.
                double a = myResult.getItemScores().get(evaluationSchemeWeight.getId()) * evaluationSchemeWeight.getWeight();
                double o = a * list.get(groupPosition).getWeight() / 10000;//乘以一级的重要度
                double aa = evaluationSchemeWeight.getWeight();
                double oo = aa * list.get(groupPosition).getWeight() / 100;//乘以一级的重要度
                viewHolder.tvTotal.setText(StringUtils.getDoubleDecimalFormat(o) + "/" + StringUtils.getDoubleDecimalFormat(oo));
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Stored as the view tag; the group and child layouts both fill the same two fields.
     */
    class ViewHolder {
        private TextView tvName, tvTotal;
    }
}
