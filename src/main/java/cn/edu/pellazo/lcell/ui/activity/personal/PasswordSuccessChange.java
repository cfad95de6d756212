/*
 * Confirms a password change and then logs the user out, either after a countdown or at once when
 * the login text is tapped. A `Handler` runs `runnable` once per second, lowering `count` and
 * showing it until `count` reaches 1. The next tick then calls `logOut`, which clears the stored
 * login state, sends a logout broadcast and opens `LoginActivity`.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.common.utils.SPUtil;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.ui.activity.login.LoginActivity;

public class PasswordSuccessChange extends BaseActivity {
    @BindView(R.id.tv_second)
    TextView tvSecond;
    private Handler handler;
    private int count = 3;

    /**
     * Trace from `count` = 3: after 1 s it shows 2, after 2 s it shows 1, and after 3 s `count >
     * 1` is false, so `logOut` runs and no further tick is posted.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (count > 1) {
                count--;
                tvSecond.setText(count + "");
                handler.postDelayed(this, 1000);
            } else {
                logOut();
            }

        }
    };

    public static void start(Context context) {
        Intent starter = new Intent(context, PasswordSuccessChange.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_password_change_success;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvSecond.setText(count + "");
        handler = new Handler();
        // `handler` is created here, so `onViewClicked` relies on `onCreate` having run before any
        // tap.
        handler.postDelayed(runnable, 1000);
    }

    @OnClick(R.id.tv_login)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                // Removing the pending tick first keeps the countdown from calling `logOut` a
                // second time after the tap.
                handler.removeCallbacks(runnable);
                logOut();
                break;
            default:
                break;
        }
    }


    private void logOut() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setAction("exit.action");
        // Login state is reset before the broadcast and the start of `LoginActivity`, so anything
        // reacting to either already sees the user logged out.
        SPUtil.put(this, "sp_is_login", false);
        SPUtil.put(getApplicationContext(), "sp_user", "");
        sendBroadcast(new Intent("logout.action"));
        startActivity(intent);
    }
}
