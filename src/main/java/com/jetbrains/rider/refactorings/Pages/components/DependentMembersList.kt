/*
 * Lays out a member list beside a column of two selection buttons, and adds an optional checkbox
 * column that edits the abstract flag of extract-interface members. The list fills grid column 0
 * across three rows and takes all extra space. Column 1 stacks a blank label and the two buttons
 * at their natural size. The buttons and their Alt+P and Alt+D shortcuts only fire click signals
 * on the page model; no selection is changed in this class.
 */
package com.jetbrains.rider.refactorings.Pages.components

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.ui.BooleanTableCellEditor
import com.intellij.ui.BooleanTableCellRenderer
import com.intellij.ui.components.JBScrollPane
import com.intellij.util.ui.ColumnInfo
import com.intellij.util.ui.JBUI
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.refactorings.ExtractInterfaceSingleMemberModel
import com.jetbrains.rider.model.refactorings.RdMoveMembersViewModel
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.fire
import com.jetbrains.rider.util.reactive.hasValue
import com.jetbrains.rider.util.reactive.valueOrThrow

import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.event.InputEvent
import java.awt.event.KeyEvent

import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.table.TableCellEditor
import javax.swing.table.TableCellRenderer
import javax.swing.tree.DefaultMutableTreeNode

class DependentMembersList(iconHost: IconHost, lifetime: Lifetime, private val pageModel: RdMoveMembersViewModel) : JPanel(GridBagLayout()) {
    private inner class MyPublicButtonAction : AnAction("Select Public", "Select all public members", AllIcons.Nodes.C_public) {
        init {
            // The shortcut is registered on this panel rather than globally, and it sends the same
            // single click as the button.
            registerCustomShortcutSet(KeyEvent.VK_P, InputEvent.ALT_DOWN_MASK, this@DependentMembersList)
        }

        override fun actionPerformed(e: AnActionEvent?) {
            pageModel.selectPublic.click.fire()
        }
    }

    private inner class MyDependentButtonAction : AnAction("Select Dependent", "Add members that depend on currently selected members",
        AllIcons.General.ProjectStructure) {
        init {
            registerCustomShortcutSet(KeyEvent.VK_D, InputEvent.ALT_DOWN_MASK, this@DependentMembersList)
        }

        override fun actionPerformed(e: AnActionEvent?) {
            pageModel.selectDependent.click.fire()
        }
    }

    /**
     * Checkbox column that shows doMakeAbstract for ExtractInterfaceSingleMemberModel nodes and
     * false for any other node. Cells are editable only where canHaveAbstract is true. setValue
     * ignores a null value and nodes of any other type.
     */
    private class MySecondColumn(name: String) : ColumnInfo<DefaultMutableTreeNode, Boolean>(name) {
        override fun valueOf(item: DefaultMutableTreeNode) = when (val element = item.userObject) {
            is ExtractInterfaceSingleMemberModel -> element.doMakeAbstract.valueOrThrow
            else -> false
        }

        override fun getRenderer(item: DefaultMutableTreeNode?) = BooleanTableCellRenderer()

        override fun getEditor(item: DefaultMutableTreeNode?) = BooleanTableCellEditor()

        override fun isCellEditable(item: DefaultMutableTreeNode?) =
            ((item?.userObject as? ExtractInterfaceSingleMemberModel)?.canHaveAbstract) ?: false

        override fun setValue(item: DefaultMutableTreeNode?, value: Boolean?) {
            (item?.userObject as? ExtractInterfaceSingleMemberModel)?.doMakeAbstract?.set(value ?: return)
        }
    }

    init {
        val gridConstraints = GridBagConstraints()
        gridConstraints.gridy = 0
        gridConstraints.gridx = 0
        gridConstraints.weightx = 1.0
        gridConstraints.weighty = 1.0
        gridConstraints.fill = GridBagConstraints.BOTH
        gridConstraints.gridheight = 3
        // The second column exists only when the model names it; otherwise null is handed to
        // RefactoringsList.
        val second = if (pageModel.secondColumnName.hasValue)
            MySecondColumn(pageModel.secondColumnName.valueOrThrow)
        else
            null

        add(JBScrollPane(RefactoringsList(iconHost, lifetime, pageModel.members, second)), gridConstraints)

        // The same constraints object is reused for the side column: one row per component, no
        // stretching, pinned to the top of its cell.
        gridConstraints.gridx = 1
        gridConstraints.gridheight = 1
        gridConstraints.weighty = 0.0
        gridConstraints.weightx = 0.0
        gridConstraints.fill = GridBagConstraints.NONE
        gridConstraints.anchor = GridBagConstraints.NORTH
        // A one-space label fills row 0, so the first button lands in row 1, one text line lower.
        add(JLabel(" "), gridConstraints)
        gridConstraints.gridy++

        val publicAction = MyPublicButtonAction()
        val dependentAction = MyDependentButtonAction()
        // Each button takes its icon and text from its action's template presentation, at a
        // JBUI-scaled 24-pixel size.
        val actionPublicButton = ActionButton(publicAction, publicAction.templatePresentation, "toolbar", JBUI.size(24))
        val actionDependentButton = ActionButton(dependentAction, dependentAction.templatePresentation, "toolbar", JBUI.size(24))
        add(actionPublicButton, gridConstraints)
        gridConstraints.gridy++
        add(actionDependentButton, gridConstraints)
    }
}
