/*
 * Groups the NuGet tool-window actions. The companion looks up registered instances by their
 * simple class name. Base opens the tool window and then fires the facade's selectPanel signal
 * with its panelIndex.
 */
package com.jetbrains.rider.nuget.actions

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.getComponent
import com.intellij.openapi.project.Project
import com.jetbrains.rider.nuget.RiderNuGetHost
import com.jetbrains.rider.nuget.RiderNuGetToolWindowFactory

class RiderNuGetToolWindowActions {
    companion object {
        /**
         * Returns null when no action is registered under T's simple name, and each getter below
         * repeats the lookup on every access.
         */
        private inline fun <reified T : Any> findAction() = ActionManager.getInstance().getAction(T::class.simpleName!!)

        val toggleWindow get() = findAction<RiderNuGetToggleToolWindowAction>()
        val showPackages get() = findAction<RiderNuGetShowPackagesAction>()
        val showSources get() = findAction<RiderNuGetShowSourcesAction>()
        val showCaches get() = findAction<RiderNuGetShowCachesAction>()
        val showLog get() = findAction<RiderNuGetShowLogAction>()
    }

    open class Base(title: String, val panelIndex: Int) : AnAction(title, title, null) {
        private var currentProject: Project? = null
        override fun actionPerformed(e: AnActionEvent?) {
            // The event's project wins, and the project stored by withProject is only a fallback;
            // with neither, the action does nothing.
            val project = e?.project ?: currentProject ?: return
            RiderNuGetToolWindowFactory.showToolWindow(project) {
                project.getComponent<RiderNuGetHost>().facade.selectPanel.fire(panelIndex)
            }
        }

        /**
         * Returns this so the call can be chained, and the stored project stays until the next
         * call replaces it.
         */
        fun withProject(project: Project): Base {
            currentProject = project
            return this
        }
    }
}
