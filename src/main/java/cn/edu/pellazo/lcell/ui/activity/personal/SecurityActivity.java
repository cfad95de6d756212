/*
 * Shows which of phone and email are bound to the account, and sends taps to the binding, phone or
 * password screens. start packs phone, email and a VerifyConfig into the Intent. onCreate reads
 * phone and email back into fields, and initView sets both account rows from them. A tap on either
 * row goes through judgeForJump, which uses the row's type and the stored value to pick the next
 * screen.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.entity.VerifyConfig;
import cn.edu.pellazo.lcell.view.SubAccountView;

public class SecurityActivity extends BaseActivity {
    @BindView(R.id.rl_account_sub1)
    SubAccountView rlAccountSub1;
    @BindView(R.id.rl_account_sub2)
    SubAccountView rlAccountSub2;
    @BindView(R.id.rl_password_change)
    RelativeLayout rlPasswordChange;
    private String mPhone;
    private String mEmail;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_security;
    }

    /**
     * The extra keys "phone" and "email" must match the ones onCreate reads; either value may be
     * null, which initView treats as unbound.
     */
    public static void start(Context context, VerifyConfig verifyConfig, String phone, String email) {
        Intent starter = new Intent(context, SecurityActivity.class);
        starter.putExtra("phone", phone);
        starter.putExtra("email", email);
        starter.putExtra("verify", verifyConfig);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // A missing extra comes back as null, and TextUtils.isEmpty treats null and "" alike, so
        // an absent value counts as unbound.
        mPhone = intent.getStringExtra("phone");
        mEmail = intent.getStringExtra("email");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Picks one of four states from the two values and gives each row a type string, the text to
     * show and a flag.
     */
    private void initView() {
        if (TextUtils.isEmpty(mPhone) && TextUtils.isEmpty(mEmail)) {
            rlAccountSub1.setSubStatus("phone", "", false);
            rlAccountSub2.setSubStatus("email", "", false);
        } else if (!TextUtils.isEmpty(mPhone) && !TextUtils.isEmpty(mEmail)) {
            rlAccountSub1.setSubStatus("phone", mPhone, true);
            rlAccountSub2.setSubStatus("email", mEmail, true);
        } else if (TextUtils.isEmpty(mEmail)) {
            rlAccountSub1.setSubStatus("phone", mPhone, true);
            rlAccountSub2.setSubStatus("email", "", false);
        } else {
            rlAccountSub1.setSubStatus("phone", "", false);
            rlAccountSub2.setSubStatus("email", mEmail, true);
        }
    }

    @OnClick({R.id.rl_account_sub1, R.id.rl_account_sub2, R.id.rl_password_change})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_account_sub1:
                judgeForJump((SubAccountView) view);
                break;
            case R.id.rl_account_sub2:
                judgeForJump((SubAccountView) view);
                break;
            case R.id.rl_password_change:
                PassWordModifyActivity.startPassWordModify(this);
                break;
        }
    }

    /**
     * A phone row with no phone opens the binding screen for phone, and with a phone it opens
     * PhoneActivity with the number. An email row opens binding only when no email is stored;
     * otherwise the tap starts nothing.
     */
    private void judgeForJump(SubAccountView view) {
        if (TextUtils.equals(view.getType(), "phone")) {
            if (TextUtils.isEmpty(mPhone)) {
                BindingAccountActivity.startBindingEmail(this, "phone");
            } else {
                PhoneActivity.startPhone(this, mPhone);
            }
        } else if (TextUtils.equals(view.getType(), "email")) {
            if (TextUtils.isEmpty(mEmail)) {
                BindingAccountActivity.startBindingEmail(this, "email");
            }
        }
    }

}
