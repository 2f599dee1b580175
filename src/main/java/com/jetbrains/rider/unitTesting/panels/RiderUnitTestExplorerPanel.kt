/*
 * Builds the explorer flavour of the unit test panel from one explorer tree view. That tree view
 * serves as the tree base, and a normal navigator is created over its model. build wraps the same
 * tree and navigator into a tree view panel with the base's facade diagnostic helper. The toolbar
 * holds only the common actions, and no extra element actions are added.
 */
package com.jetbrains.rider.unitTesting.panels

import com.intellij.openapi.actionSystem.AnAction
import com.jetbrains.rider.unitTesting.RiderUnitTestFacade
import com.jetbrains.rider.unitTesting.RiderUnitTestNavigator
import com.jetbrains.rider.unitTesting.trees.RiderUnitTestTreeViewPanel
import com.jetbrains.rider.unitTesting.trees.explorer.RiderUnitTestExplorerTreeView
import java.awt.BorderLayout
import javax.swing.JPanel

class RiderUnitTestExplorerPanel(view: RiderUnitTestFacade) : RiderUnitTestPanelBase(view, "Explorer") {
    val treeView = RiderUnitTestExplorerTreeView(view)

    override val treeViewBase = treeView

    val navigator = RiderUnitTestNavigator.createNormalNavigator(treeView.model)
    override val riderNavigator = navigator

    init {
      // The popup handler is installed once, at construction, on the same tree that build later
      // hands to the tree view panel.
      installPopupHandler(treeView.tree)
    }

    override fun build(): RiderUnitTestTreeViewPanel {
      return RiderUnitTestTreeViewPanel(treeView.tree, navigator, facade.diagnosticHelper)
    }

    override fun getExtraElementActions(): List<AnAction> = emptyList()

    override fun buildToolbar(): JPanel {
        val result = JPanel(BorderLayout())
        result.add(createToolbar(commonActions), BorderLayout.CENTER)
        return result
    }
}
