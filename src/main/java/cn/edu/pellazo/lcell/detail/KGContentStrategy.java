/*
 * Loads a Kg record by id, writes its fields into the detail views, and shows up to three of its
 * comments, with the screen's actions sent as asynchronous Retrofit calls to KgService. Each
 * callback updates views and the shared fields (mKg, mKgId, mJoined, mIsFav and the two counts)
 * instead of fetching the whole record again. Score and join-count changes are also posted as
 * UiRefreshEvent on the default EventBus. favorite and commentPlan read mKg, so a successful
 * loadData must come first; comment reuses the activity and container that loadComment stored, so
 * loadComment must run before it.
 */
package cn.edu.pellazo.lcell.detail;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.edu.pellazo.common.widget.CustomEmptyView;
import cn.edu.pellazo.lcell.MyApp;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseContentActivity;
import cn.edu.pellazo.lcell.entity.Kg;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.event.UiRefreshEvent;
import cn.edu.pellazo.lcell.entity.lcell.KoComment;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.KgService;
import cn.edu.pellazo.lcell.ui.activity.knowledgegroup.AllCommentKGActivity;
import cn.edu.pellazo.lcell.ui.activity.knowledgegroup.LeadIntoKoActivity;
import cn.edu.pellazo.lcell.ui.activity.lcell.EvaluateActivity;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.ImageLoader;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KGContentStrategy extends ContentInflateStrategy<Kg> {
	/**
	 * Largest number of comments previewed on this screen; the rest are reached through
	 * moreComment.
	 */
	private static final int COMMENT_COUNT = 3;

	/**
	 * Stored by loadComment so that comment() can reload the same list after a post succeeds.
	 */
	private LinearLayout mContainer;
	private BaseContentActivity mActivity;

	/**
	 * Set by each successful detail fetch in loadData and updateData; stays null until the first
	 * one returns.
	 */
	private Kg mKg;
	private String mKgId;
	private ProgressDialog mLoadingDialog;
	private boolean mIsFav;
	/**
	 * Starts from the server count and is then changed by one locally after each successful
	 * favorite or unfavorite request.
	 */
	private int mFavoriteCount = 0;
	/**
	 * Drives the join button text and the join toggle; changeJoinState keeps it in step with the
	 * button.
	 */
	private boolean mJoined;
	private boolean mIsCreator;
	private int mJoinCount;

	public KGContentStrategy(Context context) {
		super(context);
	}

	@Override
	public void loadData(final BaseContentActivity context, String contentId) {
		mKgId = contentId;
		// ProgressDialog.show already displays the dialog; it is dismissed in both callbacks,
		// whatever the result.
		mLoadingDialog = ProgressDialog.show(context, null, context.getString(R.string.loading));
		mLoadingDialog.show();

		RetrofitClient.createApi(KgService.class)
				.getKgDatail(contentId)
				.enqueue(new Callback<Kg>() {
					@Override
					public void onResponse(Call<Kg> call, Response<Kg> response) {
						if (response.isSuccessful()) {
							mKg = response.body();  // 返回的数据
							inflateContent(response.body());   // 加载数据
							// 添加标签
							if (response.body().getLabel() != null) {
								// Labels arrive as one comma-separated string, e.g. "a,b" becomes
								// two tags.
								String[] tags = response.body().getLabel().split(",");
								inflateTag(tags, context);
							}
						} else {
							((CustomEmptyView) getView(R.id.empty)).setEmpty(R.drawable.ic_empty, "知识群信息加载失败");
							getView(R.id.empty).setVisibility(View.VISIBLE);
						}
						if (mLoadingDialog != null) {
							mLoadingDialog.dismiss();
						}
					}

					@Override
					public void onFailure(Call<Kg> call, Throwable t) {
						if (mLoadingDialog != null) {
							mLoadingDialog.dismiss();
						}
						((CustomEmptyView) getView(R.id.empty)).setEmpty(R.drawable.ic_empty, "知识群信息加载失败");
						getView(R.id.empty).setVisibility(View.VISIBLE);
					}
				});
	}

	@Override
	public void inflateContent(Kg kg) {
		int i = (int) kg.getPoint();
		setText(R.id.tv_create_time, DateUtil.getDate(kg.getCreateTime(), "yyyy-MM-dd"));
		setText(R.id.tv_title, kg.getTitle());  // 标题
		mJoinCount = kg.getJoinCount();
		// Written as a bare number here, while the join and leave callbacks later rewrite it
		// through the text_join_count format string.
		setText(R.id.tv_join_count, "" + kg.getJoinCount());   // 已被++次加入学习
		((TextView) getView(R.id.tv_join_count)).setCompoundDrawablePadding(10);
		if (kg.getCreator() != null) {
			setText(R.id.tv_creator, Utils.nameStr(Utils.getUserName(kg.getCreator()), 7));
			ImageLoader.getInstance().load(((ImageView) getView(R.id.iv_portrait)), kg.getCreator().getPhotoUrl()); // 头像
		}

		// The pattern has no required integer digit, so 4.56 prints "4.6" and 0.5 prints ".5". The
		// guard below keeps a score of zero as String.valueOf's "0.0" instead of ".0".
		DecimalFormat df = new DecimalFormat(".0");
		String dataStr = String.valueOf(kg.getPoint());
		if (kg.getPoint() > 0) {
			dataStr = df.format(kg.getPoint());
		}
		setText(R.id.tv_score1, dataStr + "分");

		// Passes the point truncated to int, e.g. 4.9 is posted as 4, together with the join
		// count.
		EventBus.getDefault().post(new UiRefreshEvent("ko", (int) kg.getPoint(), kg.getJoinCount()));
		((TextView) getView(R.id.tv_score1)).setCompoundDrawablePadding(10);

		// Only "course" and "plain" groups show the join controls and take the joined flag from
		// the server. Other types count as joined, so join-gated actions such as commentPlan go
		// ahead for them.
		if (TextUtils.equals("course", kg.getType()) || TextUtils.equals("plain", kg.getType())) {
			getView(R.id.btn_comment_plan).setVisibility(View.VISIBLE);
			getView(R.id.btn_join).setVisibility(View.VISIBLE);
			getView(R.id.tv_join_count).setVisibility(View.VISIBLE);
			mJoined = kg.isJoined();
		} else {
			getView(R.id.tv_join_count).setVisibility(View.GONE);
			getView(R.id.btn_join).setVisibility(View.GONE);
			getView(R.id.btn_comment_plan).setVisibility(View.GONE);
			mJoined = true;
		}
		mIsFav = kg.isFavorite();  // 是否被用户favorite/collect
		changeFavIcon(mIsFav);     // 收藏后点赞
		mFavoriteCount = kg.getFavoriteCount();  // 参与收藏的人数
		((TextView) getView(R.id.tv_comments)).setText(String.valueOf(mFavoriteCount));   // 收藏参与人数显示

		// Leaves mIsCreator false when the creator is missing, and the block below then takes the
		// non-creator branch.
		mIsCreator = kg.getCreator() != null && Utils.getUserId(mContext).equals(kg.getCreator().getId());
		// This block runs after the type block and overrides its btn_join visibility. A creator's
		// "course" group hides the button again, and a non-creator's group of a type other than
		// "td" or "tk" shows it even when the block above hid it.
		if (kg.getCreator() != null && mIsCreator) {
			// 创建者创建了知识群
			getView(R.id.btn_join).setVisibility(View.GONE);
		} else {
			// 如果不是创建者加入学习知识群
			if ("td".equals(kg.getType()) || "tk".equals(kg.getType())) {
				getView(R.id.btn_join).setVisibility(View.GONE);
			} else {
				getView(R.id.btn_join).setVisibility(View.VISIBLE);
			}
		}
		// 加入学习与正在学习的之间转化
		changeJoinState(mJoined);
	}

	@Override
	public void loadComment(final BaseContentActivity context, String contentId, LinearLayout container) {
		mActivity = context;
		mContainer = container;

		RetrofitClient.createApi(KgService.class)
				.getKGComment("kg", contentId, 1, 100)
				.enqueue(new Callback<Page<KoComment>>() {
					@Override
					public void onResponse(Call<Page<KoComment>> call, Response<Page<KoComment>> response) {
						if (response.isSuccessful() && response.body() != null) {
							// User data in the page is transformed before its content list is
							// read.
							KoComment.transformUser(response.body());
							List<KoComment> koComments = response.body().getContent();
							// The count shows the size of the whole returned list, while the loop
							// below inflates at most COMMENT_COUNT. For 5 comments it shows 5 and
							// inflates 3.
							setText(R.id.tv_comment_number, String.format(context.getString(R.string.label_comment_num), koComments.size()));
							if (koComments.size() == 0) {
								// Old rows are cleared on every successful reply, so a reload
								// never duplicates entries.
								container.removeAllViews();
							} else {
								int count = koComments.size() > COMMENT_COUNT ? COMMENT_COUNT : koComments.size();
								container.removeAllViews();
								for (int i = 0; i < count; i++) {
									inflateComment(container, koComments.get(i), context, 1);
								}
							}
						} else {
							ToastUtil.getInstance().showToast("评论信息加载失败，请重试！");
						}
					}

					@Override
					public void onFailure(Call<Page<KoComment>> call, Throwable t) {
						ToastUtil.getInstance().showToast("评论信息加载失败，请重试！");
					}
				});
	}

	@Override
	public void favorite() {
		// Sends a request only when the creator and its id are known and differ from the current
		// user. The same toast is shown when the creator or its id is missing.
		if (mKg.getCreator() != null && !TextUtils.isEmpty(mKg.getCreator().getId()) && !Utils.getUserId(mContext).equals(mKg.getCreator().getId())) {
			// Toggles on the current mIsFav: not favorited sends a favorite request, already
			// favorited sends a cancel.
			if (!mIsFav) {
				favoriteRequest();
			} else {
				unFavoriteRequest();
			}
		} else {
			ToastUtil.getInstance().showToast("不能收藏自己创建的知识群！");
		}
	}

	@Override
	public void comment() {
		String content = ((EditText) getView(R.id.et_edit_comment)).getText().toString().trim();
		float point = ((RatingBar) getView(R.id.rb_rate_score)).getRating();
		boolean anonymous = ((CheckBox) getView(R.id.cb_comment)).isChecked();
		final KoComment koComment = new KoComment();
		koComment.setCreatorId(Utils.getUserId(mContext));
		koComment.setCreated(System.currentTimeMillis());
		koComment.setAnonymous(anonymous);
		koComment.setContent(content);
		koComment.setModule("kg");
		// The rating is scaled before the cast, so 3.5 stars becomes 70, and 5 stars gives the top
		// score of 100.
		koComment.setScore((int) (point * 20));

		// An empty or whitespace-only comment never reaches the network, because the content was
		// trimmed above.
		if (content.equals("")) {
			ToastUtil.getInstance().showToast("请输入评论内容！");
		} else {
			RetrofitClient.createApi(KgService.class)
					.postKGComment("kg", mKgId, koComment)
					.enqueue(new Callback<ResponseBody>() {
						@Override
						public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
							if (response.isSuccessful()) {
								// Relies on mActivity and mContainer stored by an earlier
								// loadComment call.
								loadComment(mActivity, mKgId, mContainer);
								((EditText) getView(R.id.et_edit_comment)).setText(null);
								((RatingBar) getView(R.id.rb_rate_score)).setProgress(0);
								((CheckBox) getView(R.id.cb_comment)).setChecked(false);
								// Refetches the record so the score label reflects the new rating.
								updateData(mActivity, mKgId);
								ToastUtil.getInstance().showToast("评论成功");
							} else {
								try {
									// Reading the error body can throw IOException, which is only
									// printed before the failure toast.
									Log.i("TAG", "response: " + response.errorBody().string());
								} catch (IOException e) {
									e.printStackTrace();
								}
								ToastUtil.getInstance().showToast("评论失败");
							}
						}

						@Override
						public void onFailure(Call<ResponseBody> call, Throwable t) {
							ToastUtil.getInstance().showToast("评论失败");
						}
					});
		}
	}

	@Override
	public void download() {

	}

	@Override
	public void moreComment(String contentId) {
		// Passes the current joined flag along to the full comment list.
		AllCommentKGActivity.start(mContext, contentId, mJoined);
	}

	@Override
	public void join() {
		// Toggles on mJoined: not joined sends a join request, joined sends a cancel.
		if (!mJoined) {
			joined();
		} else {
			cancelJoined();
		}
	}

	@Override
	public void commentPlan() {
		// An empty or missing type is replaced by the placeholder label before it is passed on.
		String type = mKg.getType() == null || mKg.getType().equals("") ? "暂无" : mKg.getType();
		// Creators may rate their own group without joining; a group without a creator needs a join.
		if (!mJoined && (mKg.getCreator() == null || !MyApp.mAppUser.getId().equals(mKg.getCreator().getId()))) {
			ToastUtil.getInstance().showToast("请先加入学习");
		} else {
			// Every type except "course" opens the evaluation under the "kg" tab.
			String tab = "kg";
			if ("course".equals(mKg.getType()))
				tab = "course";
			EvaluateActivity.start(mContext, mKg.getId(), type,
					mKg.getCreator() == null ? null : mKg.getCreator().getId(), mKg.getTitle(), tab);
		}
	}

	@Override
	public void leadIntoKo() {
		// Does nothing until the detail fetch has set mKg. The flag passed is true when the user
		// is the creator or the group is cooperated.
		if (mKg != null)
			LeadIntoKoActivity.start(mContext, mIsCreator || mKg.isCooperated(), mKgId,
					mKg.getType());
	}

	private void favoriteRequest() {
		RetrofitClient.createApi(KgService.class)
				.collectionKG(mKgId)
				.enqueue(new Callback<ResponseBody>() {
					@Override
					public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
						if (response.isSuccessful()) {
							changeFavIcon(true);
							((TextView) getView(R.id.tv_comments)).setText(String.valueOf(++mFavoriteCount));
							ToastUtil.getInstance().showToast(mContext.getString(R.string.toast_collection_success));
						} else {
							ToastUtil.getInstance().showToast((mContext.getString(R.string.toast_collection_fail)));
						}
					}

					@Override
					public void onFailure(Call<ResponseBody> call, Throwable t) {
						ToastUtil.getInstance().showToast((mContext.getString(R.string.toast_collection_fail)));
					}
				});
	}

	private void unFavoriteRequest() {
		RetrofitClient.createApi(KgService.class)
				.cancelKG(mKgId)
				.enqueue(new Callback<ResponseBody>() {
					@Override
					public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
						if (response.isSuccessful()) {
							changeFavIcon(false);
							((TextView) getView(R.id.tv_comments)).setText(String.valueOf(--mFavoriteCount));
							ToastUtil.getInstance().showToast(mContext.getString(R.string.toast_cancel_success));
						} else {
							ToastUtil.getInstance().showToast(mContext.getString(R.string.toast_cancel_fail));
						}
					}

					@Override
					public void onFailure(Call<ResponseBody> call, Throwable t) {
						ToastUtil.getInstance().showToast(mContext.getString(R.string.toast_cancel_fail));
					}
				});
	}

	private void joined() {
		RetrofitClient.createApi(KgService.class)
				.joinKG(mKgId)
				.enqueue(new Callback<ResponseBody>() {
					@Override
					public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
						if (response.isSuccessful()) {
							changeJoinState(true);
							// Pre-increments mJoinCount, so the label and the event both carry the
							// new count.
							setText(R.id.tv_join_count, String.format(mContext.getString(R.string.text_join_count), ++mJoinCount));
							// Sends -1 in the slot where inflateContent sends the point, together
							// with the updated join count.
							EventBus.getDefault().post(new UiRefreshEvent("ko", -1, mJoinCount));
							ToastUtil.getInstance().showToast(mContext.getString(R.string.toast_join_success));
						} else {
							ToastUtil.getInstance().showToast(mContext.getString(R.string.toast_join_fail));
						}
					}

					@Override
					public void onFailure(Call<ResponseBody> call, Throwable t) {
						ToastUtil.getInstance().showToast(mContext.getString(R.string.toast_join_fail));
					}
				});
	}

	private void cancelJoined() {
		RetrofitClient.createApi(KgService.class)
				.cancelJoinKG(mKgId)
				.enqueue(new Callback<ResponseBody>() {
					@Override
					public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
						Log.i("devlog", "response: " + response.toString());
						if (response.isSuccessful()) {
							changeJoinState(false);
							// Pre-decrements mJoinCount before it is formatted and posted,
							// mirroring joined().
							setText(R.id.tv_join_count, String.format(mContext.getString(R.string.text_join_count), --mJoinCount));
							EventBus.getDefault().post(new UiRefreshEvent("ko", -1, mJoinCount));
							ToastUtil.getInstance().showToast(mContext.getString(R.string.toast_cancel_join_success));
						} else {
							Log.i("devlog", "response: " + response.code());
							ToastUtil.getInstance().showToast(mContext.getString(R.string.toast_cancel_join_fail));
						}
					}

					@Override
					public void onFailure(Call<ResponseBody> call, Throwable t) {
						ToastUtil.getInstance().showToast(mContext.getString(R.string.toast_cancel_join_fail));
					}
				});
	}

	/**
	 * Keeps mIsFav and the like icon in step; both request callbacks and inflateContent go through
	 * here.
	 */
	private void changeFavIcon(boolean isFav) {
		mIsFav = isFav;
		if (isFav)
			((ImageView) getView(R.id.iv_like)).setImageResource(R.drawable.ic_like);
		else
			((ImageView) getView(R.id.iv_like)).setImageResource(R.drawable.ic_unlike);
	}

	private void changeJoinState(boolean isJoined) {
		mJoined = isJoined;
		if (isJoined) {
			((Button) getView(R.id.btn_join)).setText("正在学习");
		} else {
			((Button) getView(R.id.btn_join)).setText("加入学习");
		}
	}

	/**
	 * A lighter refresh than loadData: it replaces mKg and updates only the score label and the
	 * score event. A failed reply changes no view. Unlike inflateContent, it formats without the
	 * zero guard, so a zero score shows ".0".
	 */
	public void updateData(final BaseContentActivity context, String contentId) {
		mLoadingDialog = ProgressDialog.show(context, null, context.getString(R.string.loading));
		mLoadingDialog.show();

		RetrofitClient.createApi(KgService.class)
				.getKgDatail(contentId)
				.enqueue(new Callback<Kg>() {
					@Override
					public void onResponse(Call<Kg> call, Response<Kg> response) {
						if (response.isSuccessful()) {
							mKg = response.body();
							int point = (int) mKg.getPoint();
							// Uses the score-only event, without the join count that
							// inflateContent adds.
							EventBus.getDefault().post(new UiRefreshEvent("ko", point));

							DecimalFormat df = new DecimalFormat(".0");
							String dataStr = df.format(mKg.getPoint());

							setText(R.id.tv_score1, dataStr + "分");
						}
						if (mLoadingDialog != null) {
							mLoadingDialog.dismiss();
						}
					}

					@Override
					public void onFailure(Call<Kg> call, Throwable t) {
						if (mLoadingDialog != null) {
							mLoadingDialog.dismiss();
						}
					}
				});
	}

	public boolean isJoined() {
		return mJoined;
	}

	/**
	 * Changes only the flag; the button text stays as it is until changeJoinState runs.
	 */
	public void setJoined(boolean joined) {
		mJoined = joined;
	}

	public boolean isCreator() {
		return mIsCreator;
	}

	/**
	 * Sets only the flag; it does not change the button visibility that inflateContent chose.
	 */
	public void setCreator(boolean creator) {
		mIsCreator = creator;
	}
}
