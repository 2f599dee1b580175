/*
 * Base class for status-bar widgets that show a context for the selected editor's file and let the
 * user switch it. Subclasses supply the text, the tooltip header, whether switching is enabled and
 * the switch actions. update rebuilds colour, alignment, tooltip and text from these; it runs on
 * click, on file open and on document reload. A multi-click cycles straight to the next action,
 * and a single click fills a shared named action group and shows it as a popup above the widget.
 */
package com.jetbrains.rider.editors

import com.intellij.AppTopics
import com.intellij.icons.AllIcons
import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileEditor.FileDocumentManagerAdapter
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.wm.CustomStatusBarWidget
import com.intellij.openapi.wm.StatusBar
import com.intellij.openapi.wm.StatusBarWidget
import com.intellij.openapi.wm.impl.status.EditorBasedWidget
import com.intellij.openapi.wm.impl.status.TextPanel
import com.intellij.ui.ClickListener
import com.intellij.ui.awt.RelativePoint
import com.intellij.util.ui.UIUtil
import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.projectView.indexing.FilePathIndex

import java.awt.Component
import java.awt.Graphics
import java.awt.Point
import java.awt.event.MouseEvent

import javax.swing.JComponent

abstract class EditorContextWidget(
        project: Project,
        val fileIndex: FilePathIndex,
        val projectModelViewHost: ProjectModelViewHost
) : EditorBasedWidget(project), StatusBarWidget.Multiframe, CustomStatusBarWidget {

    protected abstract val isEnabled: Boolean
    abstract val toolTipHeader: String

    protected val myComponent: TextPanel
    /**
     * True only when an editor is present and the subclass reports isEnabled. It controls both the
     * arrow icon and click handling.
     */
    protected var myActionEnabled: Boolean = false


    init {
        myComponent = object : TextPanel.ExtraSize() {
            override fun paintComponent(g: Graphics) {
                super.paintComponent(g)
                if (myActionEnabled && this.text != null) {
                    val r = this.bounds
                    val insets = this.insets
                    val icon = AllIcons.Ide.Statusbar_arrows
                    // Draws the arrows icon right-aligned inside the insets with a 2 px gap and
                    // centred vertically. For example, a width of 100, a right inset of 6 and an
                    // icon 7 wide give x 85.
                    icon.paintIcon(this, g, r.width - insets.right - icon.iconWidth - 2, r.height / 2 - icon.iconHeight / 2)
                }
            }
        }

        object : ClickListener() {
            override fun onClick(e: MouseEvent, clickCount: Int): Boolean {
                // Refreshes the state first, so handleClick checks the current enablement rather
                // than the one last painted.
                update()
                handleClick(e, clickCount)
                return true
            }
        }.installOn(myComponent)

        myComponent.border = StatusBarWidget.WidgetBorder.WIDE
    }

    override fun install(statusBar: StatusBar) {
        super.install(statusBar)
        // The connection is bound to this widget's lifetime, so the subscription ends when the
        // widget is disposed. A content reload of any file triggers update.
        ApplicationManager.getApplication().messageBus.connect(this)
                .subscribe(AppTopics.FILE_DOCUMENT_SYNC, object : FileDocumentManagerAdapter() {
                    override fun fileContentReloaded(file: VirtualFile, document: Document) {
                        update()
                    }
                })
    }

    open fun update() {
        myActionEnabled = false
        var tooltipText: String? = ""
        var statusText: String? = null

        if (editor != null) {
            myActionEnabled = isEnabled

            val displayText = getFacadeText()
            // toolTipHeader is a format pattern with one %s. It is filled with the facade text,
            // with its line breaks escaped.
            tooltipText = String.format(toolTipHeader, StringUtil.escapeLineBreak(displayText))
            statusText = "$displayText "
        }

        myComponent.resetColor()

        val tooltipAction: String
        if (myActionEnabled) {
            tooltipAction = "Click to change"
            myComponent.foreground = UIUtil.getActiveTextColor()
            myComponent.setTextAlignment(Component.LEFT_ALIGNMENT)
        } else {
            tooltipAction = ""
            myComponent.foreground = UIUtil.getInactiveTextColor()
            myComponent.setTextAlignment(Component.CENTER_ALIGNMENT)
        }

        val tooltip = String.format("%s%n%s", tooltipText, tooltipAction)
        myComponent.toolTipText = tooltip
        myComponent.text = statusText
        myStatusBar?.updateWidget(ID())
    }


    protected abstract fun getFacadeText(): String
    private fun handleClick(event: MouseEvent, clickCount: Int) {
        val file = selectedFile ?: return

        if (!myActionEnabled || editor == null || project == null) return
        val actions = getActions(file)
        // With zero or one action there is nothing to switch to, so there is no cycling and no
        // popup.
        if (actions.size < 2) return

        // on a multi-click switch straight to the action after the current (disabled) one
        if (clickCount > 1) {
            // The current choice is the first action whose isEnabled returns false, as
            // ChangeToSpecificTargetFrameworkAction does for the current framework.
            val idx = actions.indexOfFirst { !it.isEnabled() }

            if (idx > -1) {
                // Wraps around to the first action. With 3 actions and the disabled one at index
                // 2, index 3 would overflow, so index 0 runs; from index 0 it picks 1. If no
                // action is disabled, the popup opens instead.
                val nextIndex = if (idx + 1 > actions.size - 1) 0 else idx + 1
                actions[nextIndex].execute(project!!, editor!!)
                return
            }
        }

        val actionManager = ActionManager.getInstance()
        val group = actionManager.getAction(getActionGroupName()) as DefaultActionGroup
        // The named group is shared, so its previous contents are cleared before this click's
        // actions are added.
        group.removeAll()
        for (action in actions) group.add(action)
        val dataContext = getContext(file)
        val popup = JBPopupFactory.getInstance().createActionGroupPopup(getPopupTitle(), group, dataContext, JBPopupFactory.ActionSelectionAid.SPEEDSEARCH, true)
        val size = popup.content.preferredSize
        // A negative y offset equal to the popup's own height places it directly above the clicked
        // component.
        val point = Point(0, -size.height)
        popup.show(RelativePoint(event.component, point))
        // Ties the popup's lifetime to the widget, so the popup is disposed along with it.
        Disposer.register(this, popup)
    }

    protected abstract fun getPopupTitle(): String
    protected abstract fun getActionGroupName(): String
    protected abstract fun getActions(selectedFileLocal : VirtualFile): ArrayList<EditorContextWidgetAction>
    /**
     * Layers three entries over the status bar's own data context: the file as a one-element
     * VIRTUAL_FILE_ARRAY, the project, and the editor's component as context component. The
     * popup's actions therefore see the clicked file.
     */
    protected fun getContext(virtualFile: VirtualFile): DataContext {
        val dataContext = DataManager.getInstance().getDataContext(myStatusBar as Component)
        return SimpleDataContext.getSimpleContext(
                CommonDataKeys.VIRTUAL_FILE_ARRAY.name, arrayOf(virtualFile),
                SimpleDataContext.getSimpleContext(
                        CommonDataKeys.PROJECT.name, project,
                        SimpleDataContext.getSimpleContext(PlatformDataKeys.CONTEXT_COMPONENT.name, if (editor != null) editor!!.component else null,
                                dataContext)))
    }

    override fun getComponent(): JComponent {
        return myComponent
    }

    override fun getPresentation(type: StatusBarWidget.PlatformType): StatusBarWidget.WidgetPresentation? {
        return null
    }

    override fun fileOpened(source: FileEditorManager, file: VirtualFile) {
        update()
    }
}
