/*
 * Gets the solution's BreakpointHelperHost extension, creating it with the no-argument constructor
 * if absent.
 */
package com.jetbrains.rider.model

val Solution.breakpointHelperHost get() =
        getOrCreateExtension(
            "breakpointHelperHost",
            BreakpointHelperHost::class.java,
            ::BreakpointHelperHost
        )
