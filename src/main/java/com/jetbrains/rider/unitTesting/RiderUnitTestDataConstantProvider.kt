package com.jetbrains.rider.unitTesting

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.jetbrains.rider.actions.RiderDataConstantProvider
import com.jetbrains.rider.model.RdDataConstant
import com.jetbrains.rider.model.RdUnitTestConstant
import com.jetbrains.rider.unitTesting.trees.RiderUnitTestTreeViewPanel
import com.jetbrains.rider.unitTesting.trees.session.RiderUnitTestSessionTreeModel
import javax.swing.JSplitPane
import javax.swing.SwingUtilities

/**
 * Tells the backend which tests a unit test action is for: the selection set by hand, else the selection of the
 * unit test tree the action comes from (or from beside, as a session's output), with the id of that tree's session ("" for the explorer).
 */
class RiderUnitTestDataConstantProvider : RiderDataConstantProvider {
    override fun GetDataConstants(dataContext: DataContext?): List<RdDataConstant> {
        val project = dataContext?.let { CommonDataKeys.PROJECT.getData(it) } ?: return emptyList()
        RiderUnitTestManualDataConstant.getInstance(project).dataConstant?.let { return listOf(it) }
        val component = PlatformDataKeys.CONTEXT_COMPONENT.getData(dataContext)
        val panel = component as? RiderUnitTestTreeViewPanel
            ?: SwingUtilities.getAncestorOfClass(RiderUnitTestTreeViewPanel::class.java, component) as? RiderUnitTestTreeViewPanel
            // the output beside a session's tree, in the split pane of its session panel
            ?: (SwingUtilities.getAncestorOfClass(JSplitPane::class.java, component) as? JSplitPane)?.leftComponent as? RiderUnitTestTreeViewPanel
            ?: return emptyList()
        val model = panel.navigator.model
        return listOf(RdUnitTestConstant((model as? RiderUnitTestSessionTreeModel)?.session?.id ?: "", model.selection))
    }
}
