/*
 * Shows one or more debugger exceptions in a side-toolbar panel: a type field, a message field and
 * a console with the full exception text. All wiring happens in the constructor. A stack-trace
 * console is built, and a toolbar is assembled from resume, optional mute, navigate and filtered
 * console actions, and actions that show the exception in the Exception tool window and its stack
 * trace in the Stacktrace tool window. When several exceptions exist, a toggle bar is added whose
 * selection re-renders the fields and console through showException. The first exception in the
 * list is displayed on creation.
 */
package com.jetbrains.rider.debugger.exception.view

import com.intellij.execution.filters.TextConsoleBuilderFactory
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.execution.ui.ConsoleViewContentType
import com.intellij.icons.AllIcons
import com.intellij.ide.actions.NextOccurenceToolbarAction
import com.intellij.ide.actions.PreviousOccurenceToolbarAction
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.extensions.Extensions
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.SimpleToolWindowPanel
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.util.Disposer
import com.intellij.ui.components.JBTextField
import com.intellij.unscramble.AnalyzeStacktraceUtil
import com.intellij.util.ui.JBUI
import com.jetbrains.rider.debugger.actions.ExceptionPopupResumeAction
import com.jetbrains.rider.debugger.actions.RiderExceptionPaneNavigateAction
import com.jetbrains.rider.debugger.components.ExceptionToolWindowFactory
import com.jetbrains.rider.debugger.exception.model.CompositeExceptionModel
import com.jetbrains.rider.debugger.stacktrace.StacktraceToolWindowFactory
import com.jetbrains.rider.model.debuggerWorker.ExceptionModel
import com.jetbrains.rider.ui.components.ComponentFactories
import com.jetbrains.rider.ui.components.CroppedTextField
import com.jetbrains.rider.ui.components.actions.RdToggleAction
import com.jetbrains.rider.ui.components.tabbar.ToggleActionBar
import com.jetbrains.rider.util.lifetime.Lifetime
import javax.swing.JLabel
import javax.swing.JPanel
import net.miginfocom.swing.MigLayout

/**
 * Passing false to SimpleToolWindowPanel sets myVertical to false, which is reused below as the
 * toolbar orientation.
 */
class ExceptionPane(val ex: CompositeExceptionModel, lifeTime: Lifetime, val project: Project) : SimpleToolWindowPanel(false) {
    /**
     * The panel stacks children vertically. The first row takes its minimum height and the second
     * row grows, so the message block stays compact and the console takes the remaining space.
     */
    private val contentPanel: JPanel = JPanel(MigLayout(
        "fillx, novisualpadding, ins 0, flowy, gap 0",
        "",
        "[min!]${ComponentFactories.SCALED_INSET}[grow]"
    )).apply {
        border = JBUI.Borders.empty(5)
    }

    /**
     * Holds the exception currently displayed; showException updates it on every selection change.
     */
    private var selected: ExceptionModel? = null

    private val typeField = JBTextField().apply { isEditable = false }
    private val msgField = CroppedTextField()
    private val consoleView: ConsoleViewImpl
    private var popup : JBPopup? = null

    init {
        // Stack-trace analysis filters from the AnalyzeStacktraceUtil extension point are attached
        // so frames in the printed text get filter processing. The cast assumes the builder yields
        // a ConsoleViewImpl.
        consoleView =
            TextConsoleBuilderFactory.getInstance().createBuilder(project)
                .filters(*Extensions.getExtensions(AnalyzeStacktraceUtil.EP_NAME, project))
                .console as ConsoleViewImpl

        consoleView.allowHeavyFilters()
        lifeTime.add { Disposer.dispose(consoleView) }

        val consoleComponent = consoleView.component

        // Removes the occurrence navigation and clear-all actions from the console's own action
        // set. The rest go onto the toolbar under "Console actions".
        val actions = consoleView.createConsoleActions().filter {
            it !is PreviousOccurenceToolbarAction
                && it !is NextOccurenceToolbarAction
                && it !is ConsoleViewImpl.ClearAllAction
        }.toList()

        // The console is cleared before printing so it only ever holds one exception's text.
        // scrollTo(0) then shows the top of that text rather than its end.
        fun showException(selected: ExceptionModel) {
            this.selected = selected

            typeField.text = selected.type
            msgField.text = selected.message

            consoleView.clear()
            consoleView.print(selected.fullInfo, ConsoleViewContentType.NORMAL_OUTPUT)
            consoleView.scrollTo(0)

            popup?.cancel()
        }

        // Wraps showException in a function type so it can be passed to the toggle bar's advise.
        class ExceptionSelectionHandler: (ExceptionModel) -> Unit {
            override fun invoke(it: ExceptionModel) {
                showException(it)
            }
        }

        val group = DefaultActionGroup()
        // The base resume action runs first, and the composite model is then resumed as well.
        group.add(object : ExceptionPopupResumeAction(ex.lifetime) {
            override fun actionPerformed(e: AnActionEvent?) {
                super.actionPerformed(e)
                ex.resume()
            }
        })

        // The mute toggle appears only for mutable models and is bound to ex.muted under the
        // model's lifetime.
        if (ex.mutable) {
            group.add(
                RdToggleAction(ex.muted,
                    ex.lifetime, "Mute exception", "Unmute exception", AllIcons.Debugger.Db_exception_breakpoint)
            )
        }

        val resumeAndShowDebuggerAction = RiderExceptionPaneNavigateAction(ex, project).apply {
            templatePresentation.icon = AllIcons.Debugger.ShowCurrentFrame
        }

        group.add(resumeAndShowDebuggerAction)

        group.addSeparator("Console actions")
        group.addAll(actions)

        group.addSeparator("Misc")
        group.add(object : AnAction("Show in Exception Window", "Show the exception in the Exception tool window", AllIcons.General.BalloonError) {
            override fun actionPerformed(e: AnActionEvent?) = project.getComponent(ExceptionToolWindowFactory::class.java).showTab(ex, ex.lifetime)
        })
        group.add(object : AnAction("Show Stack Trace", "Show the exception's stack trace in the Stacktrace tool window", AllIcons.Debugger.Console_log) {
            override fun actionPerformed(e: AnActionEvent?) = project.getComponent(StacktraceToolWindowFactory::class.java).showTab(ex.stacktrace, ex.lifetime)
        })

        val toolbar = ActionManager.getInstance()
            .createActionToolbar("", group, myVertical)
        val toolbarComponent = toolbar.component
        // Uses two columns: labels at minimum width, fields growing. hidemode 3 makes hidden
        // components take no space.
        val messagePanel = JPanel(MigLayout(
            "fillx, hidemode 3, ins 0, wrap 2, gapy ${JBUI.scale(2)}, gapx ${ComponentFactories.SCALED_INSET}",
            "[min!][grow]"
        ))

        // The selector appears only when there are at least two exceptions, each labelled by its
        // type. It is disposed when lifeTime ends, and "skip" places it under the field column.
        if (ex.list.size > 1) {
            val bar = ToggleActionBar(ex.list, {it.type})
            lifeTime.add { bar.dispose() }
            bar.selected.advise(lifeTime, ExceptionSelectionHandler())

            messagePanel.add(bar.view, "skip")
        }

        messagePanel.add(JLabel("Exception:"))
        messagePanel.add(typeField, "growx")
        messagePanel.add(JLabel("Message:"))
        messagePanel.add(msgField.view, "growx")

        contentPanel.add(messagePanel, "growx")
        contentPanel.add(consoleView, "grow")

        // Shows the first exception initially, so ex.list must be non-empty or this index throws.
        showException(ex.list[0])

        setContent(contentPanel)
        setToolbar(toolbarComponent)
    }
}
