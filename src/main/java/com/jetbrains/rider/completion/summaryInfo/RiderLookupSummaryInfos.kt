/*
 * Shows the summary info of the current completion item beside the lookup: the backend's session
 * is asked for the item's summary, and its entries are listed in a popup that closes when the
 * request's lifetime ends.
 */
package com.jetbrains.rider.completion.summaryInfo

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.components.JBList
import com.jetbrains.rider.completion.ReSharperLookup
import com.jetbrains.rider.completion.ReSharperLookupItem
import com.jetbrains.rider.completion.RiderLookupAsyncPresenter
import com.jetbrains.rider.framework.impl.startAndAdviseSuccess
import com.jetbrains.rider.model.LookupSummaryInfo
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.isAlive
import java.awt.Point

/**
 * One instance per project, looked up as a project component; getInstance throws instead of
 * returning null when the component is missing, so callers never have to handle null.
 */
class RiderLookupSummaryInfos(private val project: Project) {
    companion object {
        fun getInstance(project: Project): RiderLookupSummaryInfos =
            project.getComponent(RiderLookupSummaryInfos::class.java)
                ?: throw IllegalStateException("Component ${RiderLookupSummaryInfos::class.java} not found in container $project")
    }

    /**
     * Works asynchronously: the summary is requested from the current backend completion session
     * and any popup appears later on the UI thread. Nothing happens when no completion session is
     * running or when the backend answers null.
     */
    fun beginShowSummaryInfo(lifetime: Lifetime, item: ReSharperLookupItem, lookup: ReSharperLookup) {
        val session = project.getComponent(RiderLookupAsyncPresenter::class.java)?.currentCompletionSession() ?: return
        // The answer can arrive after the lookup has closed or the request's lifetime has ended,
        // so both are checked again on the UI thread right before showing.
        session.getSummaryInfoById.startAndAdviseSuccess(item.completionItem.id) { info ->
            if (info != null) application.invokeLater { if (lifetime.isAlive && lookup.isVisible) show(lifetime, info, lookup) }
        }
    }

    private fun show(lifetime: Lifetime, info: LookupSummaryInfo, lookup: ReSharperLookup) {
        if (info.items.isEmpty()) return
        // The list model gets one view item per summary entry, and each item starts collapsed.
        val list = JBList(ExpandableListModel(info.items.map { SummaryInfoViewItem() }))
        val popup = JBPopupFactory.getInstance().createComponentPopupBuilder(list, null).createPopup()
        // The popup is anchored at the lookup component's top right corner, so it opens beside the
        // lookup rather than over it.
        popup.show(RelativePoint(lookup.component, Point(lookup.component.width, 0)))
        // Tying cancellation to the request's lifetime closes the popup as soon as that lifetime
        // ends.
        lifetime.add { popup.cancel() }
    }
}
