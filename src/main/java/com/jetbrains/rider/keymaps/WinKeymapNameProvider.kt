/*
 * Gives Windows display names for the bundled keymaps. The Windows variants show their plain
 * names, and the OSX ones are marked (OSX).
 */
package com.jetbrains.rider.keymaps

import com.intellij.openapi.keymap.impl.KeymapImpl
import com.intellij.openapi.util.SystemInfo

object WinKeymapNameProvider : BundledKeymapNameProvider {
    private const val DEFAULT = "IntelliJ IDEA"

    /**
     * The keymap argument is ignored; only the running OS decides.
     */
    override fun isApplicable(keymap: KeymapImpl?): Boolean {
        return SystemInfo.isWindows
    }

    override fun getKeymapPresentableName(keymap: KeymapImpl): String {
        // A name not listed, Xcode included, is returned unchanged.
        return when (keymap.name) {
            // The default keymap shows as plain IntelliJ IDEA only on this platform.
            RiderKnownKeymaps.IDEA_DEFAULT -> DEFAULT
            RiderKnownKeymaps.RIDER -> "Rider"
            RiderKnownKeymaps.VISUAL_STUDIO -> "Visual Studio"
            RiderKnownKeymaps.RESHARPER -> "ReSharper"
            RiderKnownKeymaps.IDEA_OSX -> DEFAULT + " (OSX)"
            RiderKnownKeymaps.RIDER_OSX -> "Rider (OSX)"
            RiderKnownKeymaps.VISUAL_STUDIO_OSX -> "Visual Studio (OSX)"
            RiderKnownKeymaps.RESHARPER_OSX -> "ReSharper (OSX)"
            RiderKnownKeymaps.IDEA_OSX_OLD -> DEFAULT + " (OS X Classic)"
            RiderKnownKeymaps.IDEA_X_WIN -> DEFAULT + " (XWin)"
            RiderKnownKeymaps.IDEA_GNOME -> DEFAULT + " (GNOME)"
            RiderKnownKeymaps.IDEA_KDE -> DEFAULT + " (KDE)"
            else -> keymap.name
        }
    }
}
