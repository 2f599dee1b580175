/*
 * Wraps a test tree in a decorated panel and exposes it to the platform. Data requests, next and
 * previous occurrence navigation and copying are all passed to the navigator, so the panel adds
 * only layout. The clipboard receives whatever copy text the navigator's model produces.
 */
package com.jetbrains.rider.unitTesting.trees

import com.intellij.ide.CopyProvider
import com.intellij.ide.OccurenceNavigator
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataProvider
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.ui.ToolbarDecorator
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.ui.JBEmptyBorder
import com.intellij.util.ui.components.BorderLayoutPanel
import com.jetbrains.rider.unitTesting.RiderUnitTestDiagnosticHelper
import com.jetbrains.rider.unitTesting.RiderUnitTestNavigator
import java.awt.datatransfer.StringSelection

class RiderUnitTestTreeViewPanel(val tree: Tree, val navigator: RiderUnitTestNavigator, diagnosticHelper: RiderUnitTestDiagnosticHelper)
  : BorderLayoutPanel(), OccurenceNavigator, DataProvider, CopyProvider {

  /**
   * Answers exactly three keys: the navigatable for the current selection, this panel as copy
   * provider, and true for NO_NEW_ACTION. Every other key gets null.
   */
  override fun getData(dataId: String?): Any? {
      return when {
        CommonDataKeys.NAVIGATABLE.`is`(dataId) -> navigator.getNavigatableForSelected()
        PlatformDataKeys.COPY_PROVIDER.`is`(dataId) -> this
        LangDataKeys.NO_NEW_ACTION.`is`(dataId) -> true
        else -> null
      }
  }

  override fun hasNextOccurence(): Boolean = navigator.hasNextOccurence()

  override fun hasPreviousOccurence(): Boolean = navigator.hasPreviousOccurence()

  override fun goNextOccurence() = navigator.goNextOccurence()

  override fun goPreviousOccurence() = navigator.goPreviousOccurence()

  override fun getNextOccurenceActionName(): String = navigator.getNextOccurenceActionName()

  override fun getPreviousOccurenceActionName(): String = navigator.getPreviousOccurenceActionName()

  /**
   * The decorated tree panel is added first with its border cleared. Only then does the diagnostic
   * helper get this panel to host its warn panel. This panel's own border is zeroed last.
   */
  init {
    // Host for warn panel.
    add(ToolbarDecorator.createDecorator(tree).createPanel()!!.apply { border = JBEmptyBorder(0) })

    diagnosticHelper.addWarnPanel(this)
    border = JBEmptyBorder(0)
  }

  override fun performCopy(dataContext: DataContext) {
    // The text comes from the navigator's model and is placed on the system clipboard as a plain
    // string selection.
    CopyPasteManager.getInstance().setContents(StringSelection(navigator.model.getTextForCopy()))
  }

  /**
   * Copy is reported as enabled and visible unconditionally, without checking the data context.
   */
  override fun isCopyEnabled(dataContext: DataContext) = true

  override fun isCopyVisible(dataContext: DataContext) = true
}
