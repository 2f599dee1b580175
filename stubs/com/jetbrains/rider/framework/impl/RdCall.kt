// Stand-in for the protocol library's remote calls and endpoints.
package com.jetbrains.rider.framework.impl

import com.jetbrains.rider.framework.*
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IScheduler
import com.jetbrains.rider.util.string.PrettyPrinter
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/** How long a synchronous call waits for its answer (milliseconds). */
class RpcTimeouts(val warnAwaitTime: Long, val errorAwaitTime: Long) {
    companion object {
        val default = RpcTimeouts(200, 3000)
        val longRunning = RpcTimeouts(10_000, 60_000)
    }
}

private const val REQUEST = 0
private const val RESPONSE = 1
private const val SUCCESS = 0
private const val CANCELLED = 1
private const val FAULT = 2

/**
 * A call: [start] sends a request to the other end, whose handler (given with [set]) answers it.
 * Either end may call and either may handle.
 */
open class RdCall<TReq, TRes>(val requestSzr: ISerializer<TReq>, val responseSzr: ISerializer<TRes>) : RdReactiveBase(), IRdCall<TReq, TRes> {
    private class Pending<T>(val task: RdTask<T>, val scheduler: IScheduler) {
        val done = CountDownLatch(1)
        @Volatile var outcome: RdTaskResult<T>? = null
    }
    private val pending = ConcurrentHashMap<RdId, Pending<TRes>>()
    private var handler: ((Lifetime, TReq) -> RdTask<TRes>)? = null

    fun set(handler: (Lifetime, TReq) -> RdTask<TRes>) { this.handler = handler }
    fun set(handler: (TReq) -> TRes) = set { _, req -> RdTask.fromResult(handler(req)) }

    override fun start(request: TReq, responseScheduler: IScheduler?): IRdTask<TRes> = startPending(request, responseScheduler).task

    private fun startPending(request: TReq, responseScheduler: IScheduler?): Pending<TRes> {
        if (!isBound) throw IllegalStateException("Call is not bound: $this")
        val taskId = protocol.identity.next(rdid)
        val p = Pending(RdTask<TRes>(), responseScheduler ?: protocol.scheduler)
        pending[taskId] = p
        send { ctx, b -> b.writeInt(REQUEST); taskId.write(b); requestSzr.write(ctx, b, request) }
        return p
    }

    override fun init(lifetime: Lifetime) {
        super.init(lifetime)
        lifetime.add { pending.keys.toList().forEach { id -> pending.remove(id)?.let { complete(it, RdTaskResult.Cancelled()) } } }
    }

    override fun sync(request: TReq, timeouts: RpcTimeouts?): TRes {
        val p = startPending(request, null)
        val t = timeouts ?: RpcTimeouts.default
        if (!respectSyncCallTimeouts) p.done.await()
        else if (!p.done.await(t.errorAwaitTime, TimeUnit.MILLISECONDS)) throw TimeoutException("Sync call $location timed out after ${t.errorAwaitTime} ms")
        return p.outcome!!.unwrap()
    }

    private fun complete(p: Pending<TRes>, outcome: RdTaskResult<TRes>) {
        p.outcome = outcome
        p.done.countDown()
        p.scheduler.queue { if (p.task.result.valueOrNull == null) p.task.result.set(outcome) }
    }

    override fun onWireReceived(buffer: AbstractBuffer) {
        if (!isBound) return
        val ctx = serializationContext
        val kind = buffer.readInt()
        val taskId = RdId.read(buffer)
        if (kind == RESPONSE) {
            val outcome: RdTaskResult<TRes> = when (buffer.readInt()) {
                SUCCESS -> RdTaskResult.Success(responseSzr.read(ctx, buffer))
                CANCELLED -> RdTaskResult.Cancelled()
                else -> RdTaskResult.Fault(RdFault(buffer.readString()))
            }
            pending.remove(taskId)?.let { complete(it, outcome) }
            return
        }
        val request = requestSzr.read(ctx, buffer)
        val lifetime = bindLifetime ?: return
        queueRemote { handle(lifetime, taskId, request) }
    }

    private fun handle(lifetime: Lifetime, taskId: RdId, request: TReq) {
        val task = try {
            (handler ?: throw IllegalStateException("No handler for call $location"))(lifetime, request)
        } catch (e: Throwable) {
            RdTask<TRes>().apply { fault(e) }
        }
        val answered = Lifetime.create(lifetime)
        task.result.advise(answered.lifetime) { outcome ->
            answered.terminate()
            send { ctx, b ->
                b.writeInt(RESPONSE); taskId.write(b)
                // A fault is sent as its message only, or as its toString when the message is
                // null, and the receiver rebuilds an RdFault from that string alone. The library's
                // fault also carries the exception's type name and its text with the stack trace,
                // and this stub drops both.
                when (outcome) {
                    is RdTaskResult.Success -> { b.writeInt(SUCCESS); responseSzr.write(ctx, b, outcome.value) }
                    is RdTaskResult.Cancelled -> b.writeInt(CANCELLED)
                    is RdTaskResult.Fault -> { b.writeInt(FAULT); b.writeString(outcome.error.message ?: outcome.error.toString()) }
                }
            }
        }
    }

    override fun receive(ctx: SerializationCtx, buffer: AbstractBuffer): () -> Unit = {}
    override fun print(printer: PrettyPrinter) = printer.print("${javaClass.simpleName}($rdid)")

    companion object {
        /** When false, sync calls wait for their answer however long it takes (tests turn the timeouts off). */
        @Volatile private var respectSyncCallTimeouts = true
        fun setRespectSyncCallTimeouts(value: Boolean) { respectSyncCallTimeouts = value }

        fun <TReq, TRes> read(ctx: SerializationCtx, buffer: AbstractBuffer, requestSzr: ISerializer<TReq>, responseSzr: ISerializer<TRes>) =
            RdCall(requestSzr, responseSzr).withId(RdId.read(buffer))
        fun <TReq, TRes> write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCall<TReq, TRes>) = value.rdid.write(buffer)
    }
}

/** The end of a call that handles its requests. */
class RdEndpoint<TReq, TRes>(requestSzr: ISerializer<TReq>, responseSzr: ISerializer<TRes>) : RdCall<TReq, TRes>(requestSzr, responseSzr) {
    constructor(requestSzr: ISerializer<TReq>, responseSzr: ISerializer<TRes>, handler: (TReq) -> TRes) : this(requestSzr, responseSzr) { set(handler) }
    companion object {
        fun <TReq, TRes> read(ctx: SerializationCtx, buffer: AbstractBuffer, requestSzr: ISerializer<TReq>, responseSzr: ISerializer<TRes>) =
            RdEndpoint(requestSzr, responseSzr).withId(RdId.read(buffer))
        fun <TReq, TRes> write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEndpoint<TReq, TRes>) = value.rdid.write(buffer)
    }
}

/** Starts the call and hands a successful result to [onSuccess]. */
fun <TReq, TRes> IRdCall<TReq, TRes>.startAndAdviseSuccess(request: TReq, onSuccess: (TRes) -> Unit) {
    start(request).result.advise(Lifetime.Eternal) { if (it is RdTaskResult.Success) onSuccess(it.value) }
}

class RdSecureString(val contents: String) {
    override fun equals(other: Any?) = other is RdSecureString && other.contents == contents
    override fun hashCode() = contents.hashCode()
    override fun toString() = "RdSecureString(***)"
}

/** A text range, [start, end). */
data class Range(val start: Int, val end: Int) {
    val isNormalized: Boolean get() = start <= end
    companion object { val invalidRange = Range(-1, -1) }
}
