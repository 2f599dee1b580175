/*
 * Debugger SVG icons, each loaded once when the object is first used and exposed to Java as static
 * getters.
 */
package com.jetbrains.rider.icons

import com.intellij.openapi.util.IconLoader
import javax.swing.Icon

object RiderDebuggerIcons {
    @JvmStatic
    val Db_add_breakpoint: Icon = IconLoader.getIcon("/rider/debugger/db_add_breakpoint.svg")

    @JvmStatic
    val Db_cant_add_breakpoint: Icon = IconLoader.getIcon("/rider/debugger/db_cant_add_breakpoint.svg")

    /**
     * Loaded from the debugger resource path, which is a different file from the memory view's
     * duplicateWatch.
     */
    @JvmStatic
    val duplicateWatch: Icon = IconLoader.getIcon("/rider/debugger/duplicateWatch.svg")
}
