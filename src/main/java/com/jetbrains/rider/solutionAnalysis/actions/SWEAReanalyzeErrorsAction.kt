/*
 * Sets the icon for the reanalyze-files-with-errors action. Like SWEAReanalyzeAllAction, it
 * disables the action until the SolutionAnalysisHost is ready and loaded, then mirrors the enabled
 * flag of the state.
 */
package com.jetbrains.rider.solutionAnalysis.actions

import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.rider.actions.base.RiderAnAction
import com.jetbrains.rider.icons.ReSharperSolutionAnalysisIcons
import com.jetbrains.rider.solutionAnalysis.SolutionAnalysisHost
import com.jetbrains.rider.util.reactive.hasValue

class SWEAReanalyzeErrorsAction : RiderAnAction("ErrorsView.ReanalyzeFilesWithErrors") {
  override fun update(e: AnActionEvent) {
    super.update(e)
    e.presentation.icon = ReSharperSolutionAnalysisIcons.ReanalyzeFilesWithErrors

    e.project?.getComponent(SolutionAnalysisHost::class.java)?.let { analysisHost ->
      if (!analysisHost.hostReady || !analysisHost.loaded) {
        e.presentation.isEnabled = false
        // Leaves update entirely, so the state check below cannot re-enable the action.
        return@update
      }

      with(analysisHost.model.state) {
        if (hasValue) {
          e.presentation.isEnabled = valueOrNull?.enabled ?: false
        }
      }
    }
  }
}
