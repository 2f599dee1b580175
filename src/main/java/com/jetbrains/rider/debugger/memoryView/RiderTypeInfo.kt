package com.jetbrains.rider.debugger.memoryView

import com.intellij.xdebugger.memory.ui.TypeInfo

/** A .NET type in the memory view, with the count and total size of its live instances. */
class RiderTypeInfo(private val name: String, val count: Long, val totalSize: Long) : TypeInfo {
    override fun name() = name
}
