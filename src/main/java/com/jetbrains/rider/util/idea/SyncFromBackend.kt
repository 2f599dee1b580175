/*
 * Synchronous backend calls from the UI thread: the call is started and protocol messages are pumped
 * until its answer arrives. The gateway form also holds the text-editing gateway in its
 * sync-from-backend state for the length of the call, so editor changes the answer brings are
 * applied as the backend's.
 */
package com.jetbrains.rider.util.idea

import com.intellij.openapi.project.Project
import com.jetbrains.rider.editors.TextEditingGateway
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.RdTaskResult
import com.jetbrains.rider.protocol.IRdDispatcher
import com.jetbrains.rider.protocol.protocol
import com.jetbrains.rider.services.BackendDispatcher
import com.jetbrains.rider.services.RiderCustomBackend
import com.jetbrains.rider.util.lifetime.Lifetime
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException

/**
 * One bound for every synchronous call: 60 s to get an answer.
 */
private const val syncCallTimeoutMs = 60_000L

/**
 * Starts the call and waits for its result: the success value is returned, a fault rethrows its
 * error, and cancellation, an ended lifetime or no answer each throw.
 */
fun <TReq, TRes> IRdCall<TReq, TRes>.syncFromBackendWithoutGateway(request: TReq, protocol: IProtocol, lifetime: Lifetime = Lifetime.Eternal): TRes {
    // Nested lifetime, so the result subscription is dropped in finally whether the call returns
    // or throws.
    val definition = Lifetime.create(lifetime)
    try {
        var answer: RdTaskResult<TRes>? = null
        // Null results are skipped; the latest non-null one is kept.
        start(request).result.advise(definition.lifetime) { if (it != null) answer = it }
        val deadline = System.currentTimeMillis() + syncCallTimeoutMs
        // Waiting stops on an answer, the end of the caller's lifetime, or the deadline.
        val waiting = { answer == null && !lifetime.isTerminated && System.currentTimeMillis() < deadline }
        val dispatcher = protocol.scheduler as? IRdDispatcher
        // On the UI thread with a protocol dispatcher, its queue is pumped directly; otherwise
        // pumpMessages polls, which off the UI thread just sleeps between checks.
        if (dispatcher != null && application.isDispatchThread) dispatcher.pumpProtocolQueue(waiting)
        else pumpMessages(syncCallTimeoutMs) { !waiting() }
        return when (val result = answer) {
            is RdTaskResult.Success -> result.value
            is RdTaskResult.Fault -> throw result.error
            is RdTaskResult.Cancelled -> throw CancellationException("Backend call cancelled")
            // With no answer, an ended lifetime is reported as cancellation, anything else as a
            // timeout.
            null -> if (lifetime.isTerminated) throw CancellationException("Lifetime ended before the backend answered")
                    else throw TimeoutException("No answer from the backend in $syncCallTimeoutMs ms")
        }
    } finally {
        definition.terminate()
    }
}

fun <TReq, TRes> IRdCall<TReq, TRes>.syncFromBackendWithoutGateway(request: TReq, project: Project, lifetime: Lifetime = Lifetime.Eternal): TRes =
    syncFromBackendWithoutGateway(request, project.protocol, lifetime)

/**
 * The gateway holds its sync state for the nested lifetime, which finally ends, even when the call
 * throws.
 */
fun <TReq, TRes> IRdCall<TReq, TRes>.syncFromBackend(request: TReq, backend: RiderCustomBackend, lifetime: Lifetime = Lifetime.Eternal): TRes {
    val definition = Lifetime.create(lifetime)
    try {
        TextEditingGateway.getInstance(backend.project).trySyncFromBackend(backend, definition.lifetime)
        return syncFromBackendWithoutGateway(request, backend.protocol, definition.lifetime)
    } finally {
        definition.terminate()
    }
}

/**
 * Goes through the project's default backend.
 */
fun <TReq, TRes> IRdCall<TReq, TRes>.syncFromBackend(request: TReq, project: Project, lifetime: Lifetime = Lifetime.Eternal): TRes =
    syncFromBackend(request, BackendDispatcher.getInstance(project).defaultBackend, lifetime)
