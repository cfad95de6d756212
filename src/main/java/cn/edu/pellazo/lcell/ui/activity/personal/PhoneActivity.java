/*
 * Shows the phone number bound to the account and offers to change it; the change button opens
 * BindingActivity in its change-number mode with the current number.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseActivity;

public class PhoneActivity extends BaseActivity {

    private static final String EXTRA_PHONE = "phone";

    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;

    private String mPhone;

    public static void startPhone(Context context, String phone) {
        Intent intent = new Intent(context, PhoneActivity.class);
        intent.putExtra(EXTRA_PHONE, phone);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_phone;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPhone = getIntent().getStringExtra(EXTRA_PHONE);
        tvPhoneNumber.setText(mPhone);
    }

    @OnClick(R.id.btn_change_phone)
    public void onViewClicked() {
        BindingActivity.startBinding(this, BindingActivity.TYPE_CHANGE, mPhone);
    }
}
