/*
 * Gives every opened document whose file the backend highlights a markup model: the frontend
 * creates the protocol markup (with the extensions the markup extension points make) on the
 * document's entity, and a DocumentMarkupContributor puts the highlighters the backend adds and
 * removes into the document's IDE markup until the document closes.
 */
package com.jetbrains.rider.daemon.components

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.ex.MarkupModelEx
import com.intellij.openapi.editor.impl.DocumentMarkupModel
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.jetbrains.rider.daemon.DocumentMarkupContributor
import com.jetbrains.rider.daemon.HighlighterRegistrationHost
import com.jetbrains.rider.daemon.HighlighterStorage
import com.jetbrains.rider.daemon.IRiderHighlighterModelSupport
import com.jetbrains.rider.daemon.IRiderProtocolMarkupExtension
import com.jetbrains.rider.daemon.RiderCompoundHighlighterModelsHandler
import com.jetbrains.rider.daemon.RiderHighlighterRangeRepairer
import com.jetbrains.rider.daemon.RiderMarkupAdapterFactory
import com.jetbrains.rider.document.DocumentHost
import com.jetbrains.rider.document.fileName
import com.jetbrains.rider.framework.text.IDeferrableITextBuffer
import com.jetbrains.rider.model.EditableEntity
import com.jetbrains.rider.model.RdMarkupModel
import com.jetbrains.rider.util.idea.LifetimedProjectComponent
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.plusAssign
import com.jetbrains.rider.util.reactive.hasValue

/**
 * One instance per project. It binds the backend markup of each opened document for as long as the
 * document stays open.
 */
class RiderMarkupHost(project: Project,
                      private val documentHost: DocumentHost,
                      private val registrationHost: HighlighterRegistrationHost,
                      private val daemonHost: RiderDaemonHost) : LifetimedProjectComponent(project) {
    companion object {
        private val logger = Logger.getInstance(RiderMarkupHost::class.java)
        /**
         * The contributor is kept in the document's user data, so it can be found from the
         * document alone; getMarkupContributor also requires this project to have a
         * RiderMarkupHost component.
         */
        private val contributorKey = Key<DocumentMarkupContributor>("rider.DocumentMarkupContributor")

        /** The contributor of the document's markup in this project, or null while the document has none. */
        fun getMarkupContributor(project: Project, document: Document): DocumentMarkupContributor? =
            document.getUserData(contributorKey)?.takeIf { project.getComponent(RiderMarkupHost::class.java) != null }
    }

    /**
     * One adapter factory serves every document of the project.
     */
    private val adapterFactory = RiderMarkupAdapterFactory(registrationHost)

    init {
        // The block runs once for each opened document, with a lifetime that ends when the
        // document closes, so everything bound below is torn down with it.
        documentHost.openedDocuments.view(componentLifetime) { documentLifetime, documentId, document ->
            val entity = documentHost.findEditableEntity(documentId)
            // A protocol markup is created only when the entity has none; a markup that is already
            // set is kept and bound below.
            if (!entity.markup.hasValue) {
                // Each markup extension point may add zero or more extensions for this document,
                // and they are gathered into one flat list.
                val extensions = IRiderProtocolMarkupExtension.EP_NAME.extensions.flatMap { it.createExtensions(documentLifetime, document) }
                entity.markup.set(RdMarkupModel(extensions))
            }
            // Binding follows the property: when the value changes, the old binding's lifetime
            // ends and the new model is bound. Values that are not an RdMarkupModel are ignored.
            entity.markup.view(documentLifetime) { markupLifetime, markupModel ->
                if (markupModel is RdMarkupModel) bind(markupLifetime, documentId.fileName, document, entity, markupModel)
            }
        }
    }

    /**
     * Connects one protocol markup model to the document's IDE markup for the given lifetime.
     */
    private fun bind(lifetime: Lifetime, fileName: String, document: Document, entity: EditableEntity, markupModel: RdMarkupModel) {
        logger.info("Binding the markup of $fileName")
        // Every highlighter model support extension makes a handler for this document, and the
        // compound handler wraps the whole list.
        val handlers = IRiderHighlighterModelSupport.EP_NAME.getExtensions(project).map { it.createHandler(lifetime, markupModel, document) }
        val compoundHandler = RiderCompoundHighlighterModelsHandler(handlers)
        // Passing true creates the IDE markup model when the document has none yet.
        val ideaMarkup = DocumentMarkupModel.forDocument(document, project, true) as MarkupModelEx
        val markupAdapter = adapterFactory.create(markupModel, ideaMarkup, compoundHandler)
        // Requires the entity's text to be an IDeferrableITextBuffer; the cast throws
        // ClassCastException otherwise.
        val repairer = RiderHighlighterRangeRepairer(lifetime, entity.text as IDeferrableITextBuffer, document, compoundHandler, registrationHost)
        val suppressor = daemonHost.createSuppressor(lifetime, fileName, markupModel)
        val contributor = DocumentMarkupContributor(markupAdapter, repairer, HighlighterStorage(compoundHandler), suppressor)

        // The contributor is published before the signals are advised, so getMarkupContributor
        // already finds it when the first highlighters arrive.
        document.putUserData(contributorKey, contributor)
        // On teardown the contributor's highlighters are removed and the key is cleared, so a
        // later binding starts from empty markup and lookups no longer return this contributor.
        lifetime += {
            contributor.removeAllHighlighters()
            document.putUserData(contributorKey, null)
        }

        // Backend additions and removals are passed on in the batches the protocol delivers.
        markupModel.highlightersAdded.advise(lifetime) { contributor.highlightersAdded(it.elements) }
        markupModel.highlightersRemoved.advise(lifetime) { contributor.highlightersRemoved(it.elements) }
        // When the last suppression ends, the contributor flushes the highlighters whose changes
        // were held back.
        suppressor.adviseReleased(lifetime) { contributor.flushHighlighters() }
    }
}
