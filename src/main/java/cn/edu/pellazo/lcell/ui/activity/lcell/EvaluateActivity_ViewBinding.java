/*
 * Binds EvaluateActivity's list, title, evaluate text, pie chart, grid and rl2 container from
 * source, and sends clicks on the change and result texts to onViewClicked. Those two clickable
 * views are also kept in binding fields. This lets unbind remove their listeners before it clears
 * every target field and the target itself.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.view.MyExaListview;

import com.github.mikephil.charting.charts.PieChart;

public class EvaluateActivity_ViewBinding<T extends EvaluateActivity> implements Unbinder {
  protected T target;

  private View view2131689652;

  private View view2131689653;

  public EvaluateActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mListview = finder.findRequiredViewAsType(source, R.id.evaluate_lv, "field 'mListview'", MyExaListview.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvEvaluate = finder.findRequiredViewAsType(source, R.id.tv_evaluate, "field 'tvEvaluate'", TextView.class);
    // tv_change both fills tvChange and gets a listener, so it is found once as a plain View and
    // then cast. The string names both uses for the missing-view error.
    view = finder.findRequiredView(source, R.id.tv_change, "field 'tvChange' and method 'onViewClicked'");
    target.tvChange = finder.castView(view, R.id.tv_change, "field 'tvChange'", TextView.class);
    view2131689652 = view;
    // Both listeners call the same onViewClicked, which branches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_result, "field 'tvResult' and method 'onViewClicked'");
    target.tvResult = finder.castView(view, R.id.tv_result, "field 'tvResult'", TextView.class);
    view2131689653 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.piechart = finder.findRequiredViewAsType(source, R.id.piechart, "field 'piechart'", PieChart.class);
    target.gridView = finder.findRequiredViewAsType(source, R.id.gv_horizontal_gridview_line, "field 'gridView'", GridView.class);
    target.rl2 = finder.findRequiredViewAsType(source, R.id.rl2, "field 'rl2'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works only once: after the first call target is null, and any further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListview = null;
    target.tvTitle = null;
    target.tvEvaluate = null;
    target.tvChange = null;
    target.tvResult = null;
    target.piechart = null;
    target.gridView = null;
    target.rl2 = null;

    // Detaching the listeners before dropping the references stops a later click from reaching the
    // activity.
    view2131689652.setOnClickListener(null);
    view2131689652 = null;
    view2131689653.setOnClickListener(null);
    view2131689653 = null;

    this.target = null;
  }
}
