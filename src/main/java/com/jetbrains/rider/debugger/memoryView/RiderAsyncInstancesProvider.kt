/*
 * Gives the instances of one class, looked up by name, as ReferenceInfo wrappers. The instances
 * are fetched asynchronously through the suspend context's execution-context proxy. The
 * synchronous getInstances always throws, so callers must use getInstancesAsync.
 */
package com.jetbrains.rider.debugger.memoryView

import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.xdebugger.memory.ui.ReferenceInfo
import com.intellij.xdebugger.memory.utils.InstancesProvider
import com.jetbrains.rider.debugger.DotNetSuspendContext
import com.jetbrains.rider.framework.RdTaskResult
import com.jetbrains.rider.model.debuggerWorker.GetClassInstancesArg
import org.jetbrains.concurrency.AsyncPromise

class RiderAsyncInstancesProvider(private val className: String,
                                  private val dotNetSuspendContext: DotNetSuspendContext
) : InstancesProvider
{
    override fun getInstances(limit: Int): MutableList<ReferenceInfo> {
        throw IllegalStateException("Should not use sync version")
    }

    // from and count are passed unchanged in GetClassInstancesArg, so a caller can fetch one page
    // at a time, for example from 100 with count 50.
    fun getInstancesAsync(from: Long, count: Long): AsyncPromise<MutableList<RiderReferenceInfo>> {
        val promise = AsyncPromise<MutableList<RiderReferenceInfo>>()

        // The handler is attached for the suspend context's lifetime. Each outcome of the worker
        // call settles the returned promise once: success gives a result, while a fault or
        // cancellation gives an error.
        dotNetSuspendContext.executionContextProxy.getClassInstances.start(GetClassInstancesArg(className, from, count)).result.advise(dotNetSuspendContext.lifetime) { result ->
            when(result) {
                is RdTaskResult.Success -> {
                    // A successful call with a null value is treated like cancellation.
                    // return@advise leaves the handler before setResult is reached.
                    val instancesProxies = result.value ?: run {
                        promise.setError(ProcessCanceledException())
                        return@advise
                    }
                    // Each returned ObjectProxy is wrapped in a RiderReferenceInfo, and the list
                    // keeps the worker's order.
                    promise.setResult(instancesProxies.map { objectProxy ->  RiderReferenceInfo(objectProxy)}.toMutableList())
                }
                is RdTaskResult.Fault -> promise.setError(result.error)
                is RdTaskResult.Cancelled -> promise.setError(ProcessCanceledException())
            }
        }

        return promise
    }
}
