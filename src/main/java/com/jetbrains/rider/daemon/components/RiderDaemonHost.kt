/*
 * Links the protocol markup models of opened documents and editors to the platform's highlighting
 * UI. For each opened document, the first backend-side highlighting setting forces root
 * highlighting on its PSI file, and from then on the platform's setting changes for that file are
 * written back into the model. For each opened editor whose document has an RdMarkupModel, it
 * hides the intention bulb, installs the renderer from createRenderer and repaints on every daemon
 * state change. All subscriptions are bound to project, document or editor lifetimes.
 */
package com.jetbrains.rider.daemon.components

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer
import com.intellij.codeInsight.daemon.impl.ErrorStripeUpdateManager
import com.intellij.codeInsight.daemon.impl.TrafficLightRenderer
import com.intellij.codeInsight.daemon.impl.analysis.FileHighlightingSetting
import com.intellij.codeInsight.daemon.impl.analysis.FileHighlightingSettingListener
import com.intellij.codeInsight.daemon.impl.analysis.HighlightLevelUtil
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.impl.EditorMarkupModelImpl
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.util.messages.MessageBus
import com.jetbrains.rider.daemon.HighlighterRegistrationHost
import com.jetbrains.rider.daemon.MarkupSuppressionKind
import com.jetbrains.rider.daemon.RiderMarkupSuppressor
import com.jetbrains.rider.daemon.util.fromModel
import com.jetbrains.rider.daemon.util.toModel
import com.jetbrains.rider.document.getTextControl
import com.jetbrains.rider.editors.RiderTrafficLightRenderer
import com.jetbrains.rider.editors.TextControlHost
import com.jetbrains.rider.internal.flags.RiderInternalFlags
import com.jetbrains.rider.model.ErrorStripeIndicatorStateEnum
import com.jetbrains.rider.model.ModificationSide
import com.jetbrains.rider.model.RdMarkupModel
import com.jetbrains.rider.model.ReSharperDaemonStateEnum
import com.jetbrains.rider.projectView.getSolution
import com.jetbrains.rider.util.idea.createNestedDisposable
import com.jetbrains.rider.util.idea.getLifetime
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.adviseOnce
import com.jetbrains.rider.util.reactive.adviseUntil
import com.jetbrains.rider.util.reactive.fire
import com.jetbrains.rider.util.reactive.hasTrueValue
import com.jetbrains.rider.util.reactive.map

class RiderDaemonHost(protected val project: Project,
                      private val daemonCodeAnalyzer: DaemonCodeAnalyzer,
                      protected val bus: MessageBus,
                      val registrationHost: HighlighterRegistrationHost,
                      textControlHost: TextControlHost,
                      private val riderInternalFlags: RiderInternalFlags,
                      protected val psiDocumentManager: PsiDocumentManager) :
    ErrorStripeUpdateManager(project, psiDocumentManager) {

    companion object {
        private val logger = Logger.getInstance(RiderDaemonHost::class.java)
        /**
         * Throws IllegalStateException instead of returning null when the project has no
         * RiderDaemonHost component.
         */
        fun getInstance(project: Project): RiderDaemonHost =
            project.getComponent(RiderDaemonHost::class.java)
                ?: throw IllegalStateException("Component ${RiderDaemonHost::class.java} not found in container $project")
    }

    init {
        val documentHost = textControlHost.documentHost
        // view runs the handler for each opened document with a lifetime that ends when that
        // document closes, so everything set up below is torn down per document.
        documentHost.openedDocuments.view(project.getLifetime()) { documentLifetime, documentId, document ->
            val editableEntity = documentHost.findEditableEntity(documentId)

            // Only the first markup value is handled, and a markup that is not an RdMarkupModel or
            // a document without a PSI file is skipped.
            editableEntity.markup.adviseOnce(documentLifetime) { model ->
                if (model !is RdMarkupModel) return@adviseOnce

                val psiFile = PsiDocumentManager.getInstance(project).getPsiFile(document) ?: return@adviseOnce
                val settings = model.daemon.settings

                // Values whose side is Frontend are skipped. The first other value forces root
                // highlighting and subscribes the listener, and returning true then ends this
                // subscription, so the setup runs at most once per document.
                settings.adviseUntil(documentLifetime) {
                    if (it.side == ModificationSide.Frontend) return@adviseUntil false

                    HighlightLevelUtil.forceRootHighlighting(psiFile, it.fromModel())

                    // The connection is disposed through a disposable nested in the document
                    // lifetime, so the listener is dropped when the document closes.
                    bus.connect(documentLifetime.createNestedDisposable())
                        .subscribe(FileHighlightingSettingListener.SETTING_CHANGE,
                            object : FileHighlightingSettingListener {
                                override fun settingChanged(root: PsiElement, change: FileHighlightingSetting) {
                                    // Changes for roots in other files are ignored, and a change
                                    // for this file is converted and stored in the model settings.
                                    if (root.containingFile == psiFile) {
                                        settings.set(change.toModel())
                                    }
                                }
                            })
                    return@adviseUntil true
                }
            }
        }

        textControlHost.openedEditors.view(project.getLifetime()) { editorLifetime, editorId, editor ->
            val editableEntity = documentHost.findEditableEntity(editorId.documentId).markup.valueOrNull
            // Editors whose document has no RdMarkupModel yet get none of the setup below, not
            // even a renderer.
            val markupModel = editableEntity as? RdMarkupModel ?: return@view

            editor.settings.apply {
                isShowIntentionBulb = false
            }

            val psiFile = psiDocumentManager.getPsiFile(editor.document)

            val markup = editor.markupModel as EditorMarkupModelImpl
            markup.setErrorStripeRenderer(createRenderer(editor, psiFile))

            // Each daemon state change repaints both the traffic-light icon and the error stripe
            // panel, keeping them in step with the model.
            markupModel.daemon.state.advise(editorLifetime) {
                markup.repaintTrafficLightIcon()
                repaintErrorStripePanel(editor)
            }
        }
    }

    /**
     * Always fires the solution daemon's invalidateAll signal, and restarts the frontend
     * DaemonCodeAnalyzer only when invalidateFrontend is true.
     */
    fun invalidate(invalidateFrontend: Boolean = false) {
        project.getSolution().daemon.invalidateAll.fire()

        if (invalidateFrontend) {
            daemonCodeAnalyzer.restart()
        }
    }

    internal fun createSuppressor(lifetime: Lifetime, filename: String, markupModel: RdMarkupModel): RiderMarkupSuppressor {
        // The view is true only for INVALIDATED and IN_PROGRESS_LOCAL, so a state moving to
        // INVALIDATED turns it true, and each change is logged at debug level.
        val view = markupModel.daemon.state.map {
            logger.debug("Daemon state for $filename -> $it")
            if (it == ReSharperDaemonStateEnum.INVALIDATED ||
                it == ReSharperDaemonStateEnum.IN_PROGRESS_LOCAL) {
                return@map true
            } else {
                return@map false
            }
        }
        val suppressor = RiderMarkupSuppressor(lifetime, this@RiderDaemonHost.registrationHost, riderInternalFlags)
        // The DELETION rule uses the suppressor's own lifetime and follows the view above.
        suppressor.addSuppressionRule(lifetime, MarkupSuppressionKind.DELETION, view)
        return suppressor
    }

    override fun createRenderer(editor: Editor, file: PsiFile?): TrafficLightRenderer? {
        val document = editor.document
        val psiFile = psiDocumentManager.getPsiFile(document)

        // Editors without a text control or a daemon indicator fall back to the platform
        // TrafficLightRenderer.
        val property = editor.getTextControl()?.daemonIndicator
            ?: return TrafficLightRenderer(project, document, file)

        // a hidden indicator on a loaded solution gets no renderer at all
        if (project.getSolution().isLoaded.hasTrueValue) {
            // If the solution is not loaded yet, or the indicator has no value, a Rider renderer
            // is still created.
            if (property.valueOrNull?.state == ErrorStripeIndicatorStateEnum.HIDDEN)
                return null
        }
        return RiderTrafficLightRenderer(project, document, psiFile, property)
    }
}
