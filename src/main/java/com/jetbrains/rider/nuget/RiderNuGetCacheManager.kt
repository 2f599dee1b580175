/*
 * The NuGet caches of the open solution as the backend lists them (global packages, HTTP cache,
 * temp...): asks for the list when created, tells listeners when it changes, clears every cache
 * and opens a cache folder in the file manager.
 */
package com.jetbrains.rider.nuget

import com.intellij.ide.actions.ShowFilePathAction
import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.RdNuGetCacheFolder
import com.jetbrains.rider.model.RdNuGetCaches
import com.jetbrains.rider.model.nuGetHost
import com.jetbrains.rider.projectView.hasSolution
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.util.idea.LifetimedProjectComponent
import com.jetbrains.rider.util.reactive.Signal
import com.jetbrains.rider.util.reactive.fire
import java.io.File

class RiderNuGetCacheManager(project: Project) : LifetimedProjectComponent(project) {
    val changed: Signal<Unit> = Signal.Void()

    private val caches: RdNuGetCaches?
        get() = if (project.hasSolution) project.solution.nuGetHost.caches else null

    val folders: List<RdNuGetCacheFolder>
        get() = caches?.folders?.values?.sortedBy { it.title } ?: emptyList()

    init {
        caches?.let {
            it.folders.advise(componentLifetime) { changed.fire() }
            it.reload.fire()
        }
    }

    fun reload() {
        caches?.reload?.fire()
    }

    fun clearAll() {
        if (!project.hasSolution) return
        project.solution.nuGetHost.clearCache.fire()
        reload()
    }

    fun openFolder(folder: RdNuGetCacheFolder) = ShowFilePathAction.openFile(File(folder.path))
}
