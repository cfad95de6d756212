/*
 * Names layout_taskinfo through getLayoutRes and declares the view fields that
 * TaskInfoActivity_ViewBinding fills from it, among them a CircleImageView and a ListView.
 * onCreate calls initView after the base class has run, and taps on tv_post reach onClickView
 * through the binding.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.view.CircleImageView;

public class TaskInfoActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_tag)
    ImageView ivTag;
    @BindView(R.id.iv_touxiang)
    CircleImageView ivTouxiang;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_is_close)
    TextView tvIsClose;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_over_time)
    TextView tvOverTime;
    @BindView(R.id.tv_post)
    TextView tvPost;
    @BindView(R.id.listview)
    ListView listview;

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_taskinfo;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {

    }

    /**
     * The listed ids are wired by TaskInfoActivity_ViewBinding, which calls this method with the
     * clicked view; the switch selects the action by that view's id.
     */
    @OnClick({R.id.tv_post})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.tv_post:
                break;
        }
    }
}
