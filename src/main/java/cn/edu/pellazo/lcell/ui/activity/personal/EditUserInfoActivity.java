/*
 * Edits one profile field of a User passed in the intent; the type extra chooses the hint, the
 * prefilled value and the check on the input. onCreate reads type and user before init runs, and
 * init sets the hint and prefills the current value. An OK click trims the input, writes it into
 * mUser and hands the whole user to RepostUtil.postData together with the progress bar. Empty
 * input opens a dialog instead, which offers to stay or to leave the screen.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.utils.MaxLengthWatcher;
import cn.edu.pellazo.lcell.utils.RepostUtil;
import cn.edu.pellazo.lcell.utils.StringUtils;
import cn.edu.pellazo.lcell.utils.ToastUtil;

public class EditUserInfoActivity extends BaseActivity {

    private static final String TAG = "EditUserInfoActivity";
    /**
     * Extra keys written by start and read in onCreate.
     */
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_USER = "user";

    /**
     * 编辑昵称
     */
    public static final int TYPE_NICKNAME = 1;
    /**
     * 编辑简介
     */
    public static final int TYPE_INTRODUCTION = 2;

    /**
     * 编辑手机
     */
    public static final int TYPE_PHONE = 3;
    /**
     * 编辑邮箱
     */
    public static final int TYPE_EMAIL = 4;
    @BindView(R.id.progressbar)
    ProgressBar mProgressbar;
    @BindView(R.id.et_input)
    EditText mEtInput;
    /**
     * Defaults to 0 when the extra is missing. 0 matches no case, so no hint is set, no field
     * changes, and a non-empty input still posts the user unchanged.
     */
    private int type;
    /**
     * init and onClick call methods on this user without checking it, so start must be given a
     * user.
     */
    private User mUser;

    // 获取输入的内容
    String inputContent;

    public static void start(Context context, int type, User user) {
        Intent intent = new Intent(context, EditUserInfoActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_USER, user);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_edit_user_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before init touches mEtInput.
        ButterKnife.bind(this);

        type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        mUser = (User) getIntent().getSerializableExtra(EXTRA_USER);

        init();
    }

    private void init() {
        switch (type) {
            case TYPE_NICKNAME:
                mEtInput.setHint("请输入姓名");
                // Only the nickname field gets a MaxLengthWatcher, built with 8 and this EditText.
                mEtInput.addTextChangedListener(new MaxLengthWatcher(8, mEtInput));
                // 用户名修改前，显示原用户名
                if (!TextUtils.isEmpty(mUser.getNickname())) {
                    mEtInput.setText(mUser.getNickname());
                }
                break;
            case TYPE_INTRODUCTION:
                mEtInput.setHint("请输入简介");
                // 用户简介修改前，显示原用户简介
                if (!TextUtils.isEmpty(mUser.getDescription())) {
                    mEtInput.setText(mUser.getDescription());
                }
                break;
            case TYPE_PHONE:
                mEtInput.setHint("请输入手机号");
                if (!TextUtils.isEmpty(mUser.getPhone())) {
                    mEtInput.setText(mUser.getPhone());
                }
                break;
            case TYPE_EMAIL:
                mEtInput.setHint("请输入邮箱");
                if (!TextUtils.isEmpty(mUser.getEmail())) {
                    mEtInput.setText(mUser.getEmail());
                }
                break;
        }
    }

    @OnClick(R.id.btn_ok)
    public void onClick() {
        // Trimming means input made only of spaces counts as empty and opens the dialog.
        inputContent = mEtInput.getText().toString().trim();
        // 输入内容为空,弹出提示框
        if (TextUtils.isEmpty(inputContent)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.dialog_content_null_alert);
            builder.setTitle(R.string.label_alert);
            // The positive button only closes the dialog so the user can keep typing; the negative
            // button finishes the activity without posting anything.
            builder.setPositiveButton(R.string.label_ok, null);
            builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            switch (type) {
                case TYPE_NICKNAME:
                    mUser.setNickname(inputContent);
                    break;
                case TYPE_INTRODUCTION:
                    mUser.setDescription(inputContent);
                    break;
                case TYPE_PHONE:
                    // An invalid number returns before postData, so nothing is sent and mUser
                    // keeps its old phone.
                    if (StringUtils.isPhoneNumberValid(inputContent)) {
                        mUser.setPhone(inputContent);
                    } else {
                        ToastUtil.getInstance().showToast("手机格式错误");
                        return;
                    }
                    break;
                case TYPE_EMAIL:
                    if (StringUtils.validateEmail(inputContent)) {
                        mUser.setEmail(inputContent);
                    } else {
                        ToastUtil.getInstance().showToast("邮箱格式错误");
                        return;
                    }
                    break;
            }
            // Reached for every type once its check passes; mUser has already been changed in
            // place.
            RepostUtil.postData(mUser, this, mProgressbar, false);
        }

    }

}
