/*
 * Receives a user id through the "userId" extra and asks `PersonalService.getUserInfo` for that
 * user. `initView` stores the id, which `loadData` then uses. The request runs asynchronously, and
 * only a successful response replaces `user` and calls `refreshView`.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.PersonalService;
import cn.edu.pellazo.lcell.presenter.impl.BasePresenter;
import cn.edu.pellazo.lcell.ui.base.BaseMVPActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 个人信息 Activity
 */
public class PersonalActivity extends BaseMVPActivity<BasePresenter> {
    private String userId;
    private User user;

    /**
     * The extra key "userId" must match the one read in `initView`.
     */
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, PersonalActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_personal;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        userId = getIntent().getStringExtra("userId");
    }

    @Override
    protected void loadData() {
        Call<User> call = RetrofitClient.createApi(PersonalService.class).getUserInfo(userId);
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // Non-2xx responses and failures leave `user` as it was, so it stays null if no
                // call has succeeded.
                if (response.isSuccessful()){
                    user = response.body();
                    refreshView();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                Toast.makeText(PersonalActivity.this, "获取个人信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void refreshView() {

    }
}
