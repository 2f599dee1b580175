/*
 * Gives Linux display names for the bundled keymaps, marking each with the platform it targets,
 * such as (Windows) or (OSX).
 */
package com.jetbrains.rider.keymaps

import com.intellij.openapi.keymap.impl.KeymapImpl
import com.intellij.openapi.util.SystemInfo

object LinuxKeymapNameProvider : BundledKeymapNameProvider {
    private const val DEFAULT = "IntelliJ IDEA"

    /**
     * The keymap argument is ignored; only the running OS decides.
     */
    override fun isApplicable(keymap: KeymapImpl?): Boolean {
        return SystemInfo.isLinux
    }

    override fun getKeymapPresentableName(keymap: KeymapImpl): String {
        // Any name not listed, including the Xcode keymap and user keymaps, is shown unchanged.
        return when (keymap.name) {
            RiderKnownKeymaps.IDEA_DEFAULT -> DEFAULT + " (Windows)"
            RiderKnownKeymaps.RIDER -> "Rider (Windows)"
            RiderKnownKeymaps.VISUAL_STUDIO -> "Visual Studio (Windows)"
            RiderKnownKeymaps.RESHARPER -> "ReSharper (Windows)"
            RiderKnownKeymaps.IDEA_OSX -> DEFAULT + " (OSX)"
            RiderKnownKeymaps.RIDER_OSX -> "Rider (OSX)"
            RiderKnownKeymaps.VISUAL_STUDIO_OSX -> "Visual Studio (OSX)"
            RiderKnownKeymaps.RESHARPER_OSX -> "ReSharper (OSX)"
            RiderKnownKeymaps.IDEA_OSX_OLD -> DEFAULT + " (OS X Classic)"
            // Here only the X Window keymap carries no suffix, while the Windows default gets
            // (Windows).
            RiderKnownKeymaps.IDEA_X_WIN -> DEFAULT
            RiderKnownKeymaps.IDEA_GNOME -> DEFAULT + " (GNOME)"
            RiderKnownKeymaps.IDEA_KDE -> DEFAULT + " (KDE)"
            else -> keymap.name
        }
    }
}
