/*
 * Shows one or more exception models as a header row above a console that prints the full info of
 * the selected exception. With several models an ExSelector fills the header, and each selection
 * prints its exception into the console again. With a single model a plain label shows its type.
 * The console gets the filters registered for the project under AnalyzeStacktraceUtil's extension
 * point.
 */
package com.jetbrains.rider.debugger.exception.view

import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.execution.ui.ConsoleViewContentType
import com.intellij.openapi.extensions.Extensions
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.unscramble.AnalyzeStacktraceUtil
import com.intellij.util.ui.JBUI
import com.jetbrains.rider.debugger.exception.model.CompositeExceptionModel
import com.jetbrains.rider.debugger.exception.view.console.WrappedConsoleBuilderImpl
import com.jetbrains.rider.model.debuggerWorker.ExceptionModel
import com.jetbrains.rider.ui.components.base.Viewable
import com.jetbrains.rider.util.lifetime.Lifetime
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import net.miginfocom.swing.MigLayout

class ExceptionContentPane(val exceptionModel: CompositeExceptionModel, lifeTime: Lifetime, val project: Project) : Viewable<JComponent> {
    val pane: JPanel = object : JPanel(
        MigLayout(
            "fill, novisualpadding, ins 0, gapx 0, gapy ${JBUI.scale(1)}px, flowy",
            "",
            "[min!][grow]"
        )
    ) {
    }

    private val typeField = JLabel()

    private val consoleView: ConsoleViewImpl

    init {
        consoleView = WrappedConsoleBuilderImpl(project, GlobalSearchScope.allScope(project)).filters(
            *Extensions.getExtensions(AnalyzeStacktraceUtil.EP_NAME, project)
        ).console as ConsoleViewImpl
        lifeTime.add { Disposer.dispose(consoleView) }
        consoleView.allowHeavyFilters()
        // The value is discarded, and the getter is called only so the console sets up its
        // component before use.
        consoleView.component

        if (exceptionModel.list.size > 1) {
            val selector = ExSelector(exceptionModel.list, project, lifeTime)
            selector.selected.advise(lifeTime) { showException(it) }
            selector.view.isOpaque = false
            pane.add(selector.view, "grow")
        } else {
            pane.add(typeField, "grow, gaptop 5px, gapbottom 5px")
        }
        consoleView.border = JBUI.Borders.empty()
        pane.add(consoleView, "grow")

        // The first entry is shown at once, which matches the model's own first-entry properties.
        showException(exceptionModel.list[0])
    }

    private lateinit var selected: ExceptionModel
    private fun showException(selected: ExceptionModel) {
        this.selected = selected
        typeField.text = selected.type
        // Clearing before printing leaves only the new exception's text, and scrolling to 0 starts
        // the view at the top.
        consoleView.clear()
        consoleView.print(selected.fullInfo, ConsoleViewContentType.NORMAL_OUTPUT)
        consoleView.scrollTo(0)
    }

    override val view: JComponent get() = pane
}
