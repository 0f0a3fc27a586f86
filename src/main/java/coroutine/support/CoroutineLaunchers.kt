/*
 * Starts suspend blocks directly on the calling thread instead of through a dispatcher. Every
 * launcher goes through startDirect, which reports a synchronous result or a thrown exception to
 * the completion. When the block suspends, later resumption is left to the coroutine itself. The
 * startUndispatched pair also installs the completion context's thread-context elements for the
 * first run and then restores them; the startCoroutineUnintercepted pair does not. The two scope
 * helpers run a block inside a ScopeCoroutine, complete it once, and return either the final value
 * or the suspended marker. The suppression lets the file reach internal kotlinx.coroutines
 * members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutine.support

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * 在当前线程直接执行 [block]，未挂起时立即用结果恢复 [completion]
 */
private inline fun <T> startDirect(completion: Continuation<T>, block: (Continuation<T>) -> Any?) {
    // The debug probe hook may wrap the completion, and every later resume goes to what it
    // returns.
    val continuation = probeCoroutineCreated(completion)
    val outcome = try {
        block(continuation)
    } catch (e: Throwable) {
        continuation.resumeWith(Result.failure(e))
        return
    }
    // A suspended block resumes the continuation itself later, so resuming here too would complete
    // it twice.
    if (outcome !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        continuation.resumeWith(Result.success(outcome as T))
    }
}

/**
 * 不经调度直接启动协程，执行期间切换到 [completion] 的线程上下文
 */
fun <T> (suspend () -> T).startUndispatched(completion: Continuation<T>) {
    startDirect(completion) { continuation ->
        val context = completion.context
        // This is restored in finally, so the caller's thread state comes back even if the block
        // throws or suspends partway.
        val oldValue = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(continuation)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    }
}

fun <R, T> (suspend R.() -> T).startUndispatched(receiver: R, completion: Continuation<T>) {
    startDirect(completion) { continuation ->
        val context = completion.context
        val oldValue = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, continuation)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    }
}

/**
 * 不经调度也不切换线程上下文，直接启动协程
 */
fun <T> (suspend () -> T).startCoroutineUnintercepted(completion: Continuation<T>) {
    startDirect(completion) { continuation ->
        startCoroutineUninterceptedOrReturn(continuation)
    }
}

fun <R, T> (suspend R.() -> T).startCoroutineUnintercepted(receiver: R, completion: Continuation<T>) {
    startDirect(completion) { continuation ->
        startCoroutineUninterceptedOrReturn(receiver, continuation)
    }
}

/**
 * 在作用域协程中直接执行 [block]；挂起或仍在等待子任务时返回 [COROUTINE_SUSPENDED]，
 * 否则返回最终结果，异常完成时抛出异常
 */
internal fun <T, R> ScopeCoroutine<T>.startInScopeOrReturn(receiver: R, block: suspend R.() -> T): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    // Children are still running, so the scope completes later and the caller sees a suspension.
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) throw state.cause
    return state.unboxState()
}

/**
 * 同上，但由本作用域自身触发的超时不抛出，而是返回 [block] 的结果
 */
internal fun <T, R> ScopeCoroutine<T>.startInScopeOrReturnIgnoreOwnTimeout(receiver: R, block: suspend R.() -> T): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) {
        val cause = state.cause
        // For example, a withTimeout block that returned 5 just as its own timer fired yields 5. A
        // timeout from any other coroutine, or any other exception, is still thrown.
        if (cause !is TimeoutCancellationException || cause.coroutine !== this) throw cause
        if (result is CompletedExceptionally) throw result.cause
        return result
    }
    return state.unboxState()
}
