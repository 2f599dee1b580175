package com.jetbrains.rider.actions

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.jetbrains.rider.unitTesting.trees.RiderUnitTestTreeViewPanel
import javax.swing.SwingUtilities

/** Whether the context's component lies inside a unit test tree of the unit tests tool window. */
fun isRiderUnitTestToolWindow(dataContext: DataContext?): Boolean {
    val component = dataContext?.let { PlatformDataKeys.CONTEXT_COMPONENT.getData(it) } ?: return false
    return component is RiderUnitTestTreeViewPanel || SwingUtilities.getAncestorOfClass(RiderUnitTestTreeViewPanel::class.java, component) != null
}
