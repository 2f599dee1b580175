package com.jetbrains.rider.ui.toolWindow

import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.content.Content
import com.intellij.ui.content.ContentFactory
import com.intellij.ui.content.ContentManagerEvent
import com.intellij.ui.content.ContentManagerListener
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.LifetimeDefinition
import javax.swing.JComponent

/**
 * Project component that registers its tool window the first time a tab is shown. Each model gets
 * one tab (models with the same id share it); a tab closes when its lifetime ends, and closing it
 * ends the lifetime its view was built with.
 */
abstract class RiderOnDemandToolWindowFactory<T : Any>(
    protected val project: Project,
    private val id: String,
    private val titleOf: (T) -> String,
    private val createView: (T, Lifetime, Project) -> JComponent,
    private val idOf: (T) -> Any = { it }
) {
    val toolWindowId: String
        @JvmName("toolWindowId") get() = id

    fun getToolWindowId(): String = id

    private val tabs = mutableMapOf<Any, Pair<Content, LifetimeDefinition>>()

    abstract fun registerToolWindow(toolWindowManager: ToolWindowManager, project: Project): ToolWindow

    fun getOrRegisterToolWindow(): ToolWindow {
        val manager = ToolWindowManager.getInstance(project)
        manager.getToolWindow(id)?.let { return it }
        val window = registerToolWindow(manager, project)
        window.contentManager.addContentManagerListener(object : ContentManagerListener {
            override fun contentRemoved(event: ContentManagerEvent) {
                val entry = tabs.entries.firstOrNull { it.value.first == event.content } ?: return
                tabs.remove(entry.key)
                entry.value.second.terminate()
            }
        })
        return window
    }

    /** Shows the model's tab, creating it if needed, and brings the tool window up. */
    fun showTab(model: T, lifetime: Lifetime) {
        val window = getOrRegisterToolWindow()
        val key = idOf(model)
        val existing = tabs[key]
        val content = if (existing != null) existing.first else {
            val definition = Lifetime.create(lifetime)
            val content = ContentFactory.getInstance().createContent(createView(model, definition.lifetime, project), titleOf(model), false)
            tabs[key] = content to definition
            window.contentManager.addContent(content)
            definition.lifetime.add { if (content.manager != null) window.contentManager.removeContent(content, true) }
            content
        }
        window.contentManager.setSelectedContent(content)
        window.activate(null)
    }
}
