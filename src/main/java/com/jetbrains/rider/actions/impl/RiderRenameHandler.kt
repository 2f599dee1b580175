/*
 * Offers a rename handler that sends every rename to the backend "Rename" action, with
 * "RenameElement" as the IDE id. It is available, and reports itself as renaming, whenever the
 * data context holds no SOLUTION_EXPLORER entry. Both invoke overloads ignore their project,
 * element, editor and file arguments and pass on only the data context.
 */
package com.jetbrains.rider.actions.impl

import com.intellij.ide.TitledHandler
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.refactoring.rename.RenameHandler
import com.jetbrains.rider.actions.base.RiderBackendActionExecuteTrait
import com.jetbrains.rider.actions.base.RiderBackendActionUpdateTrait
import com.jetbrains.rider.projectView.ProjectModelDataKeys

class RiderRenameHandler : RiderBackendActionExecuteTrait, RiderBackendActionUpdateTrait, RenameHandler, TitledHandler {
  companion object {
    private val logger = Logger.getInstance(RiderRenameHandler::class.java)
  }

  private val reSharperId = "Rename"

  /**
   * Delegates to isAvailableOnDataContext, so both answers always agree.
   */
  override fun isRenaming(dataContext: DataContext): Boolean {
    return isAvailableOnDataContext(dataContext)
  }

  override fun invoke(project: Project, elements: Array<out PsiElement>, dataContext: DataContext?) {
    logger.info("Executing ReSharper Rename with some odd context (toolwindows)")
    backendActionPerformed(reSharperId, "RenameElement", dataContext)
  }

  override fun invoke(project: Project, editor: Editor?, file: PsiFile?, dataContext: DataContext?) {
    logger.info("Executing ReSharper Rename")
    backendActionPerformed(reSharperId, "RenameElement", dataContext)
  }

  override fun isAvailableOnDataContext(dataContext: DataContext): Boolean {
    // Any context carrying SOLUTION_EXPLORER data makes this handler unavailable.
    return dataContext.getData(ProjectModelDataKeys.SOLUTION_EXPLORER) == null
  }

  override fun getActionTitle(): String {
    return "Rider rename"
  }
}
