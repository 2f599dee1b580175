// Stand-in for the protocol library's calls, tasks and task results.
package com.jetbrains.rider.framework

import com.jetbrains.rider.framework.impl.RpcTimeouts
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.reactive.IScheduler
import com.jetbrains.rider.util.reactive.OptProperty

/** How a call ended. */
sealed class RdTaskResult<out T> {
    class Success<out T>(val value: T) : RdTaskResult<T>() { override fun toString() = "Success($value)" }
    class Cancelled : RdTaskResult<Nothing>() { override fun toString() = "Cancelled" }
    class Fault(val error: Throwable) : RdTaskResult<Nothing>() { override fun toString() = "Fault(${error.message})" }

    fun unwrap(): T = when (this) {
        is Success -> value
        is Cancelled -> throw java.util.concurrent.CancellationException("Task was cancelled")
        is Fault -> throw error
    }
}

/** An error that happened on the other end of a call. */
class RdFault(message: String) : Exception(message)

interface IRdTask<T> {
    val result: IOptPropertyView<RdTaskResult<T>>
}

/** A task whose result is set once. */
class RdTask<T> : IRdTask<T> {
    override val result = OptProperty<RdTaskResult<T>>()
    fun set(value: T) = result.set(RdTaskResult.Success(value))
    fun fault(error: Throwable) = result.set(RdTaskResult.Fault(error))
    fun cancel() = result.set(RdTaskResult.Cancelled())
    companion object {
        fun <T> fromResult(value: T) = RdTask<T>().apply { set(value) }
    }
}

interface IRdCall<TReq, TRes> {
    fun sync(request: TReq, timeouts: RpcTimeouts? = null): TRes
    fun start(request: TReq, responseScheduler: IScheduler? = null): IRdTask<TRes>
}

fun <TRes> IRdCall<Unit, TRes>.start(): IRdTask<TRes> = start(Unit)
fun <TRes> IRdCall<Unit, TRes>.sync(): TRes = sync(Unit)
