/*
 * Builds the grouping popup anew on each invocation, one toggle per known rule. Each toggle's
 * state is read from and written to the facade's shared grouping rules, not kept in the action.
 */
package com.jetbrains.rider.unitTesting.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.ui.treeStructure.Tree
import com.jetbrains.rider.unitTesting.RiderUnitTestFacade
import com.jetbrains.rider.unitTesting.RiderUnitTestGroupingRules

/** Pops up one toggle per grouping rule; toggling one regroups every unit test tree. */
class RiderUnitTestGroupingAction(private val facade: RiderUnitTestFacade, private val tree: Tree) : AnAction("Group By") {
    override fun actionPerformed(e: AnActionEvent?) {
        val group = DefaultActionGroup()
        for (rule in RiderUnitTestGroupingRules.allRules) {
            group.add(object : ToggleAction(rule.title, rule.title, rule.icon) {
                // Read from the facade each time the toggle is updated, so it reflects changes
                // made elsewhere.
                override fun isSelected(e: AnActionEvent?) = facade.groupingRules.getEnabled(rule.ruleType)
                override fun setSelected(e: AnActionEvent?, state: Boolean) = facade.groupingRules.setEnabled(rule.ruleType, state)
            })
        }
        // Centred on the component that raised the event, or on the tree when the event has none.
        JBPopupFactory.getInstance()
            .createActionGroupPopup("Group By", group, e?.dataContext!!, JBPopupFactory.ActionSelectionAid.NUMBERING, true, "ToolwindowPopup")
            .showInCenterOf(e.inputEvent?.component ?: tree)
    }
}
