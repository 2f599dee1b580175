/*
 * Holds breakpoint hit-count settings as XML attributes and serves them to the breakpoint state
 * store.
 */
package com.jetbrains.rider.debugger.breakpoint

import com.intellij.util.xmlb.annotations.Attribute
import com.intellij.xdebugger.breakpoints.XBreakpointProperties

open class DotNetBreakpointProperties<T : XBreakpointProperties<*>>(
    @field:Attribute("hitCountFilterEnabled") var hitCountFilterEnabled: Boolean,
    @field:Attribute("hitCount") var hitCount: Int,
    @field:Attribute("hitCountMode") var hitCountMode: BreakpointHitCountMode
) : XBreakpointProperties<T>() {

    /**
     * The object is its own state, so the store serializes these annotated fields directly.
     */
    override fun getState(): T? {
        return this as T
    }

    override fun loadState(state: T) {

        // State of another properties type is ignored, so nothing is changed.
        if (state !is DotNetBreakpointProperties<*>) return

        hitCountFilterEnabled = state.hitCountFilterEnabled
        hitCount = state.hitCount
        hitCountMode = state.hitCountMode
    }
}
