/*
 * Project component that exposes the backend's solution-wide analysis: the ready flags, whether
 * analysis is enabled, the status icon text and which files have errors.
 */
package com.jetbrains.rider.solutionAnalysis

import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.SolutionAnalysisModel
import com.jetbrains.rider.model.solutionAnalysisModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.util.idea.LifetimedProjectComponent
import com.jetbrains.rider.util.reactive.hasTrueValue

/** The solution-wide analysis of the opened solution, as the backend's model reports it. */
class SolutionAnalysisHost(project: Project) : LifetimedProjectComponent(project) {
    /**
     * The model is looked up from the solution on each access, not stored.
     */
    val model: SolutionAnalysisModel get() = project.solution.solutionAnalysisModel

    val hostReady: Boolean get() = model.hostReady.hasTrueValue
    val loaded: Boolean get() = model.loaded.hasTrueValue
    val ready: Boolean get() = model.ready.hasTrueValue

    var iconText: String = ""
        private set

    /**
     * Reads false until the backend reports a state. Setting the value only fires a request, so
     * the getter changes once the backend updates the state.
     */
    var isEnabled: Boolean
        get() = model.state.valueOrNull?.enabled ?: false
        set(value) = model.setEnabled.fire(value)

    init {
        model.iconState.advise(componentLifetime) { iconText = it.text }
    }

    /**
     * True when any error key refers to this file id.
     */
    fun projectItemHasErrors(id: Int): Boolean = model.fileErrors.keys.any { it.fileId == id }
}
