/*
 * Information screen shown before binding a phone number or an email to the account. The
 * "AccountType" extra, set by startBindingEmail, picks the title and two explanatory lines. The
 * confirm button opens BindingActivity only for the phone type.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseActivity;

public class BindingAccountActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.text_sub_title)
    TextView textSubTitle;
    @BindView(R.id.text_entry_1)
    TextView textEntry1;
    @BindView(R.id.text_entry_2)
    TextView textEntry2;

    private String mType;

    /**
     * The type passed, such as "phone" or "email", decides what the screen shows; it is stored
     * under "AccountType", the key init reads.
     */
    public static void startBindingEmail( Context context, String type){
        Intent intent = new Intent(context,BindingAccountActivity.class);
        intent.putExtra("AccountType", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_binding_email;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before init, because initView writes into them.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mType = getIntent().getStringExtra("AccountType");
        initView();
    }

    private void initView() {
        // Any other type, including null, matches neither branch and leaves the layout's own texts
        // unchanged.
        if(TextUtils.equals(mType, "phone")){
            title.setText("手机号");
            textSubTitle.setText("绑定手机号后，可以：");
            textEntry1.setText("·使用手机号登录学习元");
            textEntry2.setText("·密码丢失时可以使用手机号快速找回密码");
        }
        if (TextUtils.equals(mType, "email")) {
            title.setText("邮箱");
            textSubTitle.setText("绑定邮箱后，可以：");
            textEntry1.setText("·使用邮箱登录学习元");
            textEntry2.setText("·密码丢失时可以使用邮箱发送链接找回密码");
        }
    }

    @OnClick(R.id.button_ensure)
    public void onViewClicked() {
        // Only the phone type acts on confirm; for email the tap does nothing.
        if(TextUtils.equals(mType, "phone")){
            BindingActivity.startBinding(this, BindingActivity.TYPE_BINDING ,"");
        }
    }
}
