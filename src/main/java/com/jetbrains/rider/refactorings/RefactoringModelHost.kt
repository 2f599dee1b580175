/*
 * Project component holding the refactoring models: each refactoring the backend starts is shown as a
 * wizard dialog whose body is the page built from the backend's current page model, and each generate
 * window the backend opens is shown as a dialog around a GenerateViewPanel.
 */
package com.jetbrains.rider.refactorings

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.Messages
import com.jetbrains.rider.model.refactorings.*
import com.jetbrains.rider.protocol.protocol
import com.jetbrains.rider.refactorings.Pages.*
import com.jetbrains.rider.util.idea.LifetimedProjectComponent
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.fire
import com.jetbrains.rider.util.reactive.viewNotNull
import java.awt.BorderLayout
import java.awt.GraphicsEnvironment
import java.awt.event.ActionEvent
import javax.swing.AbstractAction
import javax.swing.Action
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

class RefactoringModelHost(project: Project) : LifetimedProjectComponent(project) {
    /**
     * Both models are created on first access and bound to componentLifetime and the project's
     * protocol. In the shown code, projectOpened is where that first access happens.
     */
    val interactionModel: RefactoringInteractionModel by lazy { RefactoringInteractionModel.create(componentLifetime, project.protocol) }
    val generateModel: GenerateViewProviderModel by lazy { GenerateViewProviderModel.create(componentLifetime, project.protocol) }

    /** The wizard dialog of the refactoring in progress, while there is one. */
    var currentDialog: WizardDialog? = null
        private set

    override fun projectOpened() {
        // viewNotNull hands out a lifetime lt for each non-null refactoring. It ends when the
        // refactoring changes or becomes null, and that ends its message subscription and its
        // wizard forms. Messages become info dialogs, except when headless.
        interactionModel.currentRefactoring.viewNotNull(componentLifetime) { lt, interaction ->
            interaction.message.advise(lt) { if (!GraphicsEnvironment.isHeadless()) Messages.showInfoMessage(project, it.message, it.title) }
            // Each wizard form gets its own dialog. formLifetime ends when the form is replaced or
            // the refactoring ends, and showDialog then closes the dialog.
            interaction.wizardForm.view(lt) { formLifetime, form ->
                val dialog = WizardDialog(formLifetime, interaction.title, form)
                currentDialog = dialog
                // The identity check means that only this dialog's own end clears currentDialog.
                // If a newer form's dialog is already stored, the older form's end leaves it in
                // place.
                formLifetime.add { if (currentDialog === dialog) currentDialog = null }
                showDialog(formLifetime, dialog)
            }
        }
        // Generate windows work like wizard forms, but no reference to their dialog is kept.
        generateModel.generateWindow.viewNotNull(componentLifetime) { lt, window -> showDialog(lt, GenerateDialog(lt, window)) }
    }

    private fun showDialog(lifetime: Lifetime, dialog: DialogWrapper) {
        // The close is registered before show, so ending the lifetime closes the dialog in every
        // case. When headless, the dialog is still created and closed but never shown.
        lifetime.add { dialog.close(DialogWrapper.CLOSE_EXIT_CODE) }
        if (!GraphicsEnvironment.isHeadless()) dialog.show()
    }

    /** Builds the page that shows [page], or a plain description of it where no own page exists. */
    fun createPage(lifetime: Lifetime, page: AbstractPage): IRefactoringPage = when (page) {
        is RdAdjustNamespacesViewModel -> AdjustNamespacesPage(lifetime, page, project)
        is RdConstructorToFactoryViewModel -> ConstructorToFactoryPage(lifetime, page, project)
        is RdCopyTypeViewModel -> CopyTypePage(lifetime, page, project)
        is ExtractMethodOptionsModel -> ExtractMethodOptionsPage(lifetime, page, project)
        is RdExtractParentViewModel -> ExtractParentPage(lifetime, page, project)
        is RdMoveUpDownViewModel -> PullUpPage(lifetime, page, project)
        is RdMakeNonStaticViewModel -> MakeNonStaticPage(lifetime, page, project)
        is RdMethodToPropertyViewModel -> MethodToPropertyPage(lifetime, page, project)
        is ConflictsMovePageModel -> MoveConflictPage(lifetime, page, project)
        is RdMoveInstanceViewModel -> MoveInstancePage(lifetime, page, project)
        is MoveIntoMatchingFilesModel -> MoveIntoMatchingFilesPage(lifetime, page)
        is RdMoveStaticViewModel -> MoveStaticPage(lifetime, page, project)
        is RdMoveIntoFileViewModel -> MoveToFileRemoveEmptyFilePage(lifetime, page, project)
        is RdMoveToNamespaceViewModel -> MoveToNamespacePage(lifetime, page, project)
        is RdMoveTypeToOuterViewModel -> MoveTypeToOuterPage(lifetime, page, project)
        is SafeDeleteDeleteFilesModel -> SafeDeleteFilePage(lifetime, page)
        is RdSafeDeleteFolderViewModel -> SafeDeleteFolderPage(lifetime, page, project)
        is SafeDeleteReplaceTypeUsagesModel -> SafeDeleteReplaceTypeUsagesPage(lifetime, page)
        is SelectTypePartModel -> SelectTypePartPage(lifetime, page, project)
        is TextOccurrencesPageModel -> TextualOccurrencesPage(lifetime, page, project)
        is RdUseBaseTypeViewModel -> UseBaseTypePage(lifetime, page, project)
        is RenameInitialPage -> RenamePage(lifetime, page)
        else -> DescriptionPage(page)
    }

    /**
     * Used when createPage knows no page for the model. It puts the model's description text at
     * the top of the panel.
     */
    private class DescriptionPage(page: AbstractPage) : JPanel(BorderLayout()), IRefactoringPage {
        init { add(JLabel(page.description), BorderLayout.NORTH) }
    }

    /** The wizard of one refactoring: its body follows the form's page; Next, Back and Cancel go back to the backend. */
    inner class WizardDialog(private val lifetime: Lifetime, title: String, val form: WizardForm) : DialogWrapper(project, null, true, IdeModalityType.MODELESS) {
        /**
         * A single panel whose contents are swapped each time the form's page changes.
         * createCenterPanel hands it to the dialog.
         */
        private val body = JPanel(BorderLayout())
        /**
         * The page now shown. It is null until form.page first holds a non-null model, and focus
         * placement reads it.
         */
        var page: IRefactoringPage? = null
            private set
        /**
         * Back only sends backClicked; the backend decides what comes next. Its enabled state
         * follows form.hasBack.
         */
        private val backAction = object : AbstractAction("Back") {
            override fun actionPerformed(e: ActionEvent?) = form.backClicked.fire()
        }

        /**
         * Title and OK text are set before init(), which builds the dialog from createCenterPanel
         * and createActions. Subscriptions come next, and activated fires last, so any page the
         * backend sends in response already finds them in place.
         */
        init {
            setTitle(title)
            setOKButtonText("Next")
            init()
            // Each page model gets a pageLifetime that ends when the next page arrives. That ends
            // the old page's bindings and its continueEnabled subscription.
            form.page.viewNotNull(lifetime) { pageLifetime, pageModel ->
                val created = createPage(pageLifetime, pageModel)
                page = created
                // The old title and page are removed before the new ones go in. pack then resizes
                // the dialog to the new page.
                body.removeAll()
                body.add(JLabel(pageModel.title), BorderLayout.NORTH)
                body.add(created.component, BorderLayout.CENTER)
                pack()
                // Next is enabled only while the current page reports that it can continue.
                pageModel.continueEnabled.advise(pageLifetime) { isOKActionEnabled = it }
            }
            // hasBack is bound for the whole dialog lifetime, not per page.
            form.hasBack.advise(lifetime) { backAction.isEnabled = it }
            form.activated.fire()
        }

        override fun createCenterPanel(): JComponent = body
        /**
         * Buttons appear as Back, Next (the OK action), Cancel.
         */
        override fun createActions(): Array<Action> = arrayOf(backAction, okAction, cancelAction)
        /**
         * Next does not close the dialog. It only tells the backend, which replies with a new page
         * or ends the form.
         */
        override fun doOKAction() = form.continueClicked.fire()
        override fun doCancelAction() {
            // formClosed is sent only while the form's lifetime is still alive. After the backend
            // has ended the form, closing sends nothing back.
            if (!lifetime.isTerminated) form.formClosed.fire()
            super.doCancelAction()
        }
        /**
         * Focus goes to the current page's focusable component, or to the default while no page
         * exists.
         */
        override fun getPreferredFocusedComponent(): JComponent? = page?.focusableComponent
    }

    /** The generate window: OK and Cancel go back to the backend, which ends the window's lifetime. */
    inner class GenerateDialog(private val lifetime: Lifetime, private val window: GenerateWindowModel) : DialogWrapper(project, null, true, IdeModalityType.MODELESS) {
        private val panel: GenerateViewPanel

        init {
            setTitle(window.title)
            // The panel has to exist before init(), because init() calls createCenterPanel, which
            // returns it.
            panel = GenerateViewPanel(window, lifetime, project, this)
            init()
        }

        override fun createCenterPanel(): JComponent = panel
        /**
         * OK only tells the backend. The dialog closes when the backend ends the window's
         * lifetime, through showDialog.
         */
        override fun doOKAction() = window.okClicked.fire()
        override fun doCancelAction() {
            // cancelClicked is sent only while the window's lifetime is alive, just as in
            // WizardDialog.
            if (!lifetime.isTerminated) window.cancelClicked.fire()
            super.doCancelAction()
        }
    }
}
