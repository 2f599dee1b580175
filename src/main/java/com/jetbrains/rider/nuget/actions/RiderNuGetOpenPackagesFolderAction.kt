/*
 * Opens the NuGet packages cache folder of the project's solution in the file manager: the cache
 * whose title names packages, else the first cache the backend listed.
 */
package com.jetbrains.rider.nuget.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.jetbrains.rider.nuget.RiderNuGetHost

class RiderNuGetOpenPackagesFolderAction(val project: Project) : AnAction("Open Packages Folder") {
    override fun actionPerformed(e: AnActionEvent?) {
        val cacheManager = RiderNuGetHost.getInstance(project).facade.cacheManager
        val folders = cacheManager.folders
        val folder = folders.firstOrNull { it.title.contains("packages", ignoreCase = true) } ?: folders.firstOrNull() ?: return
        cacheManager.openFolder(folder)
    }
}
