/*
 * Keeps an editable copy of the user's explicit include and exclude sets and answers content-model
 * membership against that copy. Nothing reaches the store until apply(). apply() writes the copy
 * back to the store and refreshes Solution Explorer, and change tells listeners that the working
 * sets were edited.
 */
package com.jetbrains.rider.projectView.actions.solutionStructure

import com.intellij.ide.projectView.ProjectView
import com.intellij.openapi.project.Project
import com.jetbrains.rider.projectView.indexing.FilePathIndex
import com.jetbrains.rider.projectView.indexing.contentModel.ContentModelExistence
import com.jetbrains.rider.projectView.indexing.contentModel.ContentModelUserDef
import com.jetbrains.rider.projectView.indexing.contentModel.ContentModelUserStore
import com.jetbrains.rider.projectView.indexing.contentModel.isInContentModel
import com.jetbrains.rider.projectView.solutionExplorer.SolutionExplorerViewPane
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.reactive.Signal
import com.jetbrains.rider.util.reactive.fire
import java.io.File

class SolutionStructureModel(val lifetime: Lifetime, val project: Project) : ContentModelUserDef {
    private val store = ContentModelUserStore.getInstance(project)
    private val index = FilePathIndex.getInstance(project)

    /**
     * Fired only by update(), so listeners can refresh when the working sets change before
     * anything is committed.
     */
    val change: ISignal<Unit> = Signal.Void()

    // Working copies of the store's sets; they are written back to the store by apply()
    override val explicitIncludes = store.explicitIncludes.toHashSet()
    override val explicitExcludes = store.explicitExcludes.toHashSet()

    /**
     * Only signals listeners: the store is untouched here, and apply() alone writes to it.
     */
    override fun update() {
        change.fire()
    }

    fun apply() {
        // Each set is cleared before it is refilled, so entries removed from the working copy are
        // also dropped from the store rather than merged in.
        store.explicitIncludes.clear()
        store.explicitIncludes.addAll(explicitIncludes)
        store.explicitExcludes.clear()
        store.explicitExcludes.addAll(explicitExcludes);
        // The store is updated only after both sets are fully replaced.
        store.update()

        // Rebuilds Solution Explorer from its root; if that pane is not found, the safe call skips
        // the refresh.
        ProjectView.getInstance(project).getProjectViewPaneById(SolutionExplorerViewPane.ID)?.updateFromRoot(false)
    }

    fun isInContentModel(file: File): Boolean {
        // Passing this model to the index makes the working sets decide membership instead of the
        // stored ones; any existence other than Include gives false.
        return index.isInContentModel(file, this) == ContentModelExistence.Include
    }
}
