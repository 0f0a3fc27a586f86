package app.reactive;

/**
 * @module Reactive Event 发布者
 */
public interface Publisher<T> {

    /**
     * Accepts subscribers of any supertype of T, since they can consume every T.
     */
    void subscribe(Subscriber<? super T> s);

}
