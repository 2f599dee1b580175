/*
 * Builds the errors-in-solution tool window: a tree over SWEATreeModel fed by the project's
 * SolutionAnalysisHost model, plus a vertical toolbar of reanalysis and warnings actions. The
 * lifetime created from this Disposable panel bounds the tree model's subscriptions. A double
 * click or Enter on a node asks getData for a navigatable, which resolves the file node and, when
 * an error row is selected, its offset.
 */
package com.jetbrains.rider.solutionAnalysis.ui

import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.SimpleToolWindowPanel
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.EditSourceOnDoubleClickHandler
import com.intellij.util.EditSourceOnEnterKeyHandler
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.projectView.RiderOpenFileDescriptor
import com.jetbrains.rider.solutionAnalysis.SolutionAnalysisHost
import com.jetbrains.rider.solutionAnalysis.actions.IncludeWarningsInSWEAAction
import com.jetbrains.rider.solutionAnalysis.actions.SWEAReanalyzeAllAction
import com.jetbrains.rider.solutionAnalysis.actions.SWEAReanalyzeErrorsAction
import com.jetbrains.rider.util.idea.createLifetime
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.Property

/** The errors-in-solution tool window: the tree of files with errors and the view's actions. */
class SolutionAnalysisToolWindowPanel(val project: Project) : SimpleToolWindowPanel(false), Disposable {
    private val lifetime = this.createLifetime()
    /**
     * A filter flag handed to the tree model; it starts false, as does showFrameworks.
     */
    val ignoredVisible: IProperty<Boolean> = Property(false)
    val showFrameworks: IProperty<Boolean> = Property(false)
    /**
     * Holds one flag per framework. The tree model creates each flag on first request, starting
     * true, so a newly seen framework is shown.
     */
    private val frameworkFilters = HashMap<String, IProperty<Boolean>>()

    val treeModel = SWEATreeModel(project.getComponent(SolutionAnalysisHost::class.java).model, lifetime,
            ignoredVisible, showFrameworks) { frameworkFilters.getOrPut(it) { Property(true) } }
    val tree = Tree(treeModel)

    init {
        tree.isRootVisible = false
        tree.cellRenderer = SWEATreeCellRenderer(project.getComponent(IconHost::class.java))
        val group = DefaultActionGroup(SWEAReanalyzeAllAction(), SWEAReanalyzeErrorsAction(), IncludeWarningsInSWEAAction())
        val toolbar = ActionManager.getInstance().createActionToolbar("SolutionAnalysis", group, false)
        toolbar.setTargetComponent(this)
        setToolbar(toolbar.component)
        setContent(ScrollPaneFactory.createScrollPane(tree))
        EditSourceOnDoubleClickHandler.install(tree)
        EditSourceOnEnterKeyHandler.install(tree)
    }

    /** The selected row's file, at the selected error's offset. */
    override fun getData(dataId: String?): Any? {
        // Any other data key goes to the base panel.
        if (!CommonDataKeys.NAVIGATABLE.`is`(dataId)) return super.getData(dataId)
        val path = tree.selectionPath?.path ?: return null
        // The root is hidden, so path element 1 is the file node and element 2, when present, is
        // its error node.
        val file = path.getOrNull(1) as? TreeFileModel ?: return null
        val virtualFile = ProjectModelViewHost.getInstance(project).getItemById(file.fileId)?.getVirtualFile() ?: return null
        // When a file row is selected rather than an error, the offset passed is -1.
        return RiderOpenFileDescriptor(project, file.fileId, virtualFile, (path.getOrNull(2) as? TreeErrorModel)?.errorModel?.offset ?: -1)
    }

    override fun dispose() = Unit
}
