/*
 * Shows a user's profile (photo, name, sex, province, city, county, phone, email, introduction)
 * and lets it be edited only when opened as its creator. startIntent passes the User and a creator
 * flag; onCreate binds views, registers on EventBus, applies read-only styling, builds the
 * progress dialog and fills the views from mUser. Edit rows open EditUserInfoActivity or a
 * PopuWindowUtil popup, and any User later posted on EventBus replaces mUser and redraws. A new
 * photo comes back through takeSuccess and is uploaded, then mUser is updated, saved under
 * "sp_user" and announced with a HeadImageEntity event.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.common.utils.LogUtils;
import cn.edu.pellazo.common.utils.SPUtil;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.City;
import cn.edu.pellazo.lcell.entity.County;
import cn.edu.pellazo.lcell.entity.HeadImageEntity;
import cn.edu.pellazo.lcell.entity.Portrait;
import cn.edu.pellazo.lcell.entity.Province;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.AddressApi;
import cn.edu.pellazo.lcell.network.api.PersonalService;
import cn.edu.pellazo.lcell.utils.PopuWindowUtil;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jph.takephoto.app.TakePhotoActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends TakePhotoActivity so that getTakePhoto() supplies the capture-and-crop helper and the
 * base class reports results through the takeSuccess and takeFail overrides below.
 */
public class ModifyInfoActivity extends TakePhotoActivity {

    /**
     * Extra keys written by startIntent and read back in onCreate, so both sides must use these
     * same constants.
     */
    public static final String USER = "user";
    public static final String IS_CREATOR = "isCreator";
    @BindView(R.id.civ_head_image)
    CircleImageView civHeadImage;

    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.iv_address)
    ImageView mAddressIv;
    /**
     * The profile being shown; onSubscribe replaces it wholesale and a successful portrait upload
     * mutates it in place. It is null when the intent carried no user, and then loadData leaves
     * every view empty.
     */
    private User mUser;
    private String mGender;
    /**
     * Created once in initData and marked non-cancelable, so every network callback path has to
     * dismiss it itself.
     */
    private ProgressDialog mDialog;
    private Province mProvince;
    private City mCity;
    private County mCounty;
    private User mTempUser;

    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_sex_name)
    TextView tvSexName;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * False unless the intent explicitly passes true; it gates the head-image and row click
     * handlers and decides in initView whether the edit arrows are hidden.
     */
    private boolean mIsCreator;
    @BindView(R.id.tv_province)
    TextView tvProvince;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_area)
    TextView tvArea;

    @BindView(R.id.iv_username)
    ImageView mUserNameIv;
    @BindView(R.id.iv_sex)
    ImageView mSexIv;
    @BindView(R.id.iv_introduction)
    ImageView mIntroducIv;
    @BindView(R.id.iv_phone)
    ImageView mPhoneIv;
    @BindView(R.id.iv_email)
    ImageView mEmailIv;


    /**
     * The user travels as a Serializable inside a Bundle, and the creator flag as a plain boolean
     * extra; onCreate reads both back with the matching getters.
     */
    public static void startIntent(Context context, User user, boolean isCreator) {
        Intent intent = new Intent(context, ModifyInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(USER, user);
        intent.putExtras(bundle);
        intent.putExtra(IS_CREATOR, isCreator);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, because binding looks up every
        // required view and fails if one is missing.
        setContentView(R.layout.activity_modify_info);
        ButterKnife.bind(this);
        // Registration here is paired with the unregister in onDestroy, so onSubscribe only
        // receives User events while this activity exists.
        EventBus.getDefault().register(this);
        mUser = (User) getIntent().getSerializableExtra(USER);
        // A missing extra defaults to false, which opens the screen in read-only mode.
        mIsCreator = getIntent().getBooleanExtra(IS_CREATOR, false);
        // initView runs before initData so the title and arrow visibility are settled before data
        // is drawn; initData must run before any upload because it creates mDialog.
        initView(mIsCreator);
        initData();
    }


    @Override
    public void takeSuccess(String imagePath) {
        Log.i("JieCaoVideoPlayer", "takeSuccess: " + imagePath);
        uploadPortrait(imagePath);
    }

    @Override
    public void takeFail(String msg) {
        // Lets the base class handle the failure first, then tells the user the head image could
        // not be set.
        super.takeFail(msg);
        ToastUtil.getInstance().showToast(getString(R.string.toast_head_set_fail));
    }

    @OnClick(R.id.iv_back)
    void onBackClick() {
        finish();
    }

    @OnClick(R.id.rl_head)
    void onHeadImageClick() {
        // Non-creators get no reaction; creators see the photo popup anchored on the title view,
        // which receives this activity's TakePhoto instance so a chosen photo comes back through
        // takeSuccess.
        if (mIsCreator) {
            PopuWindowUtil popuWindowUtil = new PopuWindowUtil(this);
            popuWindowUtil.showPopuWindow(tvTitle, R.layout.pop_take_photo, this, getTakePhoto());
        }
    }

    private void initData() {
        // The dialog is only built here and shown later, by uploadPortrait, while a request is in
        // flight.
        mDialog = new ProgressDialog(this);
        mDialog.setMessage(getString(R.string.toast_progress_title));
        mDialog.setCancelable(false);
        loadData();
    }

    private void loadData() {
        // All view updates are skipped for a null user, so a screen opened without a user keeps
        // the layout's defaults.
        if (mUser != null) {
            // The grey account placeholder stays in place until the URL loads or when the URL is
            // empty.
            Glide.with(this).load(mUser.getPhotoUrl())
                    .placeholder(R.drawable.ic_account_circle_grey)
                    .dontAnimate().into(civHeadImage);
            tvUserName.setText(User.getName(mUser));
            tvSexName.setText(getSexFromUser(mUser.getSex()));
            // The address row is forced visible whenever a user is present, whatever its layout
            // default is.
            llAddress.setVisibility(View.VISIBLE);
            tvProvince.setText(mUser.getProvince());
            tvCity.setText(mUser.getCity());
            tvArea.setText(mUser.getCounty());
            tvPhone.setText(mUser.getPhone());
            tvEmail.setText(mUser.getEmail());
            tvIntroduction.setText(mUser.getDescription());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onSubscribe(User user) {//接收EventBus传来的User模型并刷新界面
        LogUtils.i("JieCaoVideoPlayer", "EventBus接收到的user " + user.toString());
        mUser = user;
        loadData();
    }

    /**
     * Maps the stored sex value to a display label: null gives label_unknown, a value equal to the
     * label_sex_male string gives label_male, one equal to label_sex_female gives label_female,
     * and any other string also gives label_unknown.
     */
    private String getSexFromUser(String sex) {
        return sex == null ? getString(R.string.label_unknown) : sex.equals(getString(R.string.label_sex_male)) ?
                getString(R.string.label_male) : sex.equals(getString(R.string.label_sex_female)) ?
                getString(R.string.label_female) : getString(R.string.label_unknown);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 starts a capture; results for any other code are only logged with
        // their permission names.
        if (1 == requestCode) {
            // An empty grantResults array counts as denied, so the failure toast is shown.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Builds a unique target file named from the current time, e.g. a clock of
                // 1500000000000 gives "xuexiyuan/portrait/1500000000000.png" under external
                // storage.
                File file = new File(Environment.getExternalStorageDirectory(),
                        "/xuexiyuan/portrait/" + System.currentTimeMillis() + ".png");
                // The portrait folder is created on first use; without it the captured image would
                // have no directory to be written to.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                Uri imageUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //通过FileProvider创建一个content类型的Uri
                    imageUri = FileProvider.getUriForFile(ModifyInfoActivity.this, "cn.edu.pellazo.lcell.fileProvider", file);
                } else {
                    imageUri = Uri.fromFile(file);
                }
                // Starts capture followed by cropping into the file, and the outcome returns
                // through takeSuccess or takeFail.
                getTakePhoto().onPicTakeCrop(imageUri, file);
            } else {
                Toast.makeText(ModifyInfoActivity.this, "获取权限失败！将无法设置头像", Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.i("JieCaoVideoPlayer", "onRequestPermissionsResult: " + Arrays.toString(permissions));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 上传头像
     *
     * @param imagePath
     */
    private void uploadPortrait(String imagePath) {
        // A null path does nothing, and in that case the dialog is never shown.
        if (imagePath != null) {
            mDialog.show();
            PersonalService service = RetrofitClient.createApi(PersonalService.class);
            File file = new File(imagePath);
            // The image goes in a part named "file" carrying the file's own name, and the whole
            // current mUser is sent as JSON in a second part.
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/formdata"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            Gson gson = new Gson();
            RequestBody userBody = RequestBody.create(MediaType.parse("multipart/formdata"), gson.toJson(mUser));
            service.postUserPortrait(body, userBody).enqueue(new Callback<Portrait>() {
                @Override
                public void onResponse(Call<Portrait> call, Response<Portrait> response) {
                    // Retrofit on Android delivers these callbacks on the main thread, so touching
                    // views and the dialog here is allowed.
                    if (response.isSuccessful()) {
                        Portrait portrait = response.body();
                        // Glide is given the application context, so the load is not tied to this
                        // activity's lifecycle.
                        Glide.with(getApplicationContext()).load(portrait.getPhoto()).into(civHeadImage);
                        // All photo sizes from the response are copied onto mUser, and photoUrl is
                        // set to the same value as photo so loadData shows the new image next
                        // time.
                        mUser.setPhoto(portrait.getPhoto());
                        mUser.setPhotoLarge(portrait.getPhotoLarge());
                        mUser.setPhotoMedium(portrait.getPhotoMedium());
                        mUser.setPhotoSmall(portrait.getPhotoSmall());
                        mUser.setPhotoUrl(portrait.getPhoto());
                        ToastUtil.getInstance().showToast(getString(R.string.toast_set_portrait_success));
                        String userJson = new Gson().toJson(mUser);
                        // The updated user is saved as JSON under "sp_user", the same key
                        // uploadUser writes.
                        SPUtil.put(ModifyInfoActivity.this, "sp_user", userJson);
                        // Other EventBus subscribers learn about the new local image file; this
                        // activity only subscribes to User, so it does not react to this event.
                        EventBus.getDefault().post(new HeadImageEntity(file));
                        // The dialog is dismissed on every branch, success, error response and
                        // network failure, because it cannot be cancelled by the user.
                        mDialog.dismiss();
                    } else {
                        mDialog.dismiss();
                        ToastUtil.getInstance().showToast(getString(R.string.toast_set_portrait_fail));

                    }
                }

                @Override
                public void onFailure(Call<Portrait> call, Throwable t) {
                    mDialog.dismiss();
                    ToastUtil.getInstance().showToast(R.string.toast_set_portrait_fail);
                    Log.e("devlog", "Throwable: " + new Gson().toJson(t));
                }
            });
        }
    }

    @OnClick({R.id.rl_username, R.id.rl_sex, R.id.rl_address, R.id.rl_introduction, R.id.rl_phone, R.id.rl_email})
    public void onViewClicked(View view) {
        // Read-only viewers get no reaction from any row.
        if (mIsCreator) {
            PopuWindowUtil popuWindowUtil = new PopuWindowUtil(this);
            // Name, introduction, phone and email open EditUserInfoActivity with their types, while
            // sex and address use popups anchored on the title view and given mUser.
            switch (view.getId()) {

                case R.id.rl_username:
                    EditUserInfoActivity.start(this, EditUserInfoActivity.TYPE_NICKNAME, mUser);
                    break;
                case R.id.rl_sex:
                    popuWindowUtil.popuWindowSex(tvTitle, mUser, R.layout.pop_sex_layout, this);
                    break;
                case R.id.rl_address:
                    popuWindowUtil.popuWindowAddress(tvTitle, mUser, R.layout.window_address, this);
                    break;
                case R.id.rl_introduction:
                    EditUserInfoActivity.start(this, EditUserInfoActivity.TYPE_INTRODUCTION, mUser);
                    break;
                case R.id.rl_phone:
                    EditUserInfoActivity.start(this, EditUserInfoActivity.TYPE_PHONE, mUser);
                    break;
                case R.id.rl_email:
                    EditUserInfoActivity.start(this, EditUserInfoActivity.TYPE_EMAIL, mUser);
                    break;
            }
        }
    }


    private void refreshUser() {

        if (mProvince != null) {
            //用户所在省
            mTempUser.setProvince(mProvince.getName());
            //用户所在省id
            mTempUser.setProvinceId(mProvince.getId());
        }
        if (mCity != null) {
            //用户所在市
            mTempUser.setCity(mCity.getName());
            //用户所在地区id
            mTempUser.setCityId(mCity.getId());
        }
        if (mCounty != null) {
            //用户所在区县
            mTempUser.setCounty(mCounty.getName());
            //用户所在地区id
            mTempUser.setCountyId(mCounty.getId());
        }
        String username = tvUserName.getText().toString().trim();
        if (!TextUtils.isEmpty(username)) {
            //用户昵称
            mTempUser.setNickname(username);
        }
        LogUtils.i("JieCaoVideoPlayer", "tempuser:" + mUser.toString());
        LogUtils.i("JieCaoVideoPlayer", "user: " + mUser.toString());
        if (TextUtils.equals(mTempUser.getNickname(), mUser.getNickname())
                && TextUtils.equals(mTempUser.getNickname(), mUser.getNickname())
                && TextUtils.equals(mTempUser.getSex(), mUser.getSex())
                && TextUtils.equals(mTempUser.getSchoolId(), mUser.getSchoolId())) {
            if (TextUtils.equals(mTempUser.getNickname(), mUser.getNickname())
                    && TextUtils.equals(mTempUser.getNickname(), mUser.getNickname())) {
                ToastUtil.getInstance().showToast("未更改姓名");
            } else {
                ToastUtil.getInstance().showToast("更改信息出错");
            }
            tvProvince.setText(mTempUser.getProvince());
            tvCity.setText(mTempUser.getProvince());
            tvArea.setText(mTempUser.getProvince());
            mDialog.dismiss();
        } else {
            uploadUser(mTempUser);
        }
    }

    /**
     * 上传User数据
     *
     * @param user
     */
    private void uploadUser(final User user) {
        // Sends the given user with AddressApi.putUser, and on success saves that same user
        // object, not mUser, as JSON under "sp_user".
        AddressApi service = RetrofitClient.createApi(AddressApi.class);
        service.putUser(user).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    String userStr = new Gson().toJson(user);
                    LogUtils.i("JieCaoVideoPlayer", "上传用户数据后的user数据 " + userStr);
                    ToastUtil.getInstance().showToast("上传用户数据成功");
                    SPUtil.put(ModifyInfoActivity.this, "sp_user", userStr);
                    LogUtils.i("JieCaoVideoPlayer", "上传用户数据成功 ");
                    mDialog.dismiss();
                } else {
                    mDialog.dismiss();
                    ToastUtil.getInstance().showToast("上传用户数据失败");
                    // Reading the error body can throw IOException, which is caught and printed so
                    // the callback still finishes.
                    try {
                        LogUtils.i("JieCaoVideoPlayer", "上传用户数据失败 " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.getInstance().showToast("上传用户数据失败");
                LogUtils.i("JieCaoVideoPlayer", " 上传用户数据失败 onFailure " + t.toString());
                // Both failure paths dismiss the dialog as well, so none of them leaves the screen
                // blocked.
                mDialog.dismiss();
            }
        });
    }

    private void initView(boolean isCreator) {
        // Creators keep the layout's title and arrows; everyone else gets a view-only title and
        // all six edit arrow icons hidden.
        if (!isCreator) {
            tvTitle.setText("查看基本信息");
            mUserNameIv.setVisibility(View.GONE);
            mSexIv.setVisibility(View.GONE);
            mAddressIv.setVisibility(View.GONE);
            mIntroducIv.setVisibility(View.GONE);
            mPhoneIv.setVisibility(View.GONE);
            mEmailIv.setVisibility(View.GONE);

        }

    }


}
