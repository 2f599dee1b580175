/*
 * Supplies the class chooser of the exception breakpoint dialog. The model asks one contributor,
 * which queries the backend with GotoExceptionClass, and it sets the chooser's texts and check
 * box.
 */
package com.jetbrains.rider.debugger.breakpoint

import com.intellij.ide.util.gotoByName.FilteringGotoByModel
import com.intellij.navigation.NavigationItem
import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.jetbrains.rider.gotoType.ReSharperGotoContributorBase
import com.jetbrains.rider.model.GotoKind

/** The goto model and contributor behind the exception breakpoint dialog's class chooser. */
object GotoContributors {
    /** Exception classes the backend finds for the typed pattern while the exception dialog is open. */
    class RiderGotoExceptionClassContributor : ReSharperGotoContributorBase(GotoKind.GotoExceptionClass) {
        /**
         * The popup is the disposable of the dialog wrapper stored in the project's user data. It
         * is null whenever no exception dialog has stored itself there.
         */
        override fun getPopup(project: Project): Disposable? =
            project.getUserData(DotNetExceptionBreakpointType.ExceptionDialogWrapper.EXCEPTION_DIALOG_WRAPPER)?.disposable
    }

    class RiderGotoExceptionClassModel(project: Project) : FilteringGotoByModel<Any>(project, arrayOf(RiderGotoExceptionClassContributor())) {
        /**
         * Returning null gives no item a filter value.
         */
        override fun filterValueFor(item: NavigationItem): Any? = null
        override fun getPromptText() = "Enter exception class name:"
        override fun getNotInMessage() = "No matches found in project"
        override fun getNotFoundMessage() = "No exception classes found"
        /**
         * The check box state is not persisted. It always starts unticked, and the save method
         * drops the new state.
         */
        override fun getCheckBoxName() = "Only break on exceptions thrown from my code"
        override fun getCheckBoxMnemonic() = 'm'
        override fun loadInitialCheckBoxState() = false
        override fun saveInitialCheckBoxState(state: Boolean) {}
        /**
         * The full name is the element name, so matching uses that name.
         */
        override fun getFullName(element: Any): String? = getElementName(element)
        /**
         * Names split at ".", so a pattern can match the parts of a dotted name.
         */
        override fun getSeparators() = arrayOf(".")
        override fun getHelpId(): String? = null
        /**
         * Choosing an item opens no editor.
         */
        override fun willOpenEditor() = false
    }
}
