package cn.edu.pellazo.lcell.utils.Schedulers;

import android.support.annotation.NonNull;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Used with compose: the request runs on the io scheduler and its results arrive on the main
 * thread.
 */
public class SchedulerProvider<T> implements Observable.Transformer<T, T>, BaseSchedulerProvider {

    @Override
    public Observable<T> call(Observable<T> observable) {
        return observable.subscribeOn(io()).observeOn(ui());
    }

    @NonNull
    @Override
    public Scheduler computation() {
        return Schedulers.computation();
    }

    @NonNull
    @Override
    public Scheduler io() {
        return Schedulers.io();
    }

    @NonNull
    @Override
    public Scheduler ui() {
        return AndroidSchedulers.mainThread();
    }
}
