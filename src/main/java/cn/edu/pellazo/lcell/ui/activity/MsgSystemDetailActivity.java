/*
 * Shows one system message: its title, time and content, passed in the Intent by the system
 * message list.
 */
package cn.edu.pellazo.lcell.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseActivity;

/**
 * Shows the title, time and content handed over in the Intent, and nothing else; no data is loaded
 * here.
 */
public class MsgSystemDetailActivity extends BaseActivity {

    /**
     * Intent extra keys used by start() and read in onCreate(); an Intent built with other keys
     * leaves getStringExtra returning null for that view.
     */
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_TIME = "time";
    private static final String EXTRA_CONTENT = "content";

    /**
     * Filled in by Butter Knife binding; onCreate() writes one Intent extra into each of these
     * three views.
     */
    @BindView(R.id.msg_system_detail_title)
    TextView msgSystemDetailTitle;
    @BindView(R.id.msg_system_detail_time)
    TextView msgSystemDetailTime;
    @BindView(R.id.msg_system_detail_content)
    TextView msgSystemDetailContent;

    /**
     * Packs the three strings under the EXTRA_ keys and launches this screen from the given
     * context.
     */
    public static void start(Context context, String title, String time, String content) {
        Intent intent = new Intent(context, MsgSystemDetailActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_TIME, time);
        intent.putExtra(EXTRA_CONTENT, content);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_msg_system_detail;
    }

    /**
     * The views are written only after super.onCreate(), so they must be bound by then; each extra
     * goes straight into its TextView without any formatting.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        msgSystemDetailTitle.setText(intent.getStringExtra(EXTRA_TITLE));
        msgSystemDetailTime.setText(intent.getStringExtra(EXTRA_TIME));
        msgSystemDetailContent.setText(intent.getStringExtra(EXTRA_CONTENT));
    }
}
