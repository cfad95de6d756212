/*
 * Base activity that asks the server for the newest app version and offers an update when it is
 * newer than the installed build. updateApp first calls the subclass's setMessageShow. It then
 * runs the request on an IO thread and handles the reply on the main thread, tied to the activity
 * lifecycle. A received Version goes to checkVersion, which compares version codes and opens the
 * update dialog. isMessageShow decides whether failures and no-update results are announced by
 * toast.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.dialog.UpdateDialogFragment;
import cn.edu.pellazo.lcell.entity.Version;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.PersonalService;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class UpdateActivity extends BaseActivity {
    protected boolean isMessageShow = false;
    private static final String TAG = "UpdateActivity";
    protected void updateApp() {
        setMessageShow();
        // bindToLifecycle ends the subscription along with the activity, so late replies do not
        // reach a finished screen.
        RetrofitClient.createApi(PersonalService.class)
                .updateAPK("lcell", "android")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Version>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isMessageShow) {
                            ToastUtil.getInstance().showToast("目前已是最新版");
                        }
                    }

                    @Override
                    public void onNext(Version version) {
                        checkVersion(version);
                    }
                });
    }
    //检查当前版本是否是最新的
    private void checkVersion(Version version) {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
            // Only a strictly larger server code opens the dialog: server 12 over installed 11
            // shows it, while 11 against 11 goes to the toast branch.
            if (version.getVersionCode() > versionCode) {
                showUpdateDialog(this, version);
            } else {
                if (isMessageShow) {
                    Toast.makeText(this, "目前已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
    // 弹出dialogFragment更新应用
    private void showUpdateDialog(FragmentActivity context, Version version) {
        UpdateDialogFragment updateDialogFragment = UpdateDialogFragment.newInstance(version);
        updateDialogFragment.show(context.getSupportFragmentManager(), "update");
    }
    public abstract void setMessageShow();
}
