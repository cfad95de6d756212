/*
 * A compound LinearLayout that shows one secondary login account, either phone or email, and
 * whether it is bound. A caller sets the type, account and bound flag through setSubStatus, and
 * the view keeps them for later reading through isSub and getType.
 */
package cn.edu.pellazo.lcell.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.R;

public class SubAccountView extends LinearLayout{


    /**
     * The only type values that setSubStatus recognises for choosing a label.
     */
    public static final String TYPE_PHONE = "phone";
    public static final String TYPE_EMAIL = "email";

    private boolean mIsSub;
    private String mType;
    private String mAccount;

    TextView typeText;
    TextView accountText;

    public boolean isSub() {
        return mIsSub;
    }

    public String getType() {
        return mType;
    }

    public SubAccountView(Context context) {
        this(context,null);
    }

    public SubAccountView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubAccountView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAccountView(context);
    }

    /**
     * Inflates without a parent and then adds the result as the single child, so the layout's root
     * params are not applied.
     */
    private void initAccountView(Context context){
        View view= LayoutInflater.from(context).inflate(R.layout.layout_subaccount,null);
        typeText= (TextView) view.findViewById(R.id.layout_sub_account_type);
        accountText= (TextView) view.findViewById(R.id.layout_sub_account_account);
        addView(view);
    }

    /**
     * When bound, shows the type label and the account. When unbound, shows an unbound marker
     * instead of the account. An unknown type leaves the type label unchanged, and when bound it
     * also leaves the account text unchanged.
     */
    public void setSubStatus(String type,String account,boolean sub){
        mType=type;
        mAccount=account;
        mIsSub=sub;
        if (sub){
            if (TextUtils.equals(type,TYPE_PHONE)){
                typeText.setText("手机号");
                accountText.setText(account);
            }else if(TextUtils.equals(type,TYPE_EMAIL)){
                typeText.setText("邮箱");
                accountText.setText(account);
            }
        }else{
            if (TextUtils.equals(type,TYPE_PHONE)){
                typeText.setText("手机号");
            }else if(TextUtils.equals(type,TYPE_EMAIL)){
                typeText.setText("邮箱");
            }
            accountText.setText("未绑定");
        }
    }
}
