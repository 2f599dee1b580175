/*
 * Shows parameter info through the backend unless a completion lookup is open, in which case it
 * attaches a SummaryInfoTracker to that lookup and stops.
 */
package com.jetbrains.rider.actions.impl

import com.intellij.codeInsight.lookup.LookupManager
import com.intellij.openapi.actionSystem.DataContext
import com.jetbrains.rider.actions.base.RiderActionOverride
import com.jetbrains.rider.completion.summaryInfo.SummaryInfoTracker
import com.jetbrains.rider.util.idea.Project

class RiderShowParameterInfoAction
  : RiderActionOverride("ParameterInfo.Show", "ParameterInfo") {
  override fun backendActionPerformed(reSharperId: String, intelliJId: String, dataContext: DataContext?) {
    // The data context must be non-null and resolve to a project; otherwise the non-null assertion
    // throws.
    val project = dataContext?.Project!!
    val activeLookup = LookupManager.getInstance(project).activeLookup
    if (activeLookup != null) {
      SummaryInfoTracker.addSummaryInfoTracker(activeLookup)
      return
    }

    super.backendActionPerformed(reSharperId, intelliJId, dataContext)
  }
}
