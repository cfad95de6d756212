/*
 * Connects PreviewWorkActivity to its layout. The constructor looks up each required view in
 * source, casts it and stores it in the matching target field, then sends clicks on the edit label
 * and the download row to target.onViewClick. unbind() reverses this: it clears every field,
 * detaches both click listeners and drops target so the views can be released. It may run only
 * once.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

import de.hdodenhof.circleimageview.CircleImageView;

import fm.jiecao.jcvideoplayer_lib.LCellVideoPlayer;

public class PreviewWorkActivity_ViewBinding<T extends PreviewWorkActivity> implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind(); a null value afterwards marks the binding as
     * spent.
     */
    protected T target;

    /**
     * Holds the tv_edit view so unbind() can remove its click listener.
     */
    private View view2131755596;

    /**
     * Holds the ll_download row for the same reason; this view gets a click listener but no field
     * in target.
     */
    private View view2131755600;

    /**
     * Each findRequired call throws if the id is missing from source or the view has another type,
     * and the quoted string names the field or method in that error. Fields are filled before any
     * listener is set, so onViewClick can use all of them.
     */
    public PreviewWorkActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.mWorkNameTv = finder.findRequiredViewAsType(source, R.id.tv_work_name, "field 'mWorkNameTv'", TextView.class);
        target.mPortraitCiv = finder.findRequiredViewAsType(source, R.id.civ_portrait, "field 'mPortraitCiv'", CircleImageView.class);
        target.mUsernameTv = finder.findRequiredViewAsType(source, R.id.tv_username, "field 'mUsernameTv'", TextView.class);
        target.mViewTv = finder.findRequiredViewAsType(source, R.id.tv_view, "field 'mViewTv'", TextView.class);
        target.mDownloadTv = finder.findRequiredViewAsType(source, R.id.tv_download, "field 'mDownloadTv'", TextView.class);
        target.mLvpWorkVideo = finder.findRequiredViewAsType(source, R.id.lvp_work_video, "field 'mLvpWorkVideo'", LCellVideoPlayer.class);
        target.mWorkFileTv = finder.findRequiredViewAsType(source, R.id.tv_work_file, "field 'mWorkFileTv'", TextView.class);
        target.mWorkImageIv = finder.findRequiredViewAsType(source, R.id.iv_work_image, "field 'mWorkImageIv'", ImageView.class);
        target.mPbProgress = finder.findRequiredViewAsType(source, R.id.pb_progress, "field 'mPbProgress'", ProgressBar.class);
        target.mDateTv = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'mDateTv'", TextView.class);
        target.mProgressLl = finder.findRequiredViewAsType(source, R.id.ll_progress, "field 'mProgressLl'", LinearLayout.class);
        target.mContinueDown = finder.findRequiredViewAsType(source, R.id.tv_continue_download, "field 'mContinueDown'", TextView.class);
        target.mProgressBar = finder.findRequiredViewAsType(source, R.id.pb_download_progress, "field 'mProgressBar'", ProgressBar.class);
        target.mStopDownload = finder.findRequiredViewAsType(source, R.id.iv_stop, "field 'mStopDownload'", ImageView.class);
        target.mDescripTv = finder.findRequiredViewAsType(source, R.id.tv_description_detail, "field 'mDescripTv'", TextView.class);
        // tv_edit is both a field and a click target, so it is fetched once untyped and then cast.
        // The field and the listener therefore refer to the same instance.
        View view = finder.findRequiredView(source, R.id.tv_edit, "field 'mEditTv' and method 'onViewClick'");
        target.mEditTv = finder.castView(view, R.id.tv_edit, "field 'mEditTv'", TextView.class);
        view2131755596 = view;
        // The debouncing listener ignores a tap that follows another too closely, so a double tap
        // does not run onViewClick twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_download, "method 'onViewClick'");
        view2131755600 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind() fails here, before it would dereference the view fields that were
        // already cleared below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mWorkNameTv = null;
        target.mPortraitCiv = null;
        target.mUsernameTv = null;
        target.mViewTv = null;
        target.mDownloadTv = null;
        target.mLvpWorkVideo = null;
        target.mWorkFileTv = null;
        target.mWorkImageIv = null;
        target.mPbProgress = null;
        target.mDateTv = null;
        target.mProgressLl = null;
        target.mContinueDown = null;
        target.mProgressBar = null;
        target.mStopDownload = null;
        target.mDescripTv = null;
        target.mEditTv = null;

        // The listeners are removed so the views no longer reach target through the anonymous
        // listener classes.
        view2131755596.setOnClickListener(null);
        view2131755596 = null;
        view2131755600.setOnClickListener(null);
        view2131755600 = null;

        this.target = null;
    }
}
