/*
 * Process-wide event bus: each posted object reaches every current subscriber whose requested type
 * it matches. One lazily created instance wraps a serialized publish subject, so onNext calls from
 * several threads are serialised and nothing posted before a subscription is replayed to it.
 * Subscriptions made through toObservable are cancelled when their lifecycle owner is destroyed.
 */
package com.velvelix.weather.network.rx;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * <p>
 * 事件总线发射和接收
 */
public class RxBus {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile RxBus sInstance;

    @NonNull
    private final Subject<Object, Object> bus;

    private RxBus() {
        bus = new SerializedSubject<>(PublishSubject.create());
    }

    //单例RxBus
    public static RxBus getInstance() {
        RxBus rxBus = sInstance;
        if (rxBus == null) {
            synchronized (RxBus.class) {
                // Re-read under the lock so two threads that both saw null create only one bus.
                rxBus = sInstance;
                if (rxBus == null) {
                    rxBus = new RxBus();
                    sInstance = rxBus;
                }
            }
        }
        return rxBus;
    }

    //发送一个新的事件
    public void post(Object o) {
        bus.onNext(o);
    }

    //根据传递的eventType类型订阅特定类型(eventType)的事件,宿主销毁时自动取消订阅
    public <T> Subscription toObservable(LifecycleOwner lifecycleOwner, Class<T> eventType, Action1<? super T> next) {
        // next runs on the thread that calls post; subscribeOn only moves the act of subscribing
        // onto the main thread.
        Subscription subscribe = bus.ofType(eventType).subscribeOn(AndroidSchedulers.mainThread()).subscribe(next);

        lifecycleOwner.getLifecycle().addObserver(new DefaultLifecycleObserver() {

            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                Log.w(TAG, "LifecycleOwner onDestroy: ");
                if (!subscribe.isUnsubscribed()) {
                    subscribe.unsubscribe();
                    Log.w(TAG, "Subscription: unsubscribe");
                }
                // The observer removes itself after cancelling, so it fires only once.
                lifecycleOwner.getLifecycle().removeObserver(this);
            }
        });

        return subscribe;
    }

    private static final String TAG = "RxBus";

}
