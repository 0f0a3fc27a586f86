/*
 * Keeps RxJava 1 Subscription lists bounded and cancels them all at once.
 */
package com.melderio.cyvonex.engine.business.utils

import rx.Subscription

fun Subscription.addRxCall(callList: ArrayList<Subscription>) {
    //判断集合有多少没用的需要删除
    val needToDeleteCalls = arrayListOf<Subscription>()
    //不让集合数据太多，5个一处理
    val maxSize = 5

    // Pruning starts at 5 entries; below that, the subscription is just appended.
    if (callList.size >= maxSize) {
        for (i in callList) {
            if (i.isUnsubscribed) {
                needToDeleteCalls.add(i)
            }
        }
    }

    callList.removeAll(needToDeleteCalls)
    callList.add(this)
}

/**
 * 清理call
 */
fun ArrayList<Subscription>.clearRxRequest() {
    for (i in this) i.unsubscribe()
    clear()
}
