/*
 * Presents a community's details in a dialog-styled, deprecated activity and lets the user apply
 * to join it. The community travels in as a Serializable extra through start, which onCreate reads
 * before filling the views. Joining calls the community service off the main thread and reports
 * the outcome both by toast and by posting a JoinCommunityEvent on the default EventBus. Only a
 * successful completion closes the activity.
 */
package cn.edu.pellazo.lcell.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.SocialEntity;
import cn.edu.pellazo.lcell.entity.event.JoinCommunityEvent;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.CommunityService;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import com.bumptech.glide.Glide;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Deprecated
public class SocialDialog extends AppCompatActivity {

    /**
     * Extras key shared by start and onCreate.
     */
    private static final String BUNDLE_SOCIAL = "bundle_social";

    SocialEntity socialEntity;

    ImageView mImg;
    TextView mTypeTv;
    TextView mTitleTv;
    TextView mMemberNumTv;
    TextView mNoteNumTv;
    TextView mCreatorTv;
    TextView mCreatTimeTv;
    TextView mDescriptionTv;


    /**
     * Callers should launch the screen through this method so the entity is stored under the key
     * onCreate expects.
     */
    public static void start(Context context, SocialEntity socialEntity) {
        Intent starter = new Intent(context, SocialDialog.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_SOCIAL, socialEntity);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_dialog);
        setFinishOnTouchOutside(false);//布局外点击时是否关闭Activity
        // Shrinks the window to its content so the activity looks like a floating dialog.
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        socialEntity = (SocialEntity) getIntent().getSerializableExtra(BUNDLE_SOCIAL);

        mImg = (ImageView) findViewById(R.id.iv_img);
        mTypeTv = (TextView) findViewById(R.id.tv_type);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mMemberNumTv = (TextView) findViewById(R.id.tv_memberNum);
        mNoteNumTv = (TextView) findViewById(R.id.tv_noteNum);
        mCreatorTv = (TextView) findViewById(R.id.tv_creator);
        mCreatTimeTv = (TextView) findViewById(R.id.tv_createTime);
        mDescriptionTv = (TextView) findViewById(R.id.tv_description);

        Glide.with(this).load(socialEntity.getUrl())
                .error(R.drawable.default_image)
                .placeholder(R.drawable.default_image)
                .into(mImg);
        // Shows the raw type with the first tag background by default; the switch below replaces
        // both for the three known types.
        mTypeTv.setText(socialEntity.getType());
        mTypeTv.setBackgroundResource(R.drawable.bg_tag_1);

        switch (socialEntity.getType()){
            case "class":
                mTypeTv.setText("班级");
                mTypeTv.setBackgroundResource(R.drawable.bg_tag_1);
                break;
            case "course":
                mTypeTv.setText("课程");
                mTypeTv.setBackgroundResource(R.drawable.bg_tag_2);
                break;
            case "subject":
                mTypeTv.setText("主题");
                mTypeTv.setBackgroundResource(R.drawable.bg_tag_3);
                break;
        }


        mTitleTv.setText(socialEntity.getTitle());
        // The member and note counts are objects converted to text here.
        mMemberNumTv.setText(socialEntity.getMembersNum().toString());
        mNoteNumTv.setText(socialEntity.getNotesNum().toString());

        mCreatorTv.setText(socialEntity.getCreator());
        mCreatTimeTv.setText(socialEntity.getCreateTime());
        mDescriptionTv.setText(socialEntity.getDescription());

        TextView applyJoinTv = (TextView) findViewById(R.id.tv_apply_join);
        applyJoinTv.setOnClickListener(v -> join());
    }


    /**
     * Network work runs on the io scheduler and results arrive on the main thread, so the toasts
     * and finish() touch the UI safely. Success is judged by onCompleted rather than onNext,
     * because the response body is ignored.
     */
    private void join() {
        RetrofitClient.createApi(CommunityService.class)
                .postJoin(socialEntity.getCid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        ToastUtil.getInstance().showToast("申请成功");
                        EventBus.getDefault().post(new JoinCommunityEvent(true));
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.getInstance().showToast("申请失败");
                        EventBus.getDefault().post(new JoinCommunityEvent(false));

                    }

                    @Override
                    public void onNext(ResponseBody response) {
                    }
                });
    }

}
