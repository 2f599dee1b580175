/*
 * Turns popup menu models published by backends into popups in the IDE. The init block watches
 * each backend's popup map and, for every new entry, opens a child lifetime inside a modal cookie
 * and calls showPopup. showPopup holds back typed keys, waits for the focused data context and the
 * first item set, and checks that the UI context is still current. It then calls doShowPopup,
 * which binds a view model to a contributor, picks a layouter from the popup's window context and
 * shows it. Terminating a popup's lifetime removes its entry from the backend map and releases the
 * held keys.
 */
package com.jetbrains.rider.services.popups

import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ActionCallback
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.util.Consumer
import com.jetbrains.rider.editors.TextControlHost
import com.jetbrains.rider.intentions.altEnter.ReSharperPopupViewModelContributor
import com.jetbrains.rider.model.popups.PopupInteractionModel
import com.jetbrains.rider.model.popups.RdDefaultPopupWindowContext
import com.jetbrains.rider.model.popups.RdGutterMarkPopupWindowContext
import com.jetbrains.rider.model.popups.RdMainWindowCenteredPopupWindowContext
import com.jetbrains.rider.model.popups.RdPopupMenuModel
import com.jetbrains.rider.services.BackendDispatcher
import com.jetbrains.rider.services.UiContextManager
import com.jetbrains.rider.services.popups.nova.PopupMenus
import com.jetbrains.rider.services.popups.nova.impl.ProtocolProxySearchHost
import com.jetbrains.rider.services.popups.nova.impl.RiderModalPopupCookie
import com.jetbrains.rider.services.popups.nova.impl.RiderToolbarButtonsGroup
import com.jetbrains.rider.services.popups.nova.layouter.Anchoring
import com.jetbrains.rider.services.popups.nova.layouter.Anchoring2D
import com.jetbrains.rider.services.popups.nova.layouter.DockingLayouter
import com.jetbrains.rider.services.popups.nova.layouter.EditorAnchoringRect
import com.jetbrains.rider.services.popups.nova.layouter.GutterMarkMenuLayoter
import com.jetbrains.rider.services.popups.nova.layouter.HackLayouterSource
import com.jetbrains.rider.services.popups.nova.layouter.MainWindowLayouter
import com.jetbrains.rider.services.popups.nova.layouter.SimplePopupLayouterSource
import com.jetbrains.rider.protocol.protocol
import com.jetbrains.rider.ui.bindableUi.wrap
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.idea.caret
import com.jetbrains.rider.util.idea.editor
import com.jetbrains.rider.util.idea.LifetimedProjectComponent
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.LifetimeDefinition
import com.jetbrains.rider.util.lifetime.plusAssign
import com.jetbrains.rider.util.reactive.adviseOnce
import com.jetbrains.rider.util.reactive.flowInto
import com.jetbrains.rider.util.reactive.whenTrue
import com.jetbrains.rider.util.throwableText

import javax.swing.SwingUtilities

/**
 * Project component; componentLifetime bounds every subscription made in init, so they all end
 * with the component.
 */
class RiderPopupModelHost(
    private val popupComponent: RiderPopupComponent,
    private val uiContextManager: UiContextManager,
    private val textControlHost: TextControlHost,
    project: Project,
    private val backendDispatcher: BackendDispatcher) : LifetimedProjectComponent(project), IRiderPopupModelHost {
    companion object {
        /**
         * The logger category comes from the interface type, so debug and trace output here is
         * switched on under that name.
         */
        private val LOG = logger<IRiderPopupModelHost>()
    }

    /**
     * Uses the same dispatcher lookup as doShowPopup, so both resolve the same backend for a given
     * data context.
     */
    override fun getPopupInteractionModel(dataContext: DataContext): PopupInteractionModel {
        return backendDispatcher.findBackend(dataContext).popupInteractionModel
    }

    init {
        // In headless runs, popups are only wired up when unit test mode is on; otherwise no
        // backend popup is ever shown.
        if (!application.isHeadlessEnvironment || application.isUnitTestMode) {
            // view runs the handler for every backend present now and every backend added later,
            // until the component lifetime ends.
            backendDispatcher.backends.view(componentLifetime) { backendLifetime, _, backend ->
                val popupInteractionModel = backend.popupInteractionModel
                // The handler runs once per popup entry; its lifetime ends when that identity
                // leaves the map or the backend's own lifetime ends.
                popupInteractionModel.popups.view(backendLifetime) { lifetime, identity, rdPopupModel ->

                    if (LOG.isDebugEnabled) {
                        LOG.debug("View popup model with id = $identity")
                    }

                    // A child definition lets this code end the popup itself (stale context,
                    // error, rejected focus). Ending it runs the cleanup below, which removes the
                    // map entry.
                    val definition = Lifetime.create(lifetime)
                    // showPopup runs inside RiderModalPopupCookie.using, which is given the
                    // popup's modal flag, the project protocol and the new definition.
                    RiderModalPopupCookie.using(rdPopupModel.modal, project.protocol, definition) {
                        showPopup(definition, identity, rdPopupModel, popupInteractionModel)
                    }
                }
            }
        }
    }

    private fun showPopup(definition: LifetimeDefinition, identity: Int, rdPopupModel: RdPopupMenuModel, interactionModel: PopupInteractionModel) {
        // Hold back typed keys until the popup is shown or cancelled.
        val typeAheadDone = ActionCallback()
        IdeFocusManager.getGlobalInstance().typeAheadUntil(typeAheadDone, "before rider popup show")

        // Runs on every way the popup ends. It removes the entry so the backend sees the popup
        // gone, and it releases held keys if nothing did yet, so a cancelled popup never keeps
        // typing blocked.
        definition.lifetime += {
            if (LOG.isDebugEnabled) {
                LOG.debug("Remove popup model with id = $identity")
            }
            interactionModel.popups.remove(identity)
            if (!typeAheadDone.isProcessed) {
                typeAheadDone.setDone()
            }
        }
        if (LOG.isTraceEnabled) {
            LOG.trace("Getting data context from focused component")
        }
        // The focus data context arrives asynchronously. It is captured before the items arrive
        // and is used for backend lookup and placement.
        DataManager.getInstance().dataContextFromFocus
            .doWhenDone(Consumer<DataContext> { dataContext  ->
                rdPopupModel.items.adviseOnce(definition.lifetime) {
                    try {
                        application.assertIsDispatchThread()

                        // The backend stamped the model with UI context timestamps. If they no
                        // longer match the current context, the popup is dropped instead of being
                        // shown against a changed context.
                        if (!uiContextManager.isActualValues(rdPopupModel.timestamps)) {
                            if (LOG.isDebugEnabled) {
                                LOG.debug("Cancel show popup with id = $identity. UI context was changed.")
                            }
                            definition.terminate()
                            return@adviseOnce
                        }
                        if (LOG.isTraceEnabled) {
                            LOG.trace("Showing popup with id = $identity and stack: ${Throwable().throwableText}")
                        }
                        doShowPopup(dataContext, definition, rdPopupModel)
                    } catch (e: Throwable) {
                        // Any failure, including the unexpected context types thrown in
                        // doShowPopup, is logged and ends the popup, so the map entry is always
                        // removed.
                        LOG.error(e)
                        definition.terminate()
                    } finally {
                        // Held keys are released in a later event-dispatch pass, after the popup
                        // is up. The finally block also covers the stale and failure paths.
                        SwingUtilities.invokeLater(typeAheadDone.createSetDoneRunnable())
                    }
                }
            })
            .doWhenRejected(Runnable {
                // Without a data context there is nothing to place the popup against, so it is
                // ended and the held keys are released at once.
                LOG.error("focus req is cancelled")
                definition.terminate()
                typeAheadDone.setDone()
            })
    }

    /**
     * Runs on the dispatch thread, with the data context captured from focus. Everything it binds
     * is tied to the popup's lifetime.
     */
    fun doShowPopup(
        dataContext: DataContext,
        definition: LifetimeDefinition,
        rdPopupModel: RdPopupMenuModel
    ) {

        val popupMenus = PopupMenus.instance
        val lifetime = definition.lifetime
        val model = popupMenus.createPopupViewModel()

        val backend = backendDispatcher.findBackend(dataContext)
        val contributor =
            ReSharperPopupViewModelContributor(
                myProject,
                backend,
                definition,
                rdPopupModel
            )

        // Keys come from the contributor. Descriptions, clicks, expansions and selection changes
        // are all passed back to it, so the view model holds no item logic of its own.
        contributor.items.flowInto(lifetime, model.itemKeys)
        model.describeItemDelegate = { contributor.describeItem(it)!! }
        model.itemClicked.advise(lifetime) { assert(contributor.executeItem(it)) }
        model.itemExpanded.advise(lifetime) { assert(contributor.expandItem(it)) }
        model.selectedItemKey.advise(lifetime) { contributor.onSelectedItemChanged(it) }

        // The context type chooses placement: at the caret, at a gutter mark, or centered in the
        // main window. Any other type throws and is handled by the catch in showPopup.
        when (val ctx = rdPopupModel.context) {
            is RdDefaultPopupWindowContext -> {
                val editor = dataContext.editor
                val caret = dataContext.caret
                // Caret placement needs both an editor and a caret; without either,
                // HackLayouterSource is built from the data context instead.
                model.popupLayouterSource =
                    if (editor != null && caret != null) {
                        // The offset is read once here, so the anchor stays where the caret was at
                        // show time even if the caret moves later.
                        val offset = caret.offset
                        SimplePopupLayouterSource({
                            val anchor = EditorAnchoringRect.forDocumentOffset(it, offset, editor)
                            // Two Anchoring2D candidates are passed to DockingLayouter in this
                            // order.
                            DockingLayouter(lifetime, anchor, listOf(Anchoring2D(Anchoring.NearInside, Anchoring.FarOutside), Anchoring2D(Anchoring.NearInside, Anchoring.NearOutside)), project)
                        },
                            "EditorLayouter"
                        )
                    } else HackLayouterSource(dataContext)
            }
            is RdGutterMarkPopupWindowContext -> {
                // The editor is searched in order: the active editor, then an inactive one, then
                // the host's last focused editor. A result that is not an EditorEx counts as
                // missing.
                var editorEx = CommonDataKeys.EDITOR.getData(dataContext) as? EditorEx
                if (editorEx == null)
                    editorEx = CommonDataKeys.EDITOR_EVEN_IF_INACTIVE.getData(dataContext) as? EditorEx
                if (editorEx == null)
                    editorEx = textControlHost.lastFocusedEditor as? EditorEx
                if (editorEx == null)
                    // The message names the focus owner's class to show where focus was. The
                    // exception is caught and logged in showPopup.
                    throw IllegalStateException("Editor data key is null. Focused component: ${IdeFocusManager.findInstance().focusOwner?.javaClass?.simpleName}")
                // The layouter is anchored at the gutter mark's document offset from the context.
                model.popupLayouterSource =
                    GutterMarkMenuLayoter.getInstance(myProject).createLayouterSourceFromDocOffset(editorEx, ctx.docOffset)
            }
            is RdMainWindowCenteredPopupWindowContext -> {
                model.popupLayouterSource = MainWindowLayouter.getInstance(myProject).centeredSource
            }
            else -> throw IllegalArgumentException("Unexpected ${ctx.javaClass.name} type of context.")
        }

        // Caption changes keep flowing into the model; a null caption stays null instead of being
        // wrapped.
        rdPopupModel.toolbar.caption.flowInto(lifetime, model.caption) { it?.wrap() }
        // Each new button list is rebuilt into a toolbar group that draws icons through the popup
        // component's icon host.
        rdPopupModel.toolbar.buttons.flowInto(lifetime, model.buttonToolbar) {
            RiderToolbarButtonsGroup(it.buttons, popupComponent.iconHost)
        }

        // With protocol search, typing is filtered through rdPopupModel.filter rather than by the
        // list's own search.
        if (rdPopupModel.useProtocolSearch) {
            model.listModel.searchHost = ProtocolProxySearchHost(lifetime, rdPopupModel.filter)
        }
        // In unit tests, showing waits until the backend flags the model as prepared; otherwise
        // the popup is shown at once.
        if (application.isUnitTestMode) {
            rdPopupModel.isPrepared.whenTrue(lifetime) {
                popupMenus.show(model, definition)
            }
        } else {
            popupMenus.show(model, definition)
        }
    }
}
