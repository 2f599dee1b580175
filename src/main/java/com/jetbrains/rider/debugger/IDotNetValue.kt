package com.jetbrains.rider.debugger

import com.jetbrains.rider.model.debuggerWorker.ObjectProxy
import org.jetbrains.concurrency.Promise

/** A debugger value backed by a worker object proxy; object ids mark it. */
interface IDotNetValue {
    val objectProxy: ObjectProxy
    var tempLabel: String
    fun createObjectId(label: String): Promise<String>
    fun removeObjectId(): Promise<String>
}
