package com.jetbrains.rider.icons

import com.intellij.openapi.util.IconLoader
import javax.swing.Icon

/**
 * All ten icons load together on first access to any one of them, since they are initialized with
 * the object.
 */
object ReSharperBulbIcons {
    @JvmStatic
    val ContextAction: Icon = IconLoader.getIcon("/resharper/Bulb/ContextAction.svg")

    @JvmStatic
    val ContextActionVS: Icon = IconLoader.getIcon("/resharper/Bulb/ContextActionVS.svg")

    @JvmStatic
    val RedBulb: Icon = IconLoader.getIcon("/resharper/Bulb/RedBulb.svg")

    @JvmStatic
    val YellowBulb: Icon = IconLoader.getIcon("/resharper/Bulb/YellowBulb.svg")

    @JvmStatic
    val RedBulbVS: Icon = IconLoader.getIcon("/resharper/Bulb/RedBulbVS.svg")

    @JvmStatic
    val YellowBulbVS: Icon = IconLoader.getIcon("/resharper/Bulb/YellowBulbVS.svg")

    @JvmStatic
    val GhostBulb: Icon = IconLoader.getIcon("/resharper/Bulb/GhostBulb.svg")

    @JvmStatic
    val BulbFrame: Icon = IconLoader.getIcon("/resharper/Bulb/BulbFrame.svg")

    @JvmStatic
    val OptionsVS: Icon = IconLoader.getIcon("/resharper/Bulb/OptionsVS.svg")

    @JvmStatic
    val DisableBulb: Icon = IconLoader.getIcon("/resharper/Bulb/DisableBulb.svg")
}
