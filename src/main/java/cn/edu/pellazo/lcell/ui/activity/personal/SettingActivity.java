/*
 * Settings screen that stores the play-over-network switch in preferences, starts a manual update
 * check, opens the security screen and logs the user out. onCreate reads phone, email and a
 * VerifyConfig from the Intent. initView then restores the switch and fills the version labels
 * before initEvent attaches the switch listener. As an UpdateActivity it inherits updateApp, and
 * its setMessageShow makes every check report its result. Logging out clears classification state,
 * preferences and the user session, notifies other components and returns to MainActivity.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.common.utils.SPUtil;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.account.UserPrefs;
import cn.edu.pellazo.lcell.entity.ClassIficationEntity;
import cn.edu.pellazo.lcell.entity.VerifyConfig;
import cn.edu.pellazo.lcell.entity.event.LogoutEvent;
import cn.edu.pellazo.lcell.ui.activity.MainActivity;

import com.suke.widget.SwitchButton;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends UpdateActivity {
    @BindView(R.id.tv_security)
    TextView tvSecurity;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.fl_divider)
    FrameLayout flDivider;
    @BindView(R.id.tv_clarity)
    TextView tvClarity;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.rl_definition)
    RelativeLayout rlDefinition;
    @BindView(R.id.btn_login_out)
    Button btnLoginOut;
    @BindView(R.id.swb_play)
    SwitchButton mPlaySwb;
    /**
     * Read from the "verify" extra in onCreate and forwarded to SecurityActivity.start.
     */
    private VerifyConfig mVerifyConfig;
    private Context mContext;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_setting;
    }

    public static void start(Context context, String phone, String email) {
        Intent starter = new Intent(context, SettingActivity.class);
        starter.putExtra("phone", phone);
        starter.putExtra("email", email);
        context.startActivity(starter);
    }

    /**
     * Preference key for the switch state; initView reads it with default false and the listener
     * writes it on every toggle.
     */
    public static final String NETWORK_PLAY = "network_play";
    public static final String NETWORK_DOWNLOAD = "network_download";
    private String mPhone;
    private String mEmail;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        mVerifyConfig = intent.getParcelableExtra("verify");
        mPhone = intent.getStringExtra("phone");
        mEmail = intent.getStringExtra("email");
        // initView must come before initEvent: it sets mContext, which the listener passes to
        // SPUtil.put, and restoring the switch before the listener exists keeps the saved value
        // from being written back.
        initView();
        initEvent();
    }

    private void initEvent() {
        mPlaySwb.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                SPUtil.put(mContext, NETWORK_PLAY, isChecked);
            }
        });
    }

    @OnClick(R.id.tv_clarity)
    void onCheckUpdate() {
       updateApp();
    }

    private void initView() {
        mContext = this;
        // SPUtil.get returns Object, so the cast relies on a boolean stored under this key; with
        // nothing stored the default false leaves the switch off.
        boolean data = (boolean) SPUtil.get(this, NETWORK_PLAY, false);
        if (data) {
            mPlaySwb.setChecked(true);
        } else {
            mPlaySwb.setChecked(false);
        }

        try {
            String version = this.getPackageManager().
                    getPackageInfo(this.getPackageName(), 0).versionName;
            tvVersion.setText(
                    String.format(getString(R.string.label_check_update_s), version));
            tvClarity.setText(String.format(getString(R.string.label_check_update_s), version));
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("error", "没有找到该包的名称");
        }
    }

    @OnClick(R.id.btn_login_out)
    void onLoginOutClick() {
        logOut();
    }

    private void logOut() {
        // Replaces the static map in MainActivity instead of clearing it. All three keys point to
        // one entity with an empty category, so a change to one entry shows in all three.
        MainActivity.mClassIficationMap = new HashMap<>();
        ClassIficationEntity classIficationEntity = new ClassIficationEntity();
        classIficationEntity.setCategory("");
        MainActivity.mClassIficationMap.put("ko", classIficationEntity);
        MainActivity.mClassIficationMap.put("kg", classIficationEntity);
        MainActivity.mClassIficationMap.put("resource", classIficationEntity);

        EventBus.getDefault().post(new ClassIficationEntity());
        Intent intent1 = new Intent(this, MainActivity.class);
        intent1.setAction("exit.action");
        // The login flag and stored user value are cleared before the broadcast and LogoutEvent go
        // out, so listeners that read these keys see the logged-out state.
        SPUtil.put(this, "sp_is_login", false);
        SPUtil.put(getApplicationContext(), "sp_user", "");
        sendBroadcast(new Intent("logout.action"));
        EventBus.getDefault().post(new LogoutEvent());
        UserPrefs.getInstance().logout();
        startActivity(intent1);
    }

    /**
     * Tapping the root layout or the cancel text only dismisses the dialog; the ok text opens
     * InstallationReminderActivity first, then dismisses.
     */
    private void showPop() {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.new_edition);
        dialog.show();
        RelativeLayout relativeLayout = (RelativeLayout) dialog.findViewById(R.id.rl);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView textView = (TextView) dialog.findViewById(R.id.pop_change_cancel);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView textView1 = (TextView) dialog.findViewById(R.id.pop_change_ok);
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, InstallationReminderActivity.class));
                dialog.dismiss();
            }
        });
    }

    /**
     * Always true here, so updateApp shows its result toasts for every check started from this
     * screen.
     */
    @Override
    public void setMessageShow() {
        isMessageShow = true;
    }

    @OnClick(R.id.tv_security)
    public void onViewClicked() {
        SecurityActivity.start(this, mVerifyConfig, mPhone, mEmail);
    }
}
