/*
 * Asks the user to confirm, then fires ReanalyzeAll on the solution analysis model. The private
 * dialog is a plain Yes/No question with no do-not-ask option, so the OptionsMessageDialog option
 * hooks throw if they are ever reached. update disables the action until the host is ready and
 * loaded, and after that it follows the enabled flag of the model's state.
 */
package com.jetbrains.rider.solutionAnalysis.actions

import com.intellij.CommonBundle
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.util.ui.OptionsMessageDialog
import com.jetbrains.rider.icons.ReSharperSolutionAnalysisIcons
import com.jetbrains.rider.model.SolutionAnalysisAction
import com.jetbrains.rider.solutionAnalysis.SolutionAnalysisHost
import com.jetbrains.rider.util.reactive.hasValue

class SWEAReanalyzeAllAction : SWEAActionBase(ReSharperSolutionAnalysisIcons.ReanalyzeAllFiles) {
  private class SWEAConfirmationDialog(project: Project) : OptionsMessageDialog(project, "Are you sure you want to drop all analysis results and reanalyze all files?",
      "Reanalyze All?", null) {
    init {
      // Passing null leaves the dialog without a do-not-ask option. init() must run after this so
      // the dialog is built without it.
      setDoNotAskOption(null)
      init()
    }

    override fun getOkActionName(): String? {
      return CommonBundle.getYesButtonText()
    }

    override fun getCancelActionName(): String? {
      return CommonBundle.getNoButtonText()
    }

    override fun isToBeShown(): Boolean = throw UnsupportedOperationException()

    override fun setToBeShown(value: Boolean, onOk: Boolean) = throw UnsupportedOperationException()

    override fun shouldSaveOptionsOnCancel(): Boolean = throw UnsupportedOperationException()
  }

  override fun actionPerformed(e: AnActionEvent?) {
    e ?: return
    e.project ?: return
    val analysisHost = getAnalysisHost(e) ?: return
    val confirmed = with(SWEAConfirmationDialog(e.project!!)) { showAndGet() }

    if (confirmed) {
      analysisHost.model.runAction.fire(SolutionAnalysisAction.ReanalyzeAll)
    }
  }

  override fun update(e: AnActionEvent?) {
    super.update(e)
    e ?: return

    val analysisHost = getAnalysisHost(e)
    if (analysisHost == null) return

    if (!analysisHost.hostReady || !analysisHost.loaded) {
      e.presentation.isEnabled = false
      return
    }

    with(analysisHost.model.state) {
      // With no state value yet, enablement stays as the base update set it. A value that is
      // present but null disables the action.
      if (hasValue) {
        e.presentation.isEnabled = valueOrNull?.enabled ?: false
      }
    }
  }

}
