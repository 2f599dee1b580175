/*
 * Defines a debugger breakpoint type that stops on .NET exceptions, matched by the qualified name
 * of the exception type. Adding a breakpoint opens a modal dialog that embeds a choose-by-name
 * panel over an exception class model. The chosen navigation item's presentable text becomes a
 * qualified name. That name then either yields a new breakpoint, created inside a write action, or
 * is matched to an existing breakpoint with the same name. The panel passes OK, cancel and
 * selection changes back to the dialog through lambdas. The just-my-code checkbox is read from the
 * panel after the dialog closes.
 */
package com.jetbrains.rider.debugger.breakpoint

import com.intellij.icons.AllIcons
import com.intellij.ide.util.TreeChooser
import com.intellij.ide.util.gotoByName.ChooseByNamePanel
import com.intellij.ide.util.gotoByName.ChooseByNamePopupComponent
import com.intellij.notification.NotificationType
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.util.Computable
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Key
import com.intellij.openapi.wm.ex.IdeFocusTraversalPolicy
import com.intellij.psi.PsiDirectory
import com.intellij.util.ui.JBUI
import com.intellij.xdebugger.XDebuggerManager
import com.intellij.xdebugger.breakpoints.XBreakpoint
import com.intellij.xdebugger.breakpoints.XBreakpointType
import com.intellij.xdebugger.breakpoints.ui.XBreakpointCustomPropertiesPanel
import com.intellij.xdebugger.impl.XDebugSessionImpl
import com.jetbrains.rider.debugger.breakpoint.GotoContributors.RiderGotoExceptionClassModel
import com.jetbrains.rider.gotoType.ReSharperNavigationItem
import com.jetbrains.rider.protocol.IPermittedModalities
import com.jetbrains.rider.util.idea.getApplication

import java.awt.BorderLayout

import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JPanel

class DotNetExceptionBreakpointType : XBreakpointType<XBreakpoint<DotNetExceptionBreakpointProperties>, DotNetExceptionBreakpointProperties>(Id, Title) {
    /**
     * Falls back to an empty string when the breakpoint or its properties are null.
     */
    override fun getDisplayText(breakpoint: XBreakpoint<DotNetExceptionBreakpointProperties>?): String =
        breakpoint?.properties?.displayName() ?: ""

    override fun createProperties() = DotNetExceptionBreakpointProperties()

    override fun getEnabledIcon(): Icon = AllIcons.Debugger.Db_exception_breakpoint

    override fun getDisabledIcon(): Icon = AllIcons.Debugger.Db_disabled_exception_breakpoint

    override fun getMutedEnabledIcon(): Icon = AllIcons.Debugger.Db_muted_exception_breakpoint

    override fun getMutedDisabledIcon(): Icon = AllIcons.Debugger.Db_muted_disabled_exception_breakpoint

    override fun isAddBreakpointButtonVisible() = true

    /**
     * The default breakpoint gets properties from the no-argument constructor, so it carries no
     * exception name.
     */
    override fun createDefaultBreakpoint(creator: XBreakpointCreator<DotNetExceptionBreakpointProperties>) = creator.createBreakpoint(DotNetExceptionBreakpointProperties())

    override fun createCustomPropertiesPanel(project: Project): XBreakpointCustomPropertiesPanel<XBreakpoint<DotNetExceptionBreakpointProperties>> =
        DotNetExceptionBreakpointFiltersPanel()

    /**
     * The only non-null result is a newly created breakpoint. When a matching breakpoint exists,
     * it is enabled or reported, its justMyCode flag is updated, and null is returned.
     */
    override fun addBreakpoint(project: Project, parentComponent: JComponent?): XBreakpoint<DotNetExceptionBreakpointProperties>? {
        val model = RiderGotoExceptionClassModel(project)
        val dialog = ExceptionDialogWrapper(project, model)
        // If showing the dialog throws, the dialog's disposable is released before the exception
        // is rethrown, so the protocol pumping registration does not outlive the window.
        try {
            // Keep the protocol pumping while the modal dialog is shown
            IPermittedModalities.getInstance().allowPumpProtocolForComponent(dialog.window, dialog.disposable)
            dialog.showDialog()
        } catch (e: Throwable) {
            Disposer.dispose(dialog.disposable)
            throw e
        }
        dialog.selected?.let {
            // A cancelled dialog, or an item without presentable text, adds nothing.
            if (it.presentation?.presentableText == null) {
                return null
            }

            val exceptionName = it.presentation?.presentableText.orEmpty().toQualifiedExceptionName()

            if (exceptionName.isNotEmpty()) {
                val xDebuggerManager = XDebuggerManager.getInstance(project)
                val exceptionBreakpoints = xDebuggerManager.breakpointManager.getBreakpoints (this)
                // Duplicates are found by exact string equality on the qualified name.
                val existingBreakpoints = exceptionBreakpoints.filter { b -> b.properties.exception == exceptionName }
                val breakpoint = when {
                    existingBreakpoints.isEmpty() ->
                        return getApplication().runWriteAction(Computable<XBreakpoint<DotNetExceptionBreakpointProperties>> {
                            XDebuggerManager.getInstance(project).breakpointManager.addBreakpoint(this,  DotNetExceptionBreakpointProperties(exceptionName,  exceptionName,  dialog.justMyCodeSelected()))
                        })
                    else -> {
                        // Only the first matching breakpoint is touched, even if several share the
                        // name.
                        val existingBreakpoint = existingBreakpoints.first()
                        if (!existingBreakpoint.isEnabled) {
                            existingBreakpoint.isEnabled = true
                        } else {
                            XDebugSessionImpl.NOTIFICATION_GROUP.createNotification("New exception breakpoint",
                                "Exception breakpoint for type '$exceptionName' already exists",
                                NotificationType.INFORMATION,
                                null).notify(project)
                        }
                        existingBreakpoint
                    }
                }

                breakpoint.properties.justMyCode = dialog.justMyCodeSelected()
            }

        }
        return null
    }

    /**
     * Text without "(" is returned unchanged. For example, "ArgumentException (in System)" splits
     * into "ArgumentException " and "in System)"; the second word of the latter, stripped of ")",
     * gives "System", so the result is "System.ArgumentException". Text after "(" must contain at
     * least two space-separated words, or indexing fails.
     */
    private fun String.toQualifiedExceptionName(): String {
        if (!this.contains("(")) {
            return this
        }
        val lines = this.split('(')
        val exception = lines[0].replace(" ", "")
        val namespace = lines[1].split(" ")[1].replace(")", "")

        return "${namespace}.${exception}"
    }

    companion object {
        val Id = "DotNet Exception Breakpoints"
        val Title = ".NET Exception Breakpoints"
    }

    /**
     * Only getSelected and showDialog do work; the other TreeChooser methods are empty.
     */
    class ExceptionDialogWrapper(private val project: Project, private val model: RiderGotoExceptionClassModel) : DialogWrapper(project), TreeChooser<ReSharperNavigationItem> {
        private var mySelectedItem: ReSharperNavigationItem? = null
        override fun getSelected(): ReSharperNavigationItem? = mySelectedItem
        override fun select(aClass: ReSharperNavigationItem?) {
        }

        override fun selectDirectory(directory: PsiDirectory?) {
        }

        override fun showDialog() {
            // Registers itself in the project's user data under EXCEPTION_DIALOG_WRAPPER before
            // the modal show blocks.
            project.putUserData(EXCEPTION_DIALOG_WRAPPER, this)
            show()
        }

        override fun showPopup() {
        }

        private var myPanel: ChooseExceptionPanel? = null

        init {
            // DialogWrapper.init builds the UI and calls createCenterPanel, so myPanel exists once
            // construction finishes.
            init()
        }

        override fun createCenterPanel(): JComponent? {
            val panel = JPanel(BorderLayout())
            panel.preferredSize = JBUI.size(500, 300)

            // Panel closing is routed to the dialog's OK or cancel action, and selection changes
            // refresh the OK button.
            myPanel = ChooseExceptionPanel(project, model, panel, { doOKAction() }, { doCancelAction() }, { updateOkButtonState() })
            // Ties the panel's lifetime to the dialog's disposable.
            Disposer.register(myDisposable, myPanel!!)
            // Starts the panel with single selection and the modality of this dialog's root pane;
            // initUI then places the panel inside the center panel.
            myPanel!!.invoke(MyCallback(), ModalityState.stateForComponent(rootPane), false)

            return panel
        }

        private fun updateOkButtonState() {
            // OK stays enabled only while the panel has a chosen element.
            isOKActionEnabled = getChosenNavigationItem() != null
        }

        private fun getChosenNavigationItem(): ReSharperNavigationItem? {
            val chosenElement = myPanel!!.chosenElement ?: return null
            return chosenElement as ReSharperNavigationItem
        }

        override fun doOKAction() {
            // This field is what addBreakpoint later reads through selected.
            mySelectedItem = getChosenNavigationItem()

            if (mySelectedItem == null) {
                super.doCancelAction();
            }
            super.doOKAction();
        }

        override fun getPreferredFocusedComponent(): JComponent? {
            // Relies on init having run in the constructor; before that, myPanel is null and this
            // throws.
            return IdeFocusTraversalPolicy.getPreferredFocusedComponent(myPanel?.panel!!)
        }

        /**
         * Reports false if the panel was never created.
         */
        fun justMyCodeSelected() = myPanel?.justMyCodeSelected() ?: false

        companion object {
            val EXCEPTION_DIALOG_WRAPPER: Key<ExceptionDialogWrapper> = Key<ExceptionDialogWrapper>("ExceptionDialogWrapper")
        }

        /**
         * Embeds the choose-by-name UI into the given parent panel instead of a popup, and
         * forwards its lifecycle events through the three lambdas.
         */
        class ChooseExceptionPanel(project: Project, model: RiderGotoExceptionClassModel, private val parent: JPanel, private val onOk: () -> Unit, private val onCancel: () -> Unit, private val onSelectionChanged: () -> Unit ) : ChooseByNamePanel(project, model, "", true, null) {

            override fun initUI(callback: ChooseByNamePopupComponent.Callback, modalityState: ModalityState, allowMultipleSelection: Boolean) {
                super.initUI(callback, modalityState, allowMultipleSelection)

                parent.add(getPanel(), BorderLayout.CENTER)
            }

            /**
             * Left empty so that no separate text-field panel is shown; the embedded panel already
             * holds the field.
             */
            override fun showTextFieldPanel() {
            }

            override fun close(isOk: Boolean) {
                // The base close runs first, then the dialog is told which way it ended.
                super.close(isOk)
                if (isOk) {
                    onOk()
                } else {
                    onCancel()
                }
            }

            override fun chosenElementMightChange() {
                onSelectionChanged()
            }

            /**
             * myCheckBox comes from ChooseByNamePanel; its state is used as the just-my-code
             * choice.
             */
            fun justMyCodeSelected(): Boolean = myCheckBox.isSelected
        }

        private inner class MyCallback : ChooseByNamePopupComponent.Callback() {
            override fun elementChosen(element: Any) {
                // A direct choice in the list stores the item and closes with the OK exit code,
                // bypassing doOKAction.
                mySelectedItem = element as ReSharperNavigationItem
                this@ExceptionDialogWrapper.close(DialogWrapper.OK_EXIT_CODE);
            }

        }

    }
}
