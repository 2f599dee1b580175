/*
 * Icons of the Alt+Enter popup: the on and off marks of toggle rows.
 */
package com.jetbrains.rider.intentions.altEnter

import com.intellij.openapi.util.IconLoader
import javax.swing.Icon

object RiderAltEnterIcons {
    val menuToggleOn: Icon = IconLoader.getIcon("/rider/altEnter/menuToggleOn.png")
    val menuToggleOff: Icon = IconLoader.getIcon("/rider/altEnter/menuToggleOff.png")
}
