/*
 * Tool-window action that renames the unit test session shown in the selected panel. update and
 * actionPerformed both resolve that panel through getSelectedPanel, which asks
 * RiderUnitTestToolWindowManager only when the event comes from the unit test tool window, so
 * elsewhere the action is hidden and does nothing.
 */
package com.jetbrains.rider.unitTesting.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ex.ToolWindowEx
import com.jetbrains.rider.actions.isRiderUnitTestToolWindow
import com.jetbrains.rider.unitTesting.RiderUnitTestToolWindowManager
import com.jetbrains.rider.unitTesting.panels.RiderUnitTestPanelBase
import com.jetbrains.rider.unitTesting.panels.RiderUnitTestSessionPanel
import com.jetbrains.rider.util.reactive.valueOrDefault
import icons.RiderIcons

class RiderUnitTestRenameSessionAction(
    private val project: Project,
    private val tw: ToolWindowEx
) : AnAction("Rename session", "Rename Current Unit Test Session", RiderIcons.Test.AbbreviatePackageNames) {
    override fun actionPerformed(e: AnActionEvent?) {
        // Panels other than session panels give null, and the rename is skipped.
        val session = (getSelectedPanel(e) as? RiderUnitTestSessionPanel)?.session
        session?.rename()
    }

    override fun update(e: AnActionEvent?) {
        e?.presentation?.also { presentation ->
            when (val selectedPanel = getSelectedPanel(e)) {
                is RiderUnitTestSessionPanel -> {
                    presentation.isVisible = true
                    // An unset title shows as empty quotes, for example Rename session ''.
                    presentation.text = "Rename session '${selectedPanel.session.title.valueOrDefault("")}'"
                }
                else -> {
                    presentation.isVisible = false
                    presentation.text = ""
                }
            }
        }
    }

    private fun getSelectedPanel(e: AnActionEvent?): RiderUnitTestPanelBase? {
        // A missing event or data context yields no panel.
        e ?: return null
        val context = e.dataContext ?: return null

        return when {
            // Uses the project and tool window given to the constructor, not ones taken from the
            // event.
            isRiderUnitTestToolWindow(context) -> RiderUnitTestToolWindowManager.getSelectedTreeView(project, tw)
            else -> null
        }
    }
}
