package app.reactive;

/**
 * @module Reactive 处理者
 */
public interface Processor<T, R> extends Subscriber<T>, Publisher<R> {

}
