/*
 * Runs one-shot delays and fixed-period ticks on the main thread, bound through RxLifecycle's
 * bindToLifecycle so they end with the activity. The context must be an RxAppCompatActivity, or
 * the cast throws ClassCastException. Both methods store their subscription in one static
 * mDisposable, so cancel() reaches only the most recently started timer or interval.
 */
package com.cyvonex.playback.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * @name 定时器工具类
 * @description 使用了封装RxJava2的方法 绑定Activity生命周期，避免内存泄露
 */
public class RxTimerUtil {

    /**
     * Shared by every timer and interval call; each new subscription overwrites it, and it is null
     * before the first one.
     */
    private static Disposable mDisposable;

    /**
     * milliseconds毫秒后执行next操作
     *
     * @param milliseconds 毫秒后 单位为毫秒 1秒=1000毫秒
     * @param next   执行
     */
    public static void timer(long milliseconds, final IRxNext next, final Context context) {
        // Observable.timer emits 0L once after the delay and then completes; bindToLifecycle ends
        // the stream early at the matching lifecycle event.
        Observable.timer(milliseconds, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).compose(((RxAppCompatActivity)context).bindToLifecycle()).
                subscribe(new Observer<Object>() {
                    // Remembers this timer's own subscription so completion can tell whether the
                    // shared field still points to it.
                    private Disposable mOwn;

                    @Override
                    public void onSubscribe(@NonNull Disposable db) {
                        mOwn = db;
                        mDisposable = db;
                    }

                    @Override
                    public void onNext(Object o) {
                        if (next != null) {
                            next.doNext(o);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Clears the current subscription only if it is still this timer's.
                        if (mDisposable == mOwn) {
                            cancel();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Without this identity check, a timer finishing after a newer one started
                        // would dispose the newer one.
                        if (mDisposable == mOwn) {
                            cancel();
                        }
                    }
                });
    }


    /**
     * 每隔milliseconds毫秒后执行next操作
     *
     * @param milliseconds 时间间隔 单位为毫秒 1秒=1000毫秒
     * @param next         执行
     */
    public static void interval(long milliseconds, final IRxNext next, final Context context) {
        // The interval emits 0, 1, 2, … once per period, with the first tick after one full
        // period. It never completes by itself, so it runs until cancel() or the lifecycle end.
        Observable.interval(milliseconds, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).compose(((RxAppCompatActivity)context).bindToLifecycle()).
                subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable db) {
                        mDisposable = db;
                    }

                    @Override
                    public void onNext(Object o) {
                        if (next != null) {
                            next.doNext(o);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 取消订阅
     */
    public static void cancel() {
        // The checks make repeat calls, and calls before any timer started, do nothing.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    public interface IRxNext {
        /**
         * Receives the emitted Long: 0 for timer, the running tick count for interval.
         */
        void doNext(Object number);
    }
}
