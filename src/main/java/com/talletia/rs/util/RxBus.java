/*
 * Process-wide event bus: post() pushes any object into one serialized PublishSubject.
 * toObservable() gives subscribers only the events of the given type that are posted after they
 * subscribe.
 */
package com.talletia.rs.util;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {
    private final Subject subject = new SerializedSubject<>(PublishSubject.create());
    private static volatile RxBus instance;

    public static RxBus getInstance() {
        // Double-checked locking on the volatile field creates the single instance only once.
        RxBus inst = instance;
        if (inst == null) {
            synchronized (RxBus.class) {
                inst = instance;
                if (inst == null) {
                    instance = new RxBus();
                    inst = instance;
                }
            }
        }
        return inst;
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return subject.ofType(eventType);
    }

    public void post(Object event) {
        subject.onNext(event);
    }
}
