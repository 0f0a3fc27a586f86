/*
 * Consumer callbacks for receiving a Subscription, each item, a failure, and completion.
 */
package app.reactive;

/**
 * @module Reactive 观察者
 */
public interface Subscriber<T> {

    void onSubscribe(Subscription s);

    void onNext(T t);

    void onError(Throwable t);

    void onComplete();

}
