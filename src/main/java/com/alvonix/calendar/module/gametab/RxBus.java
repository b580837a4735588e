/*
 * Process-wide event bus built on one serialized PublishSubject: post pushes any object into it
 * and observe filters by class, so subscribers get only events posted after they subscribe.
 */
package com.alvonix.calendar.module.gametab;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus {

    private static volatile RxBus instance; // 注意使用volatile防止DCL失效
    private final Subject<Object> subject;

    public RxBus() {
        // toSerialized 保证线程安全
        subject = PublishSubject.create().toSerialized();
    }

    /**
     * 获取单例
     */
    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    /**
     * 发送一个新的事件
     */
    public void post(Object o) {
        subject.onNext(o);
    }

    /**
     * 根据传递的 eventType 类型返回特定类型(eventType)的 被观察者
     */
    public <T> Observable<T> observe(Class<T> eventType) {
        // ofType filters and casts, so observe(GameResumeEvent.class) yields only those events.
        return subject.ofType(eventType);

    }

    /**
     * 返回 Subject 本身（Subject 是 Observer，也是 Observable）
     */
    public Observable<Object> toObservable() {
        return subject;
    }

    public boolean hasObservers() {
        return subject.hasObservers();
    }

    public void reset() {
        // Only the static reference is dropped; the next getInstance builds a new bus while
        // earlier subscribers stay on the old subject.
        instance = null;

    }
}
