/*
 * Toggles whether the solution analysis model includes warnings by reading and writing the
 * includeWarnings property on the project's SolutionAnalysisHost. Every path first checks that the
 * host exists and that hostReady is true. Otherwise the toggle shows as unselected, ignores clicks
 * and is disabled.
 */
package com.jetbrains.rider.solutionAnalysis.actions

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.openapi.project.DumbAware
import com.jetbrains.rider.icons.ReSharperSolutionAnalysisIcons
import com.jetbrains.rider.solutionAnalysis.SolutionAnalysisHost
import com.jetbrains.rider.util.reactive.hasTrueValue

class IncludeWarningsInSWEAAction : ToggleAction("Include Warnings", null, ReSharperSolutionAnalysisIcons.SolutionAnalysisWarning), DumbAware {
  private fun getAnalysisHost(event: AnActionEvent?): SolutionAnalysisHost? = event?.project?.getComponent(SolutionAnalysisHost::class.java)

  override fun isSelected(e: AnActionEvent?): Boolean {
    if (e == null)
      return false

    val analysisHost = getAnalysisHost(e) ?: return false

    // Before the host is ready the model is not consulted, so the toggle reads as off.
    if (analysisHost.hostReady)
      return analysisHost.model.includeWarnings.hasTrueValue

    return false
  }

  override fun setSelected(e: AnActionEvent?, state: Boolean) {
    if (e == null)
      return

    val analysisHost = getAnalysisHost(e) ?: return

    if (analysisHost.hostReady)
      analysisHost.model.includeWarnings.set(state)
  }

  override fun update(e: AnActionEvent) {
    super.update(e)

    val analysisHost = getAnalysisHost(e)
    // Disabling the action here means the user cannot click it while setSelected would drop the
    // change.
    e.presentation.isEnabled = analysisHost != null && analysisHost.hostReady
  }
}
