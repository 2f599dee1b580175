/*
 * Shows Entity Framework operation results pushed from the backend as tabs in a bottom tool
 * window. The component listens to the model's showResponse signal for its lifetime and turns each
 * response into one text. It finds or registers the tool window on demand, then adds a new
 * closable tab at the front holding a read-only editor with that text. Each tab's editor is
 * released when its tab is closed or when the project is disposed.
 */
package com.jetbrains.rider.entityFramework

import com.intellij.icons.AllIcons
import com.intellij.ide.impl.ContentManagerWatcher
import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.SimpleToolWindowPanel
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowAnchor
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.content.Content
import com.jetbrains.rider.model.RdEntityFrameworkResponseBase
import com.jetbrains.rider.model.RdEntityFrameworkResponseWithExtraText
import com.jetbrains.rider.model.rdEntityFrameworkHost
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.util.idea.LifetimedProjectComponent
import com.jetbrains.rider.util.idea.getLifetime

class EntityFrameworkHost(project: Project) : LifetimedProjectComponent(project) {

    companion object {
        const val riderEntityFrameworkToolWindowId = "Entity Framework"

        /**
         * Throws IllegalStateException when the project container has no registered
         * EntityFrameworkHost instead of returning null.
         */
        fun getInstance(project: Project): EntityFrameworkHost {
            val manager: ComponentManager = project
            return manager.getComponent(EntityFrameworkHost::class.java)
                    ?: throw IllegalStateException("Component ${EntityFrameworkHost::class.java} not found in container $manager")
        }
    }

    /**
     * Read-only viewer of one response text with a vertical toolbar; close is called by the
     * toolbar's Close action to remove the owning tab.
     */
    private class ToolWindowPanel(val project: Project, response: String, close: () -> Unit) : SimpleToolWindowPanel(false) {

        val document = DocumentImpl(response)
        var editor: EditorEx? = null
        val disposable = Disposable { disposeEditor() }

        init {
            // The viewer is cast to EditorEx so that its settings and caret can be changed below.
            val ex = EditorFactory.getInstance().createViewer(document, project, EditorKind.PREVIEW) as EditorEx
            editor = ex

            // Strips gutter, margins and extra space so the panel shows only the plain log text.
            ex.settings.apply {
                additionalLinesCount = 0
                additionalColumnsCount = 1
                isRightMarginShown = false
                setRightMargin(-1)
                setFoldingOutlineShown(false)
                setLineNumbersShown(false)
                setLineMarkerAreaShown(false)
                isIndentGuidesShown = false
                isVirtualSpace = false
                setWheelFontChangeEnabled(false)
                setAdditionalPageAtBottom(false)
            }

            ex.setCaretEnabled(false)
            ex.settings.lineCursorWidth = 1

            setContent(ex.component)
            // Releases the editor at project shutdown even if the tab is never closed.
            Disposer.register(project, disposable)

            val closeAction = object : AnAction("Close", null, AllIcons.Actions.Close) {
                override fun actionPerformed(e: AnActionEvent?) {
                    // The editor is released before the tab is removed; disposeEditor nulls the
                    // field, so a later call when the tab's content is disposed does nothing.
                    disposeEditor()
                    close()
                }
            }
            val toolbar = ActionManager.getInstance().createActionToolbar("Entity Framework", DefaultActionGroup(closeAction), false)
            setToolbar(toolbar.component)
        }

        fun disposeEditor() {
            editor?.let { EditorFactory.getInstance().releaseEditor(it) }
            editor = null
        }
    }

    /**
     * Ensures only one ContentManagerWatcher is attached, however many responses arrive.
     */
    private var createdContentManagerWatcher = false
    init {
        // Every response opens its own tab; earlier tabs stay until closed.
        project.solution.rdEntityFrameworkHost.showResponse.advise(componentLifetime) { response ->
            showResults(response)
        }
    }

    private fun showResults(result: RdEntityFrameworkResponseBase) {
        val resultName = result.title
        val addInfo = (result as? RdEntityFrameworkResponseWithExtraText)?.extraText ?: ""
        // Extra text is only present on RdEntityFrameworkResponseWithExtraText; e.g. log "Build
        // ok", no extra text, success gives "Build ok\n\nOperation finished successfully.".
        val message = result.processLog + "\n" + addInfo + if (result.isSuccessful) "\nOperation finished successfully." else "\nOperation FAILED"
        // Carriage returns are removed so the document holds only "\n" line breaks.
        val normalizedMessage = message.replace("\r", "")
        // With no tool window manager the response is silently dropped.
        val toolWindow = getOrCreateToolWindow() ?: return
        val contentManager = toolWindow.contentManager
        // The close callback needs the content, which is only created after the panel
        lateinit var content: Content
        val panel = ToolWindowPanel(project, normalizedMessage) { contentManager.removeContent(content, true) }
        content = contentManager.factory.createContent(panel, resultName, false)
        content.setDisposer(panel.disposable)
        // Index 0 puts the newest result first.
        contentManager.addContent(content, 0)
        contentManager.setSelectedContent(content)
        toolWindow.activate { panel.requestFocus() }
    }

    private fun getOrCreateToolWindow(): ToolWindow? {
        val toolWindowManager = ToolWindowManager.getInstance(myProject) ?: return null
        var toolWindow = toolWindowManager.getToolWindow(riderEntityFrameworkToolWindowId)
        if (toolWindow == null) {
            // Registered only on the first response, anchored at the bottom.
            toolWindow = toolWindowManager.registerToolWindow(riderEntityFrameworkToolWindowId, true,
                    ToolWindowAnchor.BOTTOM,
                    project,
                    true,
                    true)
            toolWindow.setIcon(AllIcons.Toolwindows.ToolWindowInspection)
        }
        if (!createdContentManagerWatcher) {
            ContentManagerWatcher(toolWindow, toolWindow.contentManager)
            createdContentManagerWatcher = true
        }
        return toolWindow
    }
}
