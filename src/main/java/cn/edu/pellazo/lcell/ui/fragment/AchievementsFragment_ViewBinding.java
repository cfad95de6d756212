/*
 * Holds the view lookups for AchievementsFragment. The constructor finds each view by its resource
 * id in source, casts it to the declared type and assigns it to the matching field of target.
 * unbind later sets every one of those fields back to null. Both halves list the same fields, so
 * adding or removing a bound view means changing both. The instance keeps the target only until
 * unbind, which is what makes a second unbind call fail.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

// Generated code from Butter Knife. Do not modify!
public class AchievementsFragment_ViewBinding<T extends AchievementsFragment> implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind sets it to null, and that null marks the
   * bindings as cleared.
   */
  protected T target;

  /**
   * source is the root view given to ButterKnife.bind. Lookups run in field order, and a missing
   * id or a view of another class stops construction with an exception that names the field
   * through the description string.
   */
  public AchievementsFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Header views: the image, the row that AchievementsFragment opens the detail screen from, and
    // a frame container.
    target.ivAchievements = finder.findRequiredViewAsType(source, R.id.iv_achievements, "field 'ivAchievements'", ImageView.class);
    target.rlMyAchievements = finder.findRequiredViewAsType(source, R.id.rl_my_achievements, "field 'rlMyAchievements'", RelativeLayout.class);
    target.flAch2 = finder.findRequiredViewAsType(source, R.id.fl_ach2, "field 'flAch2'", FrameLayout.class);
    // First block: three buttons, then number and label pairs for upload, establish and
    // cooperation, repeated for the suffixes none, 2 and 3.
    target.btnUpload = finder.findRequiredViewAsType(source, R.id.btn_upload, "field 'btnUpload'", Button.class);
    target.btnEstablish = finder.findRequiredViewAsType(source, R.id.btn_establish, "field 'btnEstablish'", Button.class);
    target.btnCooperation = finder.findRequiredViewAsType(source, R.id.btn_cooperation, "field 'btnCooperation'", Button.class);
    target.tvUploadNumber = finder.findRequiredViewAsType(source, R.id.tv_upload_number, "field 'tvUploadNumber'", TextView.class);
    target.tvUploadWhat = finder.findRequiredViewAsType(source, R.id.tv_upload_what, "field 'tvUploadWhat'", TextView.class);
    target.tvEstablishNumber = finder.findRequiredViewAsType(source, R.id.tv_establish_number, "field 'tvEstablishNumber'", TextView.class);
    target.tvEstablishWhat = finder.findRequiredViewAsType(source, R.id.tv_establish_what, "field 'tvEstablishWhat'", TextView.class);
    target.tvCooperationNumber = finder.findRequiredViewAsType(source, R.id.tv_cooperation_number, "field 'tvCooperationNumber'", TextView.class);
    target.tvCooperationWhat = finder.findRequiredViewAsType(source, R.id.tv_cooperation_what, "field 'tvCooperationWhat'", TextView.class);
    target.tvUploadNumber2 = finder.findRequiredViewAsType(source, R.id.tv_upload_number2, "field 'tvUploadNumber2'", TextView.class);
    target.tvUploadWhat2 = finder.findRequiredViewAsType(source, R.id.tv_upload_what2, "field 'tvUploadWhat2'", TextView.class);
    target.tvEstablishNumber2 = finder.findRequiredViewAsType(source, R.id.tv_establish_number2, "field 'tvEstablishNumber2'", TextView.class);
    target.tvEstablishWhat2 = finder.findRequiredViewAsType(source, R.id.tv_establish_what2, "field 'tvEstablishWhat2'", TextView.class);
    target.tvCooperationNumber2 = finder.findRequiredViewAsType(source, R.id.tv_cooperation_number2, "field 'tvCooperationNumber2'", TextView.class);
    target.tvCooperationWhat2 = finder.findRequiredViewAsType(source, R.id.tv_cooperation_what2, "field 'tvCooperationWhat2'", TextView.class);
    target.tvUploadNumber3 = finder.findRequiredViewAsType(source, R.id.tv_upload_number3, "field 'tvUploadNumber3'", TextView.class);
    target.tvUploadWhat3 = finder.findRequiredViewAsType(source, R.id.tv_upload_what3, "field 'tvUploadWhat3'", TextView.class);
    target.tvEstablishNumber3 = finder.findRequiredViewAsType(source, R.id.tv_establish_number3, "field 'tvEstablishNumber3'", TextView.class);
    target.tvEstablishWhat3 = finder.findRequiredViewAsType(source, R.id.tv_establish_what3, "field 'tvEstablishWhat3'", TextView.class);
    target.tvCooperationNumber3 = finder.findRequiredViewAsType(source, R.id.tv_cooperation_number3, "field 'tvCooperationNumber3'", TextView.class);
    target.tvCooperationWhat3 = finder.findRequiredViewAsType(source, R.id.tv_cooperation_what3, "field 'tvCooperationWhat3'", TextView.class);
    // Second block, same shape: three buttons, then release, studying and join pairs for the
    // suffixes none, 2 and 3.
    target.btnRelease = finder.findRequiredViewAsType(source, R.id.btn_release, "field 'btnRelease'", Button.class);
    target.btnStudying = finder.findRequiredViewAsType(source, R.id.btn_studying, "field 'btnStudying'", Button.class);
    target.btnJoin = finder.findRequiredViewAsType(source, R.id.btn_join, "field 'btnJoin'", Button.class);
    target.tvReleaseNumber = finder.findRequiredViewAsType(source, R.id.tv_release_number, "field 'tvReleaseNumber'", TextView.class);
    target.tvReleaseWhat = finder.findRequiredViewAsType(source, R.id.tv_release_what, "field 'tvReleaseWhat'", TextView.class);
    target.tvStudyingNumber = finder.findRequiredViewAsType(source, R.id.tv_studying_number, "field 'tvStudyingNumber'", TextView.class);
    target.tvStudyingWhat = finder.findRequiredViewAsType(source, R.id.tv_studying_what, "field 'tvStudyingWhat'", TextView.class);
    target.tvJoinNumber = finder.findRequiredViewAsType(source, R.id.tv_join_number, "field 'tvJoinNumber'", TextView.class);
    target.tvJoinWhat = finder.findRequiredViewAsType(source, R.id.tv_join_what, "field 'tvJoinWhat'", TextView.class);
    target.tvReleaseNumber2 = finder.findRequiredViewAsType(source, R.id.tv_release_number2, "field 'tvReleaseNumber2'", TextView.class);
    target.tvReleaseWhat2 = finder.findRequiredViewAsType(source, R.id.tv_release_what2, "field 'tvReleaseWhat2'", TextView.class);
    target.tvStudyingNumber2 = finder.findRequiredViewAsType(source, R.id.tv_studying_number2, "field 'tvStudyingNumber2'", TextView.class);
    target.tvStudyingWhat2 = finder.findRequiredViewAsType(source, R.id.tv_studying_what2, "field 'tvStudyingWhat2'", TextView.class);
    target.tvJoinNumber2 = finder.findRequiredViewAsType(source, R.id.tv_join_number2, "field 'tvJoinNumber2'", TextView.class);
    target.tvJoinWhat2 = finder.findRequiredViewAsType(source, R.id.tv_join_what2, "field 'tvJoinWhat2'", TextView.class);
    target.tvReleaseNumber3 = finder.findRequiredViewAsType(source, R.id.tv_release_number3, "field 'tvReleaseNumber3'", TextView.class);
    target.tvReleaseWhat3 = finder.findRequiredViewAsType(source, R.id.tv_release_what3, "field 'tvReleaseWhat3'", TextView.class);
    target.tvStudyingNumber3 = finder.findRequiredViewAsType(source, R.id.tv_studying_number3, "field 'tvStudyingNumber3'", TextView.class);
    target.tvStudyingWhat3 = finder.findRequiredViewAsType(source, R.id.tv_studying_what3, "field 'tvStudyingWhat3'", TextView.class);
    target.tvJoinNumber3 = finder.findRequiredViewAsType(source, R.id.tv_join_number3, "field 'tvJoinNumber3'", TextView.class);
    target.tvJoinWhat3 = finder.findRequiredViewAsType(source, R.id.tv_join_what3, "field 'tvJoinWhat3'", TextView.class);
    // The title view is bound last; AchievementsFragment sets its text by whether the shown user
    // is the signed-in one.
    target.mAchieveTitle = finder.findRequiredViewAsType(source, R.id.tv_achievements, "field 'mAchieveTitle'", TextView.class);
  }

  @Override public void unbind() {
    // Copies the target into a local so the check and all the nulling below use one reference.
    T target = this.target;
    // Calling unbind twice throws here, since the first call already set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the fragment's references to views of a destroyed hierarchy, so
    // those views can be collected while the fragment itself lives on.
    target.ivAchievements = null;
    target.rlMyAchievements = null;
    target.flAch2 = null;
    target.btnUpload = null;
    target.btnEstablish = null;
    target.btnCooperation = null;
    target.tvUploadNumber = null;
    target.tvUploadWhat = null;
    target.tvEstablishNumber = null;
    target.tvEstablishWhat = null;
    target.tvCooperationNumber = null;
    target.tvCooperationWhat = null;
    target.tvUploadNumber2 = null;
    target.tvUploadWhat2 = null;
    target.tvEstablishNumber2 = null;
    target.tvEstablishWhat2 = null;
    target.tvCooperationNumber2 = null;
    target.tvCooperationWhat2 = null;
    target.tvUploadNumber3 = null;
    target.tvUploadWhat3 = null;
    target.tvEstablishNumber3 = null;
    target.tvEstablishWhat3 = null;
    target.tvCooperationNumber3 = null;
    target.tvCooperationWhat3 = null;
    target.btnRelease = null;
    target.btnStudying = null;
    target.btnJoin = null;
    target.tvReleaseNumber = null;
    target.tvReleaseWhat = null;
    target.tvStudyingNumber = null;
    target.tvStudyingWhat = null;
    target.tvJoinNumber = null;
    target.tvJoinWhat = null;
    target.tvReleaseNumber2 = null;
    target.tvReleaseWhat2 = null;
    target.tvStudyingNumber2 = null;
    target.tvStudyingWhat2 = null;
    target.tvJoinNumber2 = null;
    target.tvJoinWhat2 = null;
    target.tvReleaseNumber3 = null;
    target.tvReleaseWhat3 = null;
    target.tvStudyingNumber3 = null;
    target.tvStudyingWhat3 = null;
    target.tvJoinNumber3 = null;
    target.tvJoinWhat3 = null;
    target.mAchieveTitle = null;

    // Cleared last, after all fields, so the guard above fires on any later call.
    this.target = null;
  }
}
