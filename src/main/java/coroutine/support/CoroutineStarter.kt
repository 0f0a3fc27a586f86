/*
 * Starts coroutines through their interceptor so the first step runs on the dispatcher and can be
 * cancelled. Any exception from creating or dispatching is delivered to the completion and then
 * rethrown by resumeWithException2.
 */
@file:OptIn(InternalCoroutinesApi::class)

package coroutine.support

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

/**
 * 以失败结果恢复协程，然后把异常继续抛出
 */
fun Continuation<*>.resumeWithException2(e: Throwable) {
    resumeWith(Result.failure(e))
    // Rethrowing means the caller sees the failure too, after the completion has already been
    // resumed with it.
    throw e
}

/**
 * 经拦截器以可取消方式恢复一个已创建的协程，失败时通过 [completion] 报告
 */
fun Continuation<Unit>.startCoroutineCancellable(completion: Continuation<*>) {
    try {
        // Unlike createCoroutineCancellable, this takes a coroutine that already exists, so it
        // only intercepts it and resumes it with Unit.
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        completion.resumeWithException2(e)
    }
}

/**
 * 创建协程并经拦截器以可取消方式启动
 */
@InternalCoroutinesApi
fun <T> (suspend () -> T).createCoroutineCancellable(completion: Continuation<T>) {
    try {
        createCoroutineUnintercepted(completion).intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        completion.resumeWithException2(e)
    }
}

/**
 * 带接收者的版本，取消时回调 [onCancellation]
 */
fun <R, T> (suspend R.() -> T).startCoroutineCancellable(
    receiver: R, completion: Continuation<T>, onCancellation: ((cause: Throwable) -> Unit)? = null
) {
    try {
        createCoroutineUnintercepted(receiver, completion).intercepted()
            .resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        completion.resumeWithException2(e)
    }
}
