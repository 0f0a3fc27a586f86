package app.reactive;

/**
 * @module Reactive 订阅
 */
public interface Subscription {

    void cancel();

    /**
     * Demand is a long, so counts beyond the int range can be requested.
     */
    void request(long n);
}
