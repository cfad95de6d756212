/*
 * Finds each annotated view of AllCommentResActivity by id, casts it and assigns it straight to
 * the activity's field. It also attaches debounced click listeners to the commit button and the
 * reply icon, and both forward to onViewClicked. unbind undoes all of this by nulling the fields
 * and detaching the listeners, and it may run only once.
 */
package cn.edu.pellazo.lcell.ui.activity.resourcemain;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.common.widget.CustomEmptyView;
import cn.edu.pellazo.lcell.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AllCommentResActivity_ViewBinding<T extends cn.edu.pellazo.lcell.ui.activity.resourcemain.AllCommentResActivity> implements Unbinder {
    /**
     * Set to null by unbind, which then serves as the marker that the bindings are cleared.
     */
    protected T target;

    /**
     * The clickable views are kept so unbind can remove their listeners.
     */
    private View btnResCommitView;

    private View ivReplyView;

    public AllCommentResActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        // A required lookup fails, and names the field in its error, when the id is missing or the
        // view has the wrong type.
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_all_comment, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mEmpty = finder.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", CustomEmptyView.class);
        target.mEtReply = finder.findRequiredViewAsType(source, R.id.et_reply, "field 'mEtReply'", EditText.class);
        target.mRlReplyContainer = finder.findRequiredViewAsType(source, R.id.rl_reply_container, "field 'mRlReplyContainer'", RelativeLayout.class);
        View view;
        // The commit button is both a bound field and a click source, so it is found once, cast
        // for the field and reused for the listener.
        view = finder.findRequiredView(source, R.id.btn_res_commit, "field 'mCommitBtn' and method 'onViewClicked'");
        target.mCommitBtn = finder.castView(view, R.id.btn_res_commit, "field 'mCommitBtn'", Button.class);
        btnResCommitView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding the click to
        // the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mResRate = finder.findRequiredViewAsType(source, R.id.rb_resource_rate, "field 'mResRate'", RatingBar.class);
        target.mResEt = finder.findRequiredViewAsType(source, R.id.et_res_commit, "field 'mResEt'", EditText.class);
        target.mCheckBoxCb = finder.findRequiredViewAsType(source, R.id.cb_res_comment, "field 'mCheckBoxCb'", CheckBox.class);
        target.mResCommentLl = finder.findRequiredViewAsType(source, R.id.ll_resource_comment, "field 'mResCommentLl'", LinearLayout.class);
        // The reply icon has a click binding only, so no field is assigned for it.
        view = finder.findRequiredView(source, R.id.iv_reply, "method 'onViewClicked'");
        ivReplyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws rather than clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.mEmpty = null;
        target.mEtReply = null;
        target.mRlReplyContainer = null;
        target.mCommitBtn = null;
        target.mResRate = null;
        target.mResEt = null;
        target.mCheckBoxCb = null;
        target.mResCommentLl = null;

        // Clearing the listeners drops the views' references to the activity.
        btnResCommitView.setOnClickListener(null);
        btnResCommitView = null;

        ivReplyView.setOnClickListener(null);
        ivReplyView = null;

        this.target = null;
    }
}
