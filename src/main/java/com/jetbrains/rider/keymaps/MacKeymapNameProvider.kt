/*
 * Gives macOS display names for the bundled keymaps. The Mac variants show without a platform
 * suffix and the Windows ones are marked (Windows).
 */
package com.jetbrains.rider.keymaps

import com.intellij.openapi.keymap.impl.KeymapImpl
import com.intellij.openapi.util.SystemInfo

object MacKeymapNameProvider : BundledKeymapNameProvider {
    private const val DEFAULT = "IntelliJ IDEA"

    /**
     * The keymap argument is ignored; only the running OS decides.
     */
    override fun isApplicable(keymap: KeymapImpl?): Boolean {
        return SystemInfo.isMac
    }

    override fun getKeymapPresentableName(keymap: KeymapImpl): String {
        // A name not listed here is returned unchanged.
        return when (keymap.name) {
            RiderKnownKeymaps.IDEA_DEFAULT -> DEFAULT + " (Windows)"
            RiderKnownKeymaps.RIDER -> "Rider (Windows)"
            RiderKnownKeymaps.VISUAL_STUDIO -> "Visual Studio (Windows)"
            RiderKnownKeymaps.RESHARPER -> "ReSharper (Windows)"
            RiderKnownKeymaps.IDEA_OSX -> DEFAULT + " (OS X 10.5+)"
            RiderKnownKeymaps.RIDER_OSX -> "Rider"
            RiderKnownKeymaps.VISUAL_STUDIO_OSX -> "Visual Studio"
            RiderKnownKeymaps.RESHARPER_OSX -> "ReSharper"
            // Xcode is mapped only by this provider.
            RiderKnownKeymaps.XCODE -> "Xcode"
            // The old OSX keymap shows here as IntelliJ IDEA (Classic), not (OS X Classic) as on
            // other platforms.
            RiderKnownKeymaps.IDEA_OSX_OLD -> DEFAULT + " (Classic)"
            RiderKnownKeymaps.IDEA_X_WIN -> DEFAULT + " (XWin)"
            RiderKnownKeymaps.IDEA_GNOME -> DEFAULT + " (GNOME)"
            RiderKnownKeymaps.IDEA_KDE -> DEFAULT + " (KDE)"
            else -> keymap.name
        }
    }
}
