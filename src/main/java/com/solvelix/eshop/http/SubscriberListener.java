/*
 * One-method callback that hands each value of type T to onNext.
 */
package com.solvelix.eshop.http;

public interface SubscriberListener<T> {
    void onNext(T t);
}
