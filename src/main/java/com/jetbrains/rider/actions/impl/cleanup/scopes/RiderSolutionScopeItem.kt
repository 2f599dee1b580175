/*
 * Exposes the whole solution as an analysis scope, built on the first getScope call and reused
 * afterwards.
 */
package com.jetbrains.rider.actions.impl.cleanup.scopes

import com.intellij.analysis.AnalysisScope
import com.intellij.analysis.dialog.ModelScopeItem
import com.intellij.openapi.project.Project

class RiderSolutionScopeItem(private val project: Project) : ModelScopeItem {
  private val myScope: AnalysisScope by lazy { createSolutionScope(project) }

  override fun getScope() = myScope
}
