/*
 * Shows a six-entry popup menu for a learning item, opened below an anchor view, and dims the host
 * Activity while it is open. Tapping an entry starts the matching Activity screen with the
 * constructor id, and where needed the Ko and the optional KoParas, then dismisses the popup. Four
 * entries (activity, evaluate, kns, semantics) work only after setItemStatus(true). Until then
 * they look greyed out and a tap only shows a toast. The Context must be an Activity, because the
 * dimming, the restore and the navigation code all cast it.
 */
package cn.edu.pellazo.lcell.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.lcell.Ko;
import cn.edu.pellazo.lcell.entity.lcell.KoParas;
import cn.edu.pellazo.lcell.ui.activity.lcell.EvaluateActivity;
import cn.edu.pellazo.lcell.ui.activity.lcell.KnsActivity;
import cn.edu.pellazo.lcell.ui.activity.lcell.LCellActiveActivity;
import cn.edu.pellazo.lcell.ui.activity.lcell.LCellResActivity;
import cn.edu.pellazo.lcell.ui.activity.lcell.LCellUserActivity;
import cn.edu.pellazo.lcell.ui.activity.lcell.SmanticAttributeActivity;
import cn.edu.pellazo.lcell.utils.CenterToastUtils;

/**
 * desc: 点击modelParas的popupWindow
 */

public class LCellParasDetailsPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private View mContentView;
    LinearLayout popLcellParasDetailRes;
    LinearLayout popLcellParasDetailUser;
    LinearLayout popLcellParasDetailActivity;
    LinearLayout popLcellParasDetailEvaluate;
    LinearLayout popLcellParasDetailKns;
    LinearLayout popLcellParasDetailSemantics;
    ImageView popLcellParasDetailActivityImg;
    TextView popLcellParasDetailActivityText;
    ImageView popLcellParasDetailEvaluateImg;
    TextView popLcellParasDetailEvaluateText;
    ImageView popLcellParasDetailKnsImg;
    TextView popLcellParasDetailKnsText;
    ImageView popLcellParasDetailSemanticsImg;
    TextView popLcellParasDetailSemanticsText;
    /**
     * Starts false, so the four gated entries refuse taps until setItemStatus(true) is called.
     */
    private boolean isJoined;
    private String id;
    /**
     * Read by the evaluate and semantics entries, which need it, and for evaluate its creator, to
     * be non-null.
     */
    private Ko mKo;
    /**
     * Stays null when the three-argument constructor is used; the res and activity entries then
     * pass only the id.
     */
    private KoParas mKoParas;

    public LCellParasDetailsPopupWindow(Context context, String id, Ko ko, KoParas koParas) {
        // init runs inside this chained call before mKoParas is assigned, which works because init
        // never reads it.
        this(context, id, ko);
        this.mKoParas = koParas;
    }

    public LCellParasDetailsPopupWindow(Context context, String id, Ko ko) {
        super(context);
        mContext = context;
        this.id = id;
        this.mKo = ko;
        init();
    }

    private void init() {
        // Inflated with no parent, because the PopupWindow supplies its own window through
        // setContentView.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.pop_lcell_paras_detail, null, false);
        setContentView(mContentView);
        initView();

        // Outside taps dismiss the popup, which then runs the dismiss listener to undo the
        // dimming.
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty ColorDrawable is transparent, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable());
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the full opacity that showAsDropDown lowered; this runs on every
                // dismissal, whether from an entry tap or an outside touch.
                WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
                lp.alpha = 1f;
                ((Activity) mContext).getWindow().setAttributes(lp);
            }
        });

        // Must come after initView, which fills the fields these listeners are set on.
        registerListener();
    }

    private void initView() {
        popLcellParasDetailRes = (LinearLayout) mContentView.findViewById(R.id.pop_lcell_paras_detail_res);
        popLcellParasDetailUser = (LinearLayout) mContentView.findViewById(R.id.pop_lcell_paras_detail_user);
        popLcellParasDetailActivity = (LinearLayout) mContentView.findViewById(R.id.pop_lcell_paras_detail_activity);
        popLcellParasDetailEvaluate = (LinearLayout) mContentView.findViewById(R.id.pop_lcell_paras_detail_evaluate);
        popLcellParasDetailKns = (LinearLayout) mContentView.findViewById(R.id.pop_lcell_paras_detail_kns);
        popLcellParasDetailSemantics = (LinearLayout) mContentView.findViewById(R.id.pop_lcell_paras_detail_semantics);
        popLcellParasDetailActivityImg = (ImageView) mContentView.findViewById(R.id.pop_lcell_paras_detail_activity_img);
        popLcellParasDetailActivityText = (TextView) mContentView.findViewById(R.id.pop_lcell_paras_detail_activity_text);
        popLcellParasDetailEvaluateImg = (ImageView) mContentView.findViewById(R.id.pop_lcell_paras_detail_evaluate_img);
        popLcellParasDetailEvaluateText = (TextView) mContentView.findViewById(R.id.pop_lcell_paras_detail_evaluate_text);
        popLcellParasDetailKnsImg = (ImageView) mContentView.findViewById(R.id.pop_lcell_paras_detail_kns_img);
        popLcellParasDetailKnsText = (TextView) mContentView.findViewById(R.id.pop_lcell_paras_detail_kns_text);
        popLcellParasDetailSemanticsImg = (ImageView) mContentView.findViewById(R.id.pop_lcell_paras_detail_semantics_img);
        popLcellParasDetailSemanticsText = (TextView) mContentView.findViewById(R.id.pop_lcell_paras_detail_semantics_text);

    }

    private void registerListener() {
        popLcellParasDetailRes.setOnClickListener(this);
        popLcellParasDetailUser.setOnClickListener(this);
        popLcellParasDetailActivity.setOnClickListener(this);
        popLcellParasDetailEvaluate.setOnClickListener(this);
        popLcellParasDetailKns.setOnClickListener(this);
        popLcellParasDetailSemantics.setOnClickListener(this);
    }

    /**
     * Only this overload dims the window. It sets alpha to 0.7 after the popup is shown, and the
     * dismiss listener undoes it.
     */
    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = 0.7f;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Each case matches one of the six entries that registerListener wired to this listener.
        switch (v.getId()) {
            case R.id.pop_lcell_paras_detail_res:
                // With KoParas set, the resource screen receives them as well; otherwise it gets
                // only the id.
                if (mKoParas != null) {
                    LCellResActivity.startActivity((Activity) mContext, id, mKoParas);
                } else {
                    LCellResActivity.startActivity((Activity) mContext, id);
                }
                // dismiss also restores the window alpha through the dismiss listener.
                dismiss();
                break;
            case R.id.pop_lcell_paras_detail_user:
                LCellUserActivity.startActivity((Activity) mContext, id);
                dismiss();
                break;
            case R.id.pop_lcell_paras_detail_activity:
                // When not joined, the popup stays open and only the toast is shown.
                if (isJoined) {
                    if (mKoParas == null) {

                        LCellActiveActivity.startActivity((Activity) mContext, id);
                    } else {
                        LCellActiveActivity.startActivity((Activity) mContext, id, mKoParas);
                    }
                    dismiss();
                } else {// 未参加此学习的话,弹出toast,请先加入学习
                    CenterToastUtils.getInstance().showToast("请先加入学习");
                }
                break;
            case R.id.pop_lcell_paras_detail_evaluate:
                if (isJoined) {// 如果参加学习了,跳转到评价界面
                    dismiss();
                        // Falls back to "暂无" when the Ko's type is null or "", so a type of ""
                        // sends "暂无" and any other type passes through unchanged.
                        String TargetType = "暂无";
                        if (mKo.getType() != null && !mKo.getType().equals("")) {
                            TargetType = mKo.getType();
                        }
                        // Sends the Ko's id, the creator's id and the title with the fixed kind
                        // "ko"; dismiss has already run, so the popup closes before the screen
                        // starts.
                        EvaluateActivity.start(mContext,mKo.getId(), TargetType, mKo.getCreator().getId(),mKo.getTitle(), "ko");
                } else {// 未参加此学习的话,弹出toast,请先加入学习
                    CenterToastUtils.getInstance().showToast("请先加入学习");
                }
                break;
            case R.id.pop_lcell_paras_detail_kns:
                if (isJoined) {
                    dismiss();
                    // Passes the constructor id in the learning-cell mode.
                    KnsActivity.start(mContext,id,KnsActivity.TYPE_KNS_LCELL);
                } else {// 未参加此学习的话,弹出toast,请先加入学习
                    CenterToastUtils.getInstance().showToast("请先加入学习");
                }
                break;
            case R.id.pop_lcell_paras_detail_semantics:
                if (isJoined) {// 如果参加学习了,跳转到语义属性界面
                    dismiss();
                    // Uses the constructor id rather than the Ko's id, together with the Ko's
                    // title.
                    SmanticAttributeActivity.startIntent(mContext,id,mKo.getTitle());
                } else {// 未参加此学习的话,弹出toast,请先加入学习
                    CenterToastUtils.getInstance().showToast("请先加入学习");
                }
                break;
        }
    }

    /**
     * 设置popupwindow的状态
     *
     * @param isChecked
     */
    public void setItemStatus(boolean isChecked) {
        // Both branches set isJoined and restyle the four gated entries together, so their look
        // and the tap rules in onClick stay in step.
        if (isChecked) {
            change2Joined();
        } else {
            change2NoJoined();
        }
    }


    /**
     * 将pop窗口的样式切换为未加入状态
     */
    private void change2NoJoined() {
        // Grey #999999 text and disabled icons mark the entries that onClick now blocks.
        isJoined = false;
        popLcellParasDetailActivityImg.setImageResource(R.drawable.fun_icon_activity_disabled);
        popLcellParasDetailActivityText.setTextColor(Color.parseColor("#999999"));
        popLcellParasDetailEvaluateImg.setImageResource(R.drawable.fun_icon_evaluation_disabled);
        popLcellParasDetailEvaluateText.setTextColor(Color.parseColor("#999999"));
        popLcellParasDetailKnsImg.setImageResource(R.drawable.fun_icon_kns_disabled);
        popLcellParasDetailKnsText.setTextColor(Color.parseColor("#999999"));
        popLcellParasDetailSemanticsImg.setImageResource(R.drawable.fun_icon_yuyishuxing_disabled);
        popLcellParasDetailSemanticsText.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * 将pop窗口的样式切换为已加入状态
     */
    private void change2Joined() {
        // Dark #333333 text and default icons; the res and user entries are never restyled,
        // because onClick never gates them.
        isJoined = true;
        popLcellParasDetailActivityImg.setImageResource(R.drawable.fun_icon_activity_default);
        popLcellParasDetailActivityText.setTextColor(Color.parseColor("#333333"));
        popLcellParasDetailEvaluateImg.setImageResource(R.drawable.fun_icon_evaluation_default);
        popLcellParasDetailEvaluateText.setTextColor(Color.parseColor("#333333"));
        popLcellParasDetailKnsImg.setImageResource(R.drawable.fun_icon_kns_default);
        popLcellParasDetailKnsText.setTextColor(Color.parseColor("#333333"));
        popLcellParasDetailSemanticsImg.setImageResource(R.drawable.fun_icon_yuyishuxing_default);
        popLcellParasDetailSemanticsText.setTextColor(Color.parseColor("#333333"));
    }
}
