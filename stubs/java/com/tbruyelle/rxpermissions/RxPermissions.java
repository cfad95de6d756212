/*
 * Stand-in for RxPermissions for RxJava 1 (com.tbruyelle.rxpermissions.RxPermissions), which no
 * registry serves. Asks the Activity for runtime permissions and reports the answer as an
 * Observable: permissions the Activity already holds (checkSelfPermission) are granted at
 * once; the others go through the system's request flow (requestPermissions from a headless
 * fragment added to the Activity), and the answer arrives when the user has replied.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        this.mActivity = activity;
    }

    /** Emits true once, when every permission is granted, or false. */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).toList().map(new Func1<List<Permission>, Boolean>() {
            @Override
            public Boolean call(List<Permission> results) {
                for (Permission permission : results) {
                    if (!permission.granted) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /** Emits one Permission per permission asked for, in order, then completes. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(new Observable.OnSubscribe<Permission>() {
            @Override
            public void call(final Subscriber<? super Permission> subscriber) {
                final List<String> missing = denied(permissions);
                if (missing.isEmpty()) {
                    emit(subscriber, permissions, missing);
                    return;
                }
                // Fragments may only be added on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        RequestFragment fragment = new RequestFragment();
                        fragment.callback = new RequestFragment.Callback() {
                            @Override
                            public void onResult() {
                                emit(subscriber, permissions, denied(permissions));
                            }
                        };
                        FragmentManager manager = mActivity.getFragmentManager();
                        manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
                        manager.executePendingTransactions();
                        fragment.requestPermissions(missing.toArray(new String[missing.size()]), RequestFragment.REQUEST_CODE);
                    }
                });
            }
        });
    }

    /** The permissions the Activity does not hold, in order. */
    private List<String> denied(String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private static void emit(Subscriber<? super Permission> subscriber, String[] permissions, List<String> denied) {
        if (subscriber.isUnsubscribed()) {
            return;
        }
        for (String permission : permissions) {
            subscriber.onNext(new Permission(permission, !denied.contains(permission)));
        }
        subscriber.onCompleted();
    }

    /** Receives the answer to the request and removes itself. */
    public static class RequestFragment extends Fragment {

        static final int REQUEST_CODE = 42;

        interface Callback {
            void onResult();
        }

        Callback callback;

        public RequestFragment() {
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (callback != null) {
                callback.onResult();
            }
        }
    }
}
