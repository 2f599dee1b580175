/*
 * Holds one RiderEditorFoldingModelAdapter for each editor on a document, all fed from the
 * document's markup adapter. addEditor seeds a new adapter with every current folding, then
 * subscribes it for the lifetime. When the lifetime ends, the adapter's regions are removed and
 * the adapter is dropped. updateCollapsedStates pushes the current settings to every adapter.
 */
package com.jetbrains.rider.daemon.highlighters.foldings

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.project.Project
import com.jetbrains.rider.daemon.components.RiderMarkupHost
import com.jetbrains.rider.util.lifetime.Lifetime

class RiderFoldingModelAggregator(
    val project: Project,
    val document: Document
) {
    companion object {
        private val logger = Logger.getInstance(RiderCodeFoldingModelHandler::class.java)
    }

    /**
     * The contributor is looked up on first use; !! throws if the document has none.
     */
    private val markupAdapter by lazy {
        val markupHost = RiderMarkupHost.getMarkupContributor(project, document)!!
        markupHost.markupAdapter
    }

    val adapters: List<RiderEditorFoldingModelAdapter>
        get() = adapterList

    private val adapterList = mutableListOf<RiderEditorFoldingModelAdapter>()

    fun addEditor(lifetime: Lifetime, editor: EditorImpl) {
        logger.debug("Creating EditorFoldingModelAdapter for editor: $editor")

        val adapter = RiderEditorFoldingModelAdapter(editor)
        adapterList.add(adapter)
        // Seeding runs before addListener, so this first afterBulkAdd performs the full
        // reconciliation against regions already in the editor.
        adapter.afterBulkAdd(markupAdapter.allFoldings)

        // On termination, regions for all current foldings are removed before the adapter leaves
        // the list.
        lifetime.add {
            adapter.beforeBulkRemove(markupAdapter.allFoldings)
            adapterList.remove(adapter)

            logger.debug("Removing EditorFoldingModelAdapter for editor: $editor")
        }

        markupAdapter.addListener(lifetime, adapter)
    }

    fun updateCollapsedStates() {
        val highlighters = markupAdapter.allFoldings
        for (adapter in adapters) {
            adapter.updateCollapsedStates(highlighters)
        }
    }
}
