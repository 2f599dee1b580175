/*
 * Build, Rebuild and Clean Solution: each asks BuildHost for its operation on the whole solution.
 */
package com.jetbrains.rider.build.actions

import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.rider.model.BuildTarget
import com.jetbrains.rider.model.CleanTarget
import com.jetbrains.rider.model.RebuildTarget

class BuildSolutionAction : BuildActionBase("Build Solution") {
  override fun actionPerformed(e: AnActionEvent) = requestSolutionBuild(e, BuildTarget())
}

class RebuildSolutionAction : BuildActionBase("Rebuild Solution") {
  override fun actionPerformed(e: AnActionEvent) = requestSolutionBuild(e, RebuildTarget())
}

class CleanSolutionAction : BuildActionBase("Clean Solution") {
  override fun actionPerformed(e: AnActionEvent) = requestSolutionBuild(e, CleanTarget())
}
