/*
 * Turns fixed phrases in unit-test console output into clickable links. Two of the links open
 * pages of the settings dialog, and one runs the stack trace explorer action. applyFilter tries
 * the three phrases in a fixed order and returns a link for the first one found, so a line
 * containing several phrases gets a single link. The link classes do their work only when the link
 * is clicked.
 */
package com.jetbrains.rider.unitTesting

import com.intellij.execution.filters.Filter
import com.intellij.execution.filters.HyperlinkInfo
import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.Project
import com.jetbrains.rider.unitTesting.actions.RiderUnitTestOpenInStackTraceExplorerAction

class RiderUnitTestConsoleHyperlinkFilter(val project: Project) : Filter {

    companion object {
        private val msTestLinkText = "'File | Settings | Build, Execution, Deployment | Unit Testing | MSTest'"
        private val msTestHyperlinkInfo = NavigateHyperlinkInfo("MSTest")

        private val settingsLinkText = "'File | Settings | Build, Execution, Deployment | Unit Testing'"
        private val settingsHyperlinkInfo = NavigateHyperlinkInfo("Unit Testing")

        private val steLinkText = "'Open Full Test Output in Stack Trace Explorer'"
        /**
         * ActionManager looks up the action using the class's simple name as the action id.
         */
        private val steHyperlinkInfo = ActionHyperlinkInfo(RiderUnitTestOpenInStackTraceExplorerAction::class.simpleName!!)
    }

    override fun applyFilter(line: String, entireLength: Int): Filter.Result? {
        var linkTextAndInfo = findHyperlink(line, entireLength, msTestLinkText, msTestHyperlinkInfo)
        if (linkTextAndInfo == null) {
            linkTextAndInfo = findHyperlink(line, entireLength, settingsLinkText, settingsHyperlinkInfo)
        }
        if (linkTextAndInfo == null) {
            linkTextAndInfo = findHyperlink(line, entireLength, steLinkText, steHyperlinkInfo)
        }

        return linkTextAndInfo
    }

    private fun findHyperlink(line: String, entireLength: Int, linkText: String, linkInfo: HyperlinkInfo): Filter.Result? {
        if (line.contains(linkText)) {
            // Here line is the tail of the text being filtered, so this difference moves positions
            // within line to offsets in the whole text. For example, with entireLength 100 and a
            // 40-character line that has the phrase at index 5, the link spans 65 to 65 plus the
            // phrase length.
            val lineLengthDif = entireLength - line.length
            // Only the first occurrence of the phrase in the line gets a link.
            val pos = line.indexOf(linkText)
            return Filter.Result(
                pos + lineLengthDif,
                pos + linkText.length + lineLengthDif,
                linkInfo)
        }
        return null
    }

    private class NavigateHyperlinkInfo(val optionPage: String) : HyperlinkInfo {
        override fun navigate(project: Project) {
            ShowSettingsUtil.getInstance().showSettingsDialog(project, optionPage)
        }
    }

    private class ActionHyperlinkInfo(val actionId: String) : HyperlinkInfo {
        override fun navigate(project: Project) {
            val dataManager = DataManager.getInstance()
            // The event is built from the current focus data context with no presentation, and
            // actionPerformed is called without an update step.
            val actionEvent = AnActionEvent.createFromDataContext("unknown", null, dataManager.dataContext)
            ActionManager.getInstance().getAction(actionId).actionPerformed(actionEvent)
        }
    }
}
