/*
 * Names of the keymaps bundled with the host and with this product, as the keymap manager knows them.
 */
package com.jetbrains.rider.keymaps

object RiderKnownKeymaps {
    const val IDEA_DEFAULT = "\$default"
    const val IDEA_OSX = "Mac OS X 10.5+"
    const val IDEA_OSX_OLD = "Mac OS X"
    const val IDEA_X_WIN = "Default for XWin"
    const val IDEA_GNOME = "Default for GNOME"
    const val IDEA_KDE = "Default for KDE"
    const val XCODE = "Xcode"
    const val RIDER = "Rider"
    const val RIDER_OSX = "Rider OSX"
    const val VISUAL_STUDIO = "Visual Studio"
    const val VISUAL_STUDIO_OSX = "Visual Studio OSX"
    const val RESHARPER = "ReSharper"
    const val RESHARPER_OSX = "ReSharper OSX"
}
