/*
 * Saves an exception breakpoint's properties with a hit-count filter of MultipleOf 3 and loads
 * that state into a fresh instance. The instance must come back with the exception, the filter and
 * just-my-code set.
 */
package com.jetbrains.rider.debugger.breakpoint

import org.testng.Assert.assertEquals
import org.testng.annotations.Test

class DotNetBreakpointPropertiesTest {
    @Test
    fun loadedStateKeepsTheHitCountCondition() {
        val saved = DotNetExceptionBreakpointProperties("System.IO.IOException", "IOException", true).apply {
            hitCountFilterEnabled = true; hitCount = 3; hitCountMode = BreakpointHitCountMode.MultipleOf
        }
        val loaded = DotNetExceptionBreakpointProperties()
        loaded.loadState(saved.state!!)
        assertEquals(listOf(loaded.exception, loaded.hitCountFilterEnabled, loaded.hitCount, loaded.hitCountMode, loaded.justMyCode),
                     listOf<Any>("System.IO.IOException", true, 3, BreakpointHitCountMode.MultipleOf, true))
    }
}
