/*
 * Loads one Ko item and drives its detail screen. loadData fetches it on an IO thread, stores it
 * in mKo, and on the main thread fills in the title, creator, score, tags and the join and
 * favorite states. loadComment separately fetches the total comment count and a first batch of
 * comments. The action methods comment, favorite, join and commentPlan do nothing until mKo is
 * set. When a join or favorite request succeeds, it updates the button or icon, mKo and the
 * isJoinded or isFav flag together, so the next tap sends the opposite request.
 */
package cn.edu.pellazo.lcell.detail;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.edu.pellazo.lcell.MyApp;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseContentActivity;
import cn.edu.pellazo.lcell.dialog.HintDialog;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.entity.lcell.Ko;
import cn.edu.pellazo.lcell.entity.lcell.KoComment;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.LCellService;
import cn.edu.pellazo.lcell.ui.activity.lcell.AllCommentActivity;
import cn.edu.pellazo.lcell.ui.activity.lcell.CommentActivity;
import cn.edu.pellazo.lcell.ui.activity.lcell.EvaluateActivity;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.ImageLoader;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * mKo stays null until loadData's request succeeds, and the action methods treat that null as the
 * signal to do nothing.
 */
public class LCellContentStrategy extends ContentInflateStrategy<Ko> {

    private Ko mKo;

    public LCellContentStrategy(Context context) {
        super(context);
    }

    @Override
    public void loadData(final BaseContentActivity context, String contentId) {
        // bindToLifecycle ties the subscription to the activity. subscribeOn runs the request on
        // the IO scheduler, and observeOn delivers onNext and onError on the main thread, where
        // views may be touched.
        RetrofitClient.createApi(LCellService.class).getLcell(contentId)
                .compose(context.<Ko>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Ko>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure only shows a toast, so mKo stays null and the actions stay
                        // inert.
                        ToastUtil.getInstance().showToast("加载失败");
                    }

                    @Override
                    public void onNext(Ko ko) {
                        // mKo must be assigned before inflateContent runs, because inflateContent
                        // reads the join and favorite state from mKo rather than from its
                        // argument.
                        mKo = ko;
                        inflateContent(ko);
                        if (ko.getLabel() != null) {
                            // A label such as "java,android" splits into two tags, and a null
                            // label skips tag inflation entirely.
                            String[] tags = ko.getLabel().split(",");
                            inflateTag(tags, context);
                        }
                    }
                });
    }

    @Override
    public void inflateContent(Ko content) {
        // The int cast drops any fractional part of the score before it is shown with its suffix.
        int point = (int) content.getPoint();
        setText(R.id.tv_create_time, DateUtil.getDate(content.getCreateTime(), "yyyy-MM-dd"));
        setText(R.id.tv_title, content.getTitle());

        // With no creator, the creator name and portrait views keep whatever they already held.
        if (content.getCreator() != null) {
            String name = content.getCreator().getRealname();
            // The name falls back from real name to nickname to username, and TextUtils.isEmpty
            // treats null and empty alike; if all three are empty, that empty value is shown.
            if (TextUtils.isEmpty(name)) {
                name = content.getCreator().getNickname();
            }
            if (TextUtils.isEmpty(name)) {
                name = content.getCreator().getUsername();
            }
            setText(R.id.tv_creator, name);

            ImageLoader.getInstance().load((CircleImageView) getView(R.id.iv_portrait),
                    content.getCreator().getPhotoUrl());
        }


        setText(R.id.tv_score, String.valueOf(point) + "分");

        // These lines seed the toggle flags from the loaded item so that join() and favorite()
        // pick the right request on the first tap.
        isJoinded = mKo.isJoined();
        changeJoinBtnStatus(mKo.isJoined());

        isFav = mKo.isFavorite();
        changeFavIcon(isFav);
    }

    @Override
    public void loadComment(final BaseContentActivity context, String contentId,
                            final LinearLayout container) {
        // The map step sits before observeOn, so KoComment.transformUser runs on the IO thread and
        // the subscriber receives the already transformed page.
        RetrofitClient.createApi(LCellService.class)
                .getComments(contentId, "tree", 1, 3)
                .compose(context.<Page<KoComment>>bindToLifecycle())
                .map(new Func1<Page<KoComment>, Page<KoComment>>() {
                    @Override
                    public Page<KoComment> call(Page<KoComment> kcPage) {
                        KoComment.transformUser(kcPage);
                        return kcPage;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Page<KoComment>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are ignored here, which leaves the comment count and the container
                    // untouched.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Page<KoComment> kcPage) {
                        String commentNum;
                        // Totals are capped for display: 150 shows as "99+", while 99 shows as
                        // "99".
                        if (kcPage.getTotalElements() > 99) {
                            commentNum = "99+";
                        } else {
                            commentNum = String.valueOf(kcPage.getTotalElements());
                        }
                        setText(R.id.tv_comments, commentNum);
                        // Each returned comment is appended to the container in page order at
                        // level 0.
                        for (int i = 0; i < kcPage.getContent().size(); i++) {
                            inflateComment(container, kcPage.getContent().get(i), context, 0);
                        }
                    }
                });
    }


    @Override
    public void comment() {
        if (mKo != null) {
            User creator = mKo.getCreator();
            // The creator may comment without joining, while anyone else must have joined first or
            // gets a hint dialog. TextUtils.equals is null-safe, so a missing user id simply fails
            // the creator check.
            if (creator != null && TextUtils.equals(Utils.getUserId(mContext), creator.getId())) {
                CommentActivity.start(mContext, mKo.getId(), CommentActivity.TYPE_KO);
            } else if (mKo.isJoined()){
                CommentActivity.start(mContext, mKo.getId(), CommentActivity.TYPE_KO);
            }else {
                HintDialog.showDialog(mContext,"请先加入学习");
            }

        }
    }

    @Override
    public void download() {

    }

    @Override
    public void favorite() {
        if (mKo != null) {
            // The isFav flag chooses the request; inflateContent seeds it and the request
            // callbacks keep it in step.
            if (!isFav) {
                favoriteRequest();
            } else {
                unFavoriteRequest();
            }
        }

    }

    @Override
    public void moreComment(String contentId) {
        // Opens the full comment list with the same Ko type tag that comment() uses.
        AllCommentActivity.start(mContext, contentId, CommentActivity.TYPE_KO);
    }

    /**
     * Like favorite and comment, this waits for mKo, which the join replies write to.
     */
    @Override
    public void join() {
        if (mKo == null) {
            return;
        }
        if (!isJoinded) {
            requestJoin();
        } else {
            requestUnJoin();
        }
    }

    private void requestJoin() {
        // getContentId supplies the id. Retrofit's enqueue runs the call in the background and, on
        // Android, delivers the callback on the main thread, so the button can be changed
        // directly.
        RetrofitClient.createApi(LCellService.class).join(getContentId())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Button text, mKo and the flag change together and only on success, so a
                        // failed join leaves all three as they were.
                        if (response.isSuccessful()) {
                            changeJoinBtnStatus(true);
                            mKo.setJoined(true);
                            isJoinded = true;
                        } else {
                            // A 403 gets its own toast about the user's own item, while any other
                            // status and any network failure get the generic join-failed toast.
                            if (response.code() == 403) {
                                ToastUtil.getInstance().showToast("无法加入自己创建的学习元");
                            } else {
                                ToastUtil.getInstance().showToast("加入学习失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ToastUtil.getInstance().showToast("加入学习失败");
                    }
                });
    }

    private void requestUnJoin() {
        RetrofitClient.createApi(LCellService.class).unJoin(getContentId())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // This mirrors requestJoin: state changes only on success, and every
                        // failure just shows the cancel-failed toast.
                        if (response.isSuccessful()) {
                            changeJoinBtnStatus(false);
                            mKo.setJoined(false);
                            isJoinded = false;
                        } else {
                            ToastUtil.getInstance().showToast("取消学习失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ToastUtil.getInstance().showToast("取消学习失败");
                    }
                });
    }


    @Override
    public void commentPlan() {
        if (mKo == null) {
            return;
        }
        // The type falls back to the placeholder label when it is null or empty.
        String type="暂无";
        if (mKo.getType()!=null&&!mKo.getType().equals("")) {
            type = mKo.getType();
        }
        // Assumes the app user is non-null; like comment(), nothing happens before the content
        // loads.
        String creatorId = mKo.getCreator() != null ? mKo.getCreator().getId() : null;
        // Evaluation opens for a user who has joined or for the creator. When the creator id is
        // null, only users who have joined get through.
        if (!mKo.isJoined() && (creatorId == null || !MyApp.mAppUser.getId().equals(creatorId))) {
            ToastUtil.getInstance().showToast("请先加入学习");
        } else {
            EvaluateActivity.start(mContext, mKo.getId(), type,creatorId,mKo.getTitle(),"ko");
        }
    }

    @Override
    public void leadIntoKo() {

    }

    private void favoriteRequest() {
        RetrofitClient.createApi(LCellService.class).favorite(getContentId())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // On success the icon, mKo and isFav all switch to favorited together, and
                        // a 403 is reported as the item being the user's own.
                        if (response.isSuccessful()) {
                            changeFavIcon(true);
                            mKo.setFavorite(true);
                            isFav = true;
                        } else {
                            if (response.code() == 403) {
                                ToastUtil.getInstance().showToast("无法收藏自己的学习元");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ToastUtil.getInstance().showToast("收藏失败");
                    }
                });
    }

    private void unFavoriteRequest() {
        RetrofitClient.createApi(LCellService.class).unFavorite(getContentId())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call,
                                           Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            changeFavIcon(false);
                            mKo.setFavorite(false);
                            isFav = false;
                        } else {
                            // On failure the icon is set back to favorited, which matches isFav
                            // because it is still true.
                            changeFavIcon(true);
                            ToastUtil.getInstance().showToast("取消收藏失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ToastUtil.getInstance().showToast("取消收藏失败");
                        changeFavIcon(true);
                    }
                });
    }

    /**
     * The parameter shadows the isFav field, so only the argument decides which drawable is shown.
     */
    private void changeFavIcon(boolean isFav) {
        if (isFav) {
            ((ImageView) getView(R.id.iv_like)).setImageResource(R.drawable.ic_like);
        } else {
            ((ImageView) getView(R.id.iv_like)).setImageResource(R.drawable.ic_unlike);
        }
    }

    /**
     * The parameter shadows the isJoinded field, so only the argument decides the button text.
     */
    private void changeJoinBtnStatus(boolean isJoinded) {
        Button joinBtn = (Button) getView(R.id.btn_join);
        if (isJoinded) {
            joinBtn.setText("正在学习");
        } else {
            joinBtn.setText("加入学习");
        }
    }
}
