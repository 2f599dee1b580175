/*
 * Checks that registered internal flags can be changed untyped, the way scripts do it, and that
 * the registry tracks two things: whether any flag differs from its default, and whether a changed
 * flag needs a restart. restoreDefaults must bring back each flag's first registered value and
 * clear both states.
 */
package com.jetbrains.rider.internal.flags

import com.intellij.idea.TestApplication
import org.testng.Assert.*
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test

class RiderInternalFlagsTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun flagSetThroughTheRegistryIsReadBackAndRestored() {
        TestApplication.boot()
        val flags = RiderInternalFlags.getInstance()
        val flag = flags.register(RiderInternalFlag("completion.shouldForbidCompletion", true, "Completion should be triggered", false, RiderInternalFlag.FlagType.Boolean))
        // a second flag under the same key is handed back but not kept
        flags.register(RiderInternalFlag("completion.shouldForbidCompletion", false, "other", false, RiderInternalFlag.FlagType.Boolean))
        val restart = flags.register(RiderInternalFlag("ui.width", 5, "width", true, RiderInternalFlag.FlagType.Int))
        assertTrue(flags.isInDefaultState())

        // the scripting API's way: find the flag by key and set it untyped
        flags.getAll().single { it.getKey() == "completion.shouldForbidCompletion" }.setAnyValue(false)
        assertFalse(flag.value)
        assertFalse(flags.isInDefaultState())
        // Only the flag registered with true as its fourth argument is expected to need a restart,
        // so changing the boolean flag leaves isRestartNeeded false.
        assertFalse(flags.isRestartNeeded())

        // setAnyValue takes an untyped value, and the 7 must land as the Int flag's value.
        restart.setAnyValue(7)
        assertEquals(restart.value, 7)
        assertTrue(flags.isRestartNeeded())

        flags.restoreDefaults()
        assertTrue(flag.value)
        assertTrue(flags.isInDefaultState())
        assertFalse(flags.isRestartNeeded())
    }
}
