/*
 * Shows plain toasts from any thread through one lazily created shared instance that keeps a
 * single Toast. Every show is posted to the main looper, where the Toast is created on first use
 * and afterward only has its text and duration replaced, so rapid calls refresh one toast rather
 * than queueing several.
 */
package cn.edu.pellazo.lcell.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import cn.edu.pellazo.lcell.MyApp;

public class ToastUtil {

    //volatile关键词防止指令重排
    private volatile static ToastUtil sToastUtil = null;

    private Toast mToast = null;

    /**
     * Bound to the main looper so that Toast work runs on the UI thread whatever thread calls
     * showToast; mToast is only touched inside these posted runnables.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    public static ToastUtil getInstance() {
        if (sToastUtil == null) {
            synchronized (ToastUtil.class) {
                //防止多线程条件下sToastUtil被反复创建
                if (sToastUtil == null) {
                    sToastUtil = new ToastUtil();
                }
            }
        }
        return sToastUtil;
    }

    public void showToast(String tips) {
        showToast(tips, Toast.LENGTH_SHORT);
    }

    public void showToast(int tips) {
        showToast(tips, Toast.LENGTH_SHORT);
    }

    /**
     * 其实这个方法不通用的，只能一直刷新一条toast
     * 如果要显示多个toast就不能这样做了
     */
    public void showToast(final String tips, final int duration) {
        // Null or empty text is dropped without posting; the resource-id overloads have no such
        // check.
        if (!TextUtils.isEmpty(tips)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mToast == null) {
                        mToast = Toast.makeText(MyApp.getAppContext(), tips, duration);
                        mToast.show();
                    } else {
                        mToast.setText(tips);
                        mToast.setDuration(duration);
                        mToast.show();
                    }
                }
            });
        }
    }

    public void showToast(final int tips, final int duration) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mToast == null) {
                        mToast = Toast.makeText(MyApp.getAppContext(), tips, duration);
                        mToast.show();
                    } else {
                        mToast.setText(tips);
                        mToast.setDuration(duration);
                        mToast.show();
                    }
                }
            });

    }
}
