/*
 * Builds a session tab from a tree view over the session's tree model and a read-only console.
 * Result display goes through updateResultData, which replaces the console text and the header on
 * the UI thread, while updateSelection pushes a backend selection into the tree only when it
 * differs.
 */
package com.jetbrains.rider.unitTesting.panels

import com.intellij.execution.filters.TextConsoleBuilderFactory
import com.intellij.execution.ui.ConsoleViewContentType
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.util.Disposer
import com.jetbrains.rider.model.RdUnitTestResultData
import com.jetbrains.rider.model.RdUnitTestSelection
import com.jetbrains.rider.model.unitTestModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.unitTesting.RiderUnitTestConsoleHyperlinkFilter
import com.jetbrains.rider.unitTesting.RiderUnitTestFacade
import com.jetbrains.rider.unitTesting.RiderUnitTestNavigator
import com.jetbrains.rider.unitTesting.RiderUnitTestSession
import com.jetbrains.rider.unitTesting.actions.RiderUnitTestSessionAbortAction
import com.jetbrains.rider.unitTesting.actions.RiderUnitTestSessionLaunchMenuAction
import com.jetbrains.rider.unitTesting.trees.RiderUnitTestSessionTreeSelectionListener
import com.jetbrains.rider.unitTesting.trees.RiderUnitTestTreeViewPanel
import com.jetbrains.rider.unitTesting.trees.base.RiderUnitTestTreeView
import com.jetbrains.rider.unitTesting.trees.session.RiderUnitTestSessionTreeModel
import com.jetbrains.rider.util.idea.application
import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JSplitPane

/**
 * A session's tab: the session tree on the left, and on the right the result the backend reports
 * for the selected test (a header with its status and title, then its exception and output).
 */
class RiderUnitTestSessionPanel(facade: RiderUnitTestFacade, val session: RiderUnitTestSession) :
    RiderUnitTestPanelBase(facade, session.title.valueOrNull ?: session.id) {
    /**
     * treeViewBase and the navigator both use this one view, so they share the tree model and its
     * selection.
     */
    val treeView = RiderUnitTestTreeView(facade, RiderUnitTestSessionTreeModel(facade, session))
    override val treeViewBase = treeView
    override val riderNavigator = RiderUnitTestNavigator.createNormalNavigator(treeView.model)

    private val header = JLabel()
    /**
     * setViewer(true) makes the console read-only.
     */
    private val output = TextConsoleBuilderFactory.getInstance().createBuilder(facade.project).apply { setViewer(true) }
        .filters(RiderUnitTestConsoleHyperlinkFilter(facade.project)).console
    /**
     * Kept so the header can be redrawn from the last result without a new one arriving.
     */
    private var resultData: RdUnitTestResultData? = null

    init {
        installPopupHandler(treeView.tree)
        treeView.tree.addTreeSelectionListener(RiderUnitTestSessionTreeSelectionListener(facade, this, session, treeView.model))
        // the output goes with the session, as its tab does
        session.lifetime.add { application.invokeLater { Disposer.dispose(output) } }
    }

    override fun build(): JComponent {
        val result = JPanel(BorderLayout()).apply {
            add(header, BorderLayout.NORTH)
            add(output.component, BorderLayout.CENTER)
        }
        // the tree and the result share the room beyond their preferred widths evenly
        return JSplitPane(JSplitPane.HORIZONTAL_SPLIT, RiderUnitTestTreeViewPanel(treeView.tree, riderNavigator, facade.diagnosticHelper), result).apply { resizeWeight = 0.5 }
    }

    override fun buildToolbar(): JComponent = createToolbar(commonActions)

    override fun buildTopToolbar(): JComponent = createToolbar(DefaultActionGroup().apply {
        // The launch menu acts on this tree and session and offers the solution's additional
        // launch options.
        add(RiderUnitTestSessionLaunchMenuAction(treeView.tree, session, facade.project.solution.unitTestModel.additionalLaunchOptions))
        // Looked up by the class's simple name, the id the action is registered under, so the
        // abort action is shared and not built per panel.
        add(ActionManager.getInstance().getAction(RiderUnitTestSessionAbortAction::class.simpleName!!))
    }, true)

    override fun getExtraElementActions(): List<AnAction> = emptyList()

    /**
     * Runs on the UI thread; null clears both the console and the header.
     */
    fun updateResultData(data: RdUnitTestResultData?) = application.invokeLater {
        resultData = data
        output.clear()
        // Empty parts are dropped before joining, so exception lines "E", no output and service
        // message "S" print as "E\nS", with no blank line.
        output.print(data?.let { listOf(it.exceptionLines, it.outputLines, it.serviceMessage).filter(String::isNotEmpty).joinToString("\n") } ?: "", ConsoleViewContentType.NORMAL_OUTPUT)
        updateResultDataHeader()
    }

    /**
     * Shows "status: title", or nothing when no result is held; unlike updateResultData, it does
     * not defer to the UI thread.
     */
    fun updateResultDataHeader() {
        header.text = resultData?.let { "${it.status}: ${it.title}" } ?: ""
    }

    fun updateSelection(selection: RdUnitTestSelection) = application.invokeLater {
        // The facade does the comparison, and only a differing selection reaches the model.
        if (!facade.areSame(selection, treeView.model.selection)) treeView.model.updateSelection(selection)
    }
}
