/*
 * Shows a short countdown after a successful password change and then sends the user back to
 * MainActivity signed out, and tapping the login text skips the wait. onCreate shows the starting
 * count and posts a runnable that lowers it once a second. The runnable posts itself again until
 * the count reaches 1, and then calls logOut.
 */
package cn.edu.pellazo.lcell.ui.activity.login;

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
import cn.edu.pellazo.lcell.ui.activity.MainActivity;

public class PasswordSuccess extends BaseActivity {
    @BindView(R.id.tv_second)
    TextView tvSecond;
    private int count = 3;
    private Handler handler;
    /**
     * Trace: count starts at 3 and is shown at once. After one second it shows 2, after two
     * seconds it shows 1, and after three seconds count is no longer above 1, so logOut runs.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (count > 1) {
                count--;
                tvSecond.setText(count + "");
                handler.postDelayed(runnable, 1000);
            } else {
                logOut();
            }
        }
    };


    public static void start(Context context) {
        Intent intent = new Intent(context, PasswordSuccess.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_password_success;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvSecond.setText(count + "");
        handler = new Handler();
        handler.postDelayed(runnable, 1000);
    }

    @OnClick(R.id.tv_login)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                logOut();
                break;
        }
    }

    /**
     * Clears the login flag and the stored user, broadcasts logout.action, and then starts
     * MainActivity with the exit.action action.
     */
    private void logOut() {
        handler.removeCallbacks(runnable);
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction("exit.action");
        SPUtil.put(this, "sp_is_login", false);
        SPUtil.put(getApplicationContext(), "sp_user", "");
        //发送退出登录广播
        Intent intentLogout = new Intent("logout.action");
        sendBroadcast(intentLogout);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

}
