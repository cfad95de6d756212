/*
 * Sends an edited user profile to the server. On success it stores the profile locally, closes the
 * screen if asked, and broadcasts the user.
 */
package cn.edu.pellazo.lcell.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import cn.edu.pellazo.common.utils.LogUtils;
import cn.edu.pellazo.common.utils.SPUtil;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.AddressApi;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RepostUtil {

    /**
     * Runs asynchronously through Retrofit's enqueue; on Android the callbacks arrive on the main
     * thread, which lets them touch the progress bar and finish the activity. A null progress bar
     * is allowed. When isPop is false, context has to be an Activity because it is cast on
     * success.
     */
    public static void postData(final User user, final Context context, final ProgressBar progressbar, final boolean isPop) {
        if(progressbar!=null)
            progressbar.setVisibility(View.VISIBLE);
        final AddressApi service = RetrofitClient.createApi(AddressApi.class);
        service.putUser(user).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    String userStr = new Gson().toJson(user);
                    LogUtils.i("JieCaoVideoPlayer", "保存的user数据 " + userStr);
                    // The user is saved before the event is posted, so the stored JSON is already
                    // current when subscribers receive it.
                    SPUtil.put(context, "sp_user", userStr);
                    if(progressbar!=null)
                        progressbar.setVisibility(View.GONE);
                    if(!isPop)
                        ((Activity)context).finish();
                    EventBus.getDefault().post(user);
                } else {
                    try {
                        // errorBody().string() consumes the body, so it can be read only once.
                        LogUtils.i("JieCaoVideoPlayer", "修改个人信息失败 " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    ToastUtil.getInstance().showToast(context.getString(R.string.toast_modify_failure_user_info));
                    if(progressbar!=null)
                        progressbar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure shows the same failure message as an unsuccessful HTTP
                // response and also leaves the screen open.
                ToastUtil.getInstance().showToast(context.getString(R.string.toast_modify_failure_user_info));
                LogUtils.i("JieCaoVideoPlayer", " 修改个人信息失败 onFailure " + t.toString());
                if(progressbar!=null)
                    progressbar.setVisibility(View.GONE);
            }
        });
    }
}
