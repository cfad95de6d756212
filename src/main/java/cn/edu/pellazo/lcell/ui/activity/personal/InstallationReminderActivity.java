/*
 * Shows a reminder screen with a title, body text and two buttons, each of which simply closes the
 * activity. The views are bound by ButterKnife in onCreate, and the layout comes from
 * getLayoutRes.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseActivity;

public class InstallationReminderActivity extends BaseActivity {
    @BindView(R.id.tv_reminder)
    TextView tvReminder;
    @BindView(R.id.tv_reminder_content)
    TextView tvReminderContent;
    @BindView(R.id.pop_change_cancel)
    TextView popChangeCancel;
    @BindView(R.id.pop_change_ok)
    TextView popChangeOk;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_installation_reminder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs after super.onCreate, so the bound fields stay null until that call
        // returns.
        ButterKnife.bind(this);
    }


    @OnClick({R.id.pop_change_cancel, R.id.pop_change_ok})
    public void onViewClicked(View view) {
        // Cancel and OK behave the same way; neither sets a result before finishing.
        switch (view.getId()) {
            case R.id.pop_change_cancel:
                finish();
                break;
            case R.id.pop_change_ok:
                finish();
                break;
        }
    }
}
