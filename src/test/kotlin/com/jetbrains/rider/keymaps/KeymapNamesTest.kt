/*
 * Checks that exactly one bundled keymap name provider applies to the running system, that it
 * gives Rider's bundled keymap its display name, and that it leaves unknown names as they are.
 */
package com.jetbrains.rider.keymaps

import com.intellij.idea.TestApplication
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.keymap.impl.KeymapImpl
import com.intellij.openapi.util.SystemInfo
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterClass
import org.testng.annotations.Test

class KeymapNamesTest {
    @AfterClass
    fun tearDown() = TestApplication.dispose()

    @Test
    fun theProviderForThisSystemNamesTheBundledKeymaps() {
        TestApplication.boot()
        val providers = ExtensionPointName.create<BundledKeymapNameProvider>("com.intellij.rider.bundledKeymapNameProvider").extensions
        // single fails if no provider applies on this system, or if more than one does.
        val provider = providers.single { it.isApplicable() }
        fun name(keymap: String) = provider.getKeymapPresentableName(KeymapImpl().apply { name = keymap })
        // Only on Linux is the default keymap expected with a Windows suffix; on Mac and Windows
        // it is just Rider.
        val expected = when {
            SystemInfo.isMac -> "Rider"
            SystemInfo.isWindows -> "Rider"
            else -> "Rider (Windows)"
        }
        assertEquals(name(if (SystemInfo.isMac) RiderKnownKeymaps.RIDER_OSX else RiderKnownKeymaps.RIDER), expected)
        assertEquals(name("My own"), "My own")
        // Runs only on Linux, where the IDEA Windows keymap is expected to be shown as IntelliJ
        // IDEA.
        if (SystemInfo.isLinux) assertEquals(name(RiderKnownKeymaps.IDEA_X_WIN), "IntelliJ IDEA")
    }
}
