package com.jetbrains.rider.usages

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindowAnchor
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.content.ContentFactory
import com.intellij.usages.UsageTarget
import com.intellij.usages.UsageView
import com.intellij.usages.UsageViewPresentation
import com.intellij.usages.impl.UsageViewImpl
import com.jetbrains.rider.editors.ITextControlHost
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.RdFindUsagesSession
import com.jetbrains.rider.model.findUsagesHost
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.util.idea.LifetimedProjectComponent
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.Signal
import javax.swing.SwingUtilities

/**
 * Shows each find-usages session the backend opens as a usage view in the "Find" tool window, brought to the front: the session's
 * usages, as they arrive, grouped by the backend's rules. The view goes when the session ends.
 */
class RiderUsageManagerHost(project: Project) : LifetimedProjectComponent(project) {
    /** Fires with each new view once the usages the session already holds are in it. */
    val usageViewIsReady = Signal<UsageView>()

    init {
        project.solution.findUsagesHost.sessions.view(componentLifetime) { lifetime, _, session -> showSession(lifetime, session) }
    }

    private fun showSession(lifetime: Lifetime, session: RdFindUsagesSession) {
        val iconHost = project.getComponent(IconHost::class.java)
            ?: throw IllegalStateException("Component ${IconHost::class.java} not found in container $project")
        val textControlHost = project.getComponent(ITextControlHost::class.java)
            ?: throw IllegalStateException("Component ${ITextControlHost::class.java} not found in container $project")
        val presentation = UsageViewPresentation().apply { tabText = "Usages"; tabName = "Usages"; toolwindowTitle = "Find" }
        val view = RiderUsageViewImpl(project, presentation, arrayOf<UsageTarget>(), null)
        lifetime.add { Disposer.dispose(view) }
        session.usages.items.view(lifetime) { _, _, models ->
            for (model in models) view.appendUsage(createUsage(model, session.usages, project, textControlHost, iconHost))
        }
        val toolWindowManager = ToolWindowManager.getInstance(project)
        val toolWindow = toolWindowManager.getToolWindow("Find") ?: toolWindowManager.registerToolWindow("Find", true, ToolWindowAnchor.BOTTOM)
        val content = ContentFactory.SERVICE.getInstance().createContent(view.component, presentation.tabText, false)
        toolWindow.contentManager.addContent(content)
        toolWindow.contentManager.setSelectedContent(content)
        toolWindow.activate(null)
        lifetime.add { toolWindow.contentManager.removeContent(content, true) }
        usageViewIsReady.fire(view)
    }

    companion object {
        /** Waits, off the UI thread, until what was queued on the UI thread for the view so far has run. */
        fun waitForBackgroundUpdates(usageView: UsageViewImpl) {
            if (!SwingUtilities.isEventDispatchThread()) SwingUtilities.invokeAndWait { usageView.getTree().revalidate() }
        }
    }
}
