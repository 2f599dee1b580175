/*
 * The actions that open the NuGet tool window on one of its panels (packages 0, sources 1, caches
 * 2, log 3), and the one that shows or hides the window. They are registered under their simple
 * class names, which is how RiderNuGetToolWindowActions finds them.
 */
package com.jetbrains.rider.nuget.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.wm.ToolWindowManager
import com.jetbrains.rider.nuget.RiderNuGetToolWindowFactory
import com.jetbrains.rider.nuget.helpers.RiderNuGetIcons

class RiderNuGetShowPackagesAction : RiderNuGetToolWindowActions.Base("Show NuGet _Packages", 0)

class RiderNuGetShowSourcesAction : RiderNuGetToolWindowActions.Base("Show NuGet _Sources", 1)

class RiderNuGetShowCachesAction : RiderNuGetToolWindowActions.Base("Show NuGet _Caches", 2)

class RiderNuGetShowLogAction : RiderNuGetToolWindowActions.Base("Show NuGet _Log", 3)

class RiderNuGetToggleToolWindowAction : AnAction("Toggle NuGet Tool Window", "Show or hide the NuGet tool window", RiderNuGetIcons.Main) {
    override fun actionPerformed(e: AnActionEvent?) {
        val project = e?.project ?: return
        val window = ToolWindowManager.getInstance(project).getToolWindow(RiderNuGetToolWindowFactory.toolWindowId)
        if (window != null && window.isVisible) window.hide(null)
        else RiderNuGetToolWindowFactory.showToolWindow(project) {}
    }
}
