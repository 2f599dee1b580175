package com.jetbrains.rider.debugger.memoryView

import com.intellij.xdebugger.memory.ui.ReferenceInfo
import com.jetbrains.rider.model.debuggerWorker.ObjectProxy

/** One instance of a class in the memory view, as the debugger worker describes it. */
class RiderReferenceInfo(val objectProxy: ObjectProxy) : ReferenceInfo {
    override fun toString() = objectProxy.properties?.let { "${objectProxy.name} = ${it.value}" } ?: objectProxy.name
}
