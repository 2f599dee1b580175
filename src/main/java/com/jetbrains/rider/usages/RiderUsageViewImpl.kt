/*
 * Extends the standard usage view in two ways. It removes actions whose string form starts with
 * "Recent Find Usages" from the created action set, and it reports re-running the search as
 * unavailable by default. Subclasses can override canPerformReRun, doReRun and the preview flag to
 * change this.
 */
package com.jetbrains.rider.usages

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.Factory
import com.intellij.usages.UsageSearcher
import com.intellij.usages.UsageTarget
import com.intellij.usages.UsageView
import com.intellij.usages.UsageViewPresentation
import com.intellij.usages.impl.UsageViewImpl

open class RiderUsageViewImpl(project: Project,
                              presentation: UsageViewPresentation,
                              targets: Array<UsageTarget>,
                              factory: Factory<UsageSearcher?>?) : UsageViewImpl(project, presentation, targets, factory) {

    protected open val isPreviewUsageActionEnabled = true

    override fun createActions(): Array<AnAction> {
        return super.createActions().filter { shouldKeepAction(it) }.toTypedArray()
    }

    private fun shouldKeepAction(action: AnAction?) =
            ! (action?.toString()?.startsWith("Recent Find Usages") ?: false)

    open fun canPerformReRun() = false

    /**
     * The default shows an information dialog and returns this same view, so the caller gets no
     * new search results.
     */
    protected open fun doReRun(): UsageView {
        Messages.showInfoMessage("ReRun is not implemented for now, sorry.", "Failed to Perform ReRun")
        return this
    }
}
