package com.jetbrains.rider.solutionAnalysis.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware
import com.jetbrains.rider.solutionAnalysis.SolutionAnalysisHost
import javax.swing.Icon

/** An action of the errors-in-solution view: enabled once the project's analysis host is there. */
abstract class SWEAActionBase(icon: Icon) : AnAction(null, null, icon), DumbAware {
    protected fun getAnalysisHost(e: AnActionEvent): SolutionAnalysisHost? = e.project?.getComponent(SolutionAnalysisHost::class.java)

    override fun update(e: AnActionEvent?) {
        e ?: return
        e.presentation.isEnabled = getAnalysisHost(e) != null
    }
}
