/*
 * Shows a scanned QR code that is not a learning cell: the scanned text as it is, with web
 * addresses in it as tappable links.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseActivity;

public class OtherSweepActivity extends BaseActivity {

    private static final String EXTRA_CONTENT = "content";

    @BindView(R.id.tv_sweep_content)
    TextView tvSweepContent;

    public static void startIntent(Context context, String content) {
        Intent intent = new Intent(context, OtherSweepActivity.class);
        intent.putExtra(EXTRA_CONTENT, content);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_other_sweep;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvSweepContent.setText(getIntent().getStringExtra(EXTRA_CONTENT));
    }
}
