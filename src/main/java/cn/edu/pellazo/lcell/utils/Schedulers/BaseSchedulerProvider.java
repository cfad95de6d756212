/*
 * Declares the three non-null RxJava schedulers, for computation, I/O and UI work, that an
 * implementation must supply.
 */
package cn.edu.pellazo.lcell.utils.Schedulers;

import android.support.annotation.NonNull;

import rx.Scheduler;

public interface BaseSchedulerProvider {

    @NonNull
    Scheduler computation();

    @NonNull
    Scheduler io();

    @NonNull
    Scheduler ui();
}
