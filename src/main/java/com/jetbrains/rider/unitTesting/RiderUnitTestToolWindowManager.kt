/*
 * Owns the unit test tool window, which toolWindow() creates on first use; every tab holds its
 * panel under PANEL_KEY, and that is how session tabs are later found by panel or by session id.
 * Adding, removing and focusing tabs are deferred with invokeLater, so callers only queue the
 * work, and it runs in call order on the UI thread.
 */
package com.jetbrains.rider.unitTesting

import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowAnchor
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.ex.ToolWindowEx
import com.intellij.ui.content.Content
import com.intellij.ui.content.ContentManagerAdapter
import com.intellij.ui.content.ContentManagerEvent
import com.jetbrains.rider.unitTesting.actions.RiderUnitTestRenameSessionAction
import com.jetbrains.rider.unitTesting.panels.RiderUnitTestExplorerPanel
import com.jetbrains.rider.unitTesting.panels.RiderUnitTestPanelBase
import com.jetbrains.rider.unitTesting.panels.RiderUnitTestSessionPanel
import com.jetbrains.rider.util.idea.application
import java.awt.BorderLayout
import javax.swing.JPanel

/**
 * The "Unit Tests" tool window: the explorer tab first, then one tab per session, added and removed
 * as the conductor opens and closes sessions.
 */
class RiderUnitTestToolWindowManager(project: Project, private val facade: RiderUnitTestFacade) : RiderUnitTestComponentBase(project) {
    /**
     * Null until the first toolWindow() call registers the window.
     */
    private var toolWindow: ToolWindow? = null

    /**
     * Registration and the explorer tab happen once; later calls return the cached window, so the
     * explorer, added first and not closeable, stays the first tab.
     */
    private fun toolWindow(): ToolWindow = toolWindow ?: ToolWindowManager.getInstance(project)
        .registerToolWindow(TOOL_WINDOW_ID, true, ToolWindowAnchor.BOTTOM).also {
            toolWindow = it
            addTab(it, RiderUnitTestExplorerPanel(facade), false)
            (it as ToolWindowEx).setTitleActions(RiderUnitTestRenameSessionAction(project, it))
            // a session's tab the user closes closes its session; one gone with its session (the backend ended it) does not
            it.contentManager.addContentManagerListener(object : ContentManagerAdapter() {
                override fun contentRemoved(event: ContentManagerEvent) {
                    (event.content.getUserData(PANEL_KEY) as? RiderUnitTestSessionPanel)?.session?.takeUnless { it.lifetime.isTerminated }?.close()
                }
            })
        }

    /**
     * The panel's content fills the centre, with its side toolbar to the west and its top toolbar
     * to the north; either toolbar may be absent.
     */
    private fun addTab(tw: ToolWindow, panel: RiderUnitTestPanelBase, closeable: Boolean): Content {
        val component = JPanel(BorderLayout()).apply {
            add(panel.content, BorderLayout.CENTER)
            panel.toolbar?.let { add(it, BorderLayout.WEST) }
            panel.topToolbar?.let { add(it, BorderLayout.NORTH) }
        }
        val content = tw.contentManager.factory.createContent(component, panel.title, false)
        content.isCloseable = closeable
        // Stored so the listener and the lookups can map a tab back to its panel.
        content.putUserData(PANEL_KEY, panel)
        tw.contentManager.addContent(content)
        return content
    }

    /**
     * Creating the window at project open means it and its explorer tab exist before any session
     * is added.
     */
    override fun projectOpened() { toolWindow() }

    fun addSession(session: RiderUnitTestSession) = application.invokeLater {
        val content = addTab(toolWindow(), session.panel, true)
        // the tab's title follows the session's, as the backend or a rename sets it
        session.title.advise(session.lifetime) { content.displayName = it }
    }

    fun removeSession(session: RiderUnitTestSession) = application.invokeLater {
        // If the window was never created, there is no tab to remove.
        val manager = toolWindow?.contentManager ?: return@invokeLater
        // Matched by identity of the panel object; removing the tab fires contentRemoved, which
        // leaves the session alone because its lifetime is already over by then.
        manager.contents.firstOrNull { it.getUserData(PANEL_KEY) === session.panel }?.let { manager.removeContent(it, true) }
    }

    /** Shows the tool window with the tab of the session with this id selected. */
    fun requestFocus(sessionId: String) = application.invokeLater {
        val tw = toolWindow()
        val content = tw.contentManager.contents.firstOrNull { (it.getUserData(PANEL_KEY) as? RiderUnitTestSessionPanel)?.session?.id == sessionId }
        if (content != null) tw.contentManager.setSelectedContent(content, true)
        // The window is activated even when no tab matches the id, and in that case the current
        // selection stays.
        tw.activate(null)
    }

    companion object {
        const val TOOL_WINDOW_ID = "Unit Tests"
        private val PANEL_KEY = Key.create<RiderUnitTestPanelBase>("RiderUnitTestToolWindowManager.panel")

        fun getInstance(project: Project): RiderUnitTestToolWindowManager {
            val manager: ComponentManager = project
            return manager.getComponent(RiderUnitTestToolWindowManager::class.java)
                ?: throw IllegalStateException("Component ${RiderUnitTestToolWindowManager::class.java} not found in container $manager")
        }

        /**
         * Null when no tab is selected.
         */
        fun getSelectedTreeView(project: Project, tw: ToolWindow): RiderUnitTestPanelBase? =
            tw.contentManager.selectedContent?.getUserData(PANEL_KEY)
    }
}
