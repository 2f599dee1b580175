/*
 * Builds a panel that shows one stack trace's text in a console that applies stack-trace filters,
 * with a toolbar built from the console's own actions. All the work runs once in init, in this
 * order: create the console, collect the filtered actions, build the toolbar, print the text, then
 * install the console and toolbar into the panel.
 */
package com.jetbrains.rider.debugger.stacktrace

import com.intellij.execution.filters.TextConsoleBuilderFactory
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.execution.ui.ConsoleViewContentType
import com.intellij.ide.actions.NextOccurenceToolbarAction
import com.intellij.ide.actions.PreviousOccurenceToolbarAction
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.extensions.Extensions
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.SimpleToolWindowPanel
import com.intellij.openapi.util.Disposer
import com.intellij.unscramble.AnalyzeStacktraceUtil
import com.jetbrains.rider.util.lifetime.Lifetime

class StacktracePane(val model : IStacktrace,
                     val lifeTime: Lifetime,
                     val project : Project) : SimpleToolWindowPanel(false)
{
  private lateinit var consoleView : ConsoleViewImpl

  init {
    // The filters come from the analyze-stacktrace extension point for this project and apply to
    // the printed text; the cast assumes the builder returns a ConsoleViewImpl, and any other
    // console type would throw here.
    consoleView = TextConsoleBuilderFactory
        .getInstance()
        .createBuilder(project)
        .filters(*Extensions.getExtensions(AnalyzeStacktraceUtil.EP_NAME, project))
        .console as ConsoleViewImpl

    lifeTime.add { Disposer.dispose(consoleView) }

    consoleView.allowHeavyFilters()
    consoleView.getComponent()

    // All console actions except occurrence navigation and clear-all
    val actionGroup = DefaultActionGroup()
    // The console's own actions are reused, but the previous and next occurrence actions and
    // clear-all are dropped by type.
    actionGroup.addAll(
        consoleView.createConsoleActions()
            .filter { it !is PreviousOccurenceToolbarAction
              && it !is NextOccurenceToolbarAction
              && it !is ConsoleViewImpl.ClearAllAction
            })

    // The orientation comes from the panel's myVertical, which the constructor sets to false.
    val toolbar = ActionManager.getInstance().createActionToolbar("", actionGroup, myVertical)
    val toolbarComponent = toolbar.getComponent()

    consoleView.print(model.text, ConsoleViewContentType.NORMAL_OUTPUT)
    // Scrolling to offset 0 after printing makes the view start at the beginning of the trace.
    consoleView.scrollTo(0)

    setContent(consoleView)
    setToolbar(toolbarComponent)
  }
}
