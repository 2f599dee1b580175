/*
 * Abstract base for breakpoint models whose settings, such as the condition, trace expression and
 * hit-count mode, are fixed at construction. Status updates flow through a signal that is
 * registered as a bindable child, so it binds together with the model.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.ISource

abstract class BreakpointModel(
    val id: BreakpointId,
    protected val _statusChanged: RdSignal<BreakpointStatus>,
    val condition: String?,
    val suspended: Boolean,
    val traceExpression: String?,
    val traceBreakpoint: Boolean,
    val hitCount: Int,
    val hitCountMode: BreakpointHitCountModeModel
) : RdBindableBase() {
    val statusChanged: ISource<BreakpointStatus> get() = _statusChanged
    
    //initializer
    init {
        bindableChildren.add("statusChanged" to _statusChanged)
    }
}
