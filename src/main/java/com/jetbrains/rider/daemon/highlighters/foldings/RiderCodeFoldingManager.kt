/*
 * Keeps the fold regions of the editors of each backend-folded document in step with the document's
 * folding highlighters: every editor of such a document gets an adapter for as long as both live.
 */
package com.jetbrains.rider.daemon.highlighters.foldings

import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.project.Project
import com.jetbrains.rider.editors.TextControlHost
import com.jetbrains.rider.util.idea.LifetimedProjectComponent
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.plusAssign

class RiderCodeFoldingManager(project: Project, private val textControlHost: TextControlHost) : LifetimedProjectComponent(project) {
    private val aggregators = mutableListOf<RiderFoldingModelAggregator>()

    /** Starts folding the document's editors, those open now and those opened later, until the lifetime ends. */
    fun addAggregator(lifetime: Lifetime, document: Document) {
        val aggregator = RiderFoldingModelAggregator(project, document)
        aggregators.add(aggregator)
        lifetime += { aggregators.remove(aggregator) }
        textControlHost.openedEditors.view(lifetime) { editorLifetime, _, editor ->
            if (editor.document == document && editor is EditorImpl) aggregator.addEditor(editorLifetime, editor)
        }
    }

    /** Applies the current collapse settings to every folded editor. */
    fun updateCollapsedStates() {
        for (aggregator in aggregators.toList()) aggregator.updateCollapsedStates()
    }
}
