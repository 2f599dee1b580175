/*
 * Builds the Solution Explorer pane over the platform's project view. createStructure supplies a
 * hidden root that answers data requests for the selection; once the model view host reports the
 * model loaded, the root's single child wraps the solution node. createComponent wraps the tree
 * with a toolbar and subscribes, for the project's lifetime, to the host's signals and the file
 * path index. Each model change then rebuilds only the affected subtree or row, or the whole tree
 * for top-level changes. The pane is its own settings object, so the toggles in its fields shape
 * what every node shows.
 */
package com.jetbrains.rider.projectView.solutionExplorer

import com.intellij.ide.dnd.DnDManager
import com.intellij.ide.projectView.BaseProjectTreeBuilder
import com.intellij.ide.projectView.PresentationData
import com.intellij.ide.projectView.ViewSettings
import com.intellij.ide.projectView.impl.AbstractProjectViewPSIPane
import com.intellij.ide.projectView.impl.ProjectAbstractTreeStructureBase
import com.intellij.ide.projectView.impl.ProjectTreeBuilder
import com.intellij.ide.projectView.impl.ProjectTreeStructure
import com.intellij.ide.projectView.impl.ProjectViewTree
import com.intellij.ide.util.treeView.AbstractTreeBuilder
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.ide.util.treeView.AbstractTreeUpdater
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.SimpleToolWindowPanel
import com.intellij.pom.Navigatable
import com.intellij.util.EditSourceOnDoubleClickHandler
import com.jetbrains.rider.projectView.ProjectModelDataKeys
import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.projectView.indexing.FilePathIndex
import com.jetbrains.rider.projectView.moveProviders.RiderCopyProvider
import com.jetbrains.rider.projectView.moveProviders.RiderCutProvider
import com.jetbrains.rider.projectView.moveProviders.RiderDeleteProvider
import com.jetbrains.rider.projectView.moveProviders.RiderDragSource
import com.jetbrains.rider.projectView.moveProviders.RiderDropTarget
import com.jetbrains.rider.projectView.moveProviders.RiderPasteProvider
import com.jetbrains.rider.projectView.nodes.IProjectModelNode
import com.jetbrains.rider.util.idea.createLifetime
import javax.swing.JComponent
import javax.swing.tree.DefaultTreeModel

/**
 * The Solution Explorer: the solution's project model as a tree under a hidden root, rebuilt where
 * the model view adds, removes or changes items or the user attaches folders, with the context menu,
 * double-click navigation, drag and drop and the project model data of the selection.
 */
class SolutionExplorerViewPane(project: Project) : AbstractProjectViewPSIPane(project), SolutionExplorerSettings {
    companion object {
        /**
         * The pane id also names the tree structure and the hidden root's value.
         */
        const val ID = "SolutionExplorer"
        const val title = "Solution"
    }

    /**
     * Defaults: only project items, nesting on, no hidden items, no diagnostics; nodes read these
     * through the settings getters below, and within this class only myShowFileSystem is changed.
     */
    var myShowFileSystem = false
    var myUseFileNestingRules = true
    var myShowAllItems = false
    var myDiagnosticMode = false

    override fun getId(): String = ID
    override fun getTitle(): String = Companion.title
    override fun getWeight(): Int = 0

    override fun isShowAllItems(): Boolean = myShowAllItems
    override fun isShowFileSystem(): Boolean = myShowFileSystem
    override fun isUseFileNestingRules(): Boolean = myUseFileNestingRules
    override fun isDiagnosticMode(): Boolean = myDiagnosticMode

    override fun createStructure(): ProjectAbstractTreeStructureBase = object : ProjectTreeStructure(myProject, ID) {
        override fun createRoot(project: Project?, settings: ViewSettings?): AbstractTreeNode<*> =
            object : AbstractTreeNode<String>(project, ID) {
                override fun update(presentation: PresentationData?) {}
                override fun getChildren(): Collection<AbstractTreeNode<*>> {
                    val host = ProjectModelViewHost.getInstance(myProject)
                    // The root is empty until the host reports the model loaded; the loaded signal
                    // then rebuilds from the root so the solution node appears.
                    if (!host.loaded.value) return emptyList()
                    // The pane itself is passed as the settings, so the toggles reach every node
                    // built under it.
                    return listOf(SolutionExplorerNodeRider(myProject, host.solutionNode, ArrayList(), this@SolutionExplorerViewPane))
                }
            }

        override fun getDataFromProviders(selected: List<AbstractTreeNode<Any>>, dataId: String?): Any? = when {
            // An empty selection gives null, so actions see no project model nodes rather than an
            // empty array.
            ProjectModelDataKeys.PROJECT_MODEL_NODES.`is`(dataId) -> selectedProjectModelNodes().takeIf { it.isNotEmpty() }
            ProjectModelDataKeys.SOLUTION_EXPLORER.`is`(dataId) -> this@SolutionExplorerViewPane
            CommonDataKeys.PROJECT.`is`(dataId) -> myProject
            PlatformDataKeys.DELETE_ELEMENT_PROVIDER.`is`(dataId) -> RiderDeleteProvider
            PlatformDataKeys.COPY_PROVIDER.`is`(dataId) -> RiderCopyProvider
            PlatformDataKeys.CUT_PROVIDER.`is`(dataId) -> RiderCutProvider
            PlatformDataKeys.PASTE_PROVIDER.`is`(dataId) -> RiderPasteProvider
            // A single file only when exactly one selected node has a file; with two or more it is
            // null, and the array key below serves them.
            CommonDataKeys.VIRTUAL_FILE.`is`(dataId) -> selectedSolutionExplorerNodes().mapNotNull { it.getVirtualFile() }.singleOrNull()
            CommonDataKeys.VIRTUAL_FILE_ARRAY.`is`(dataId) -> selectedSolutionExplorerNodes().mapNotNull { it.getVirtualFile() }.takeIf { it.isNotEmpty() }?.toTypedArray()
            // Navigation takes only the selected nodes that are Navigatable; the single key needs
            // exactly one of them.
            CommonDataKeys.NAVIGATABLE.`is`(dataId) -> selectedSolutionExplorerNodes().filterIsInstance<Navigatable>().singleOrNull()
            CommonDataKeys.NAVIGATABLE_ARRAY.`is`(dataId) -> selectedSolutionExplorerNodes().filterIsInstance<Navigatable>().takeIf { it.isNotEmpty() }?.toTypedArray()
            else -> null
        }
    }

    override fun createTree(treeModel: DefaultTreeModel): ProjectViewTree = ProjectViewTree(myProject, treeModel)

    override fun createBuilder(treeModel: DefaultTreeModel): BaseProjectTreeBuilder =
        ProjectTreeBuilder(myProject, myTree, treeModel, null, myTreeStructure as ProjectAbstractTreeStructureBase)

    override fun createTreeUpdater(treeBuilder: AbstractTreeBuilder): AbstractTreeUpdater = AbstractTreeUpdater(treeBuilder)

    private var myComponent: SimpleToolWindowPanel? = null

    /** The tree below the pane's toolbar. */
    override fun createComponent(): JComponent {
        // Built once and cached, so the listeners and drag and drop below are registered only on
        // the first call.
        myComponent?.let { return it }
        val component = super.createComponent()
        myTree.addMouseListener(SolutionExplorerContextMenu())
        EditSourceOnDoubleClickHandler.install(myTree)
        DnDManager.getInstance().registerSource(RiderDragSource(this), myTree)
        DnDManager.getInstance().registerTarget(RiderDropTarget(this), myTree)
        val host = ProjectModelViewHost.getInstance(myProject)
        val lifetime = myProject.createLifetime()
        // An added or removed node rebuilds its parent's subtree; a node without a parent rebuilds
        // the whole tree.
        host.addSignal.advise(lifetime) { node -> node.parent?.let { myTreeBuilder.updateSolutionExplorerNode(it, true) } ?: updateFromRoot(true) }
        host.removeSignal.advise(lifetime) { node -> node.parent?.let { myTreeBuilder.updateSolutionExplorerNode(it, true) } ?: updateFromRoot(true) }
        // A changed node refreshes only its own row, unless it moved or is not shown yet.
        host.updateSignal.advise(lifetime) { node -> myTreeBuilder.updateSolutionExplorerNode(node, false) }
        host.loaded.advise(lifetime) { updateFromRoot(true) }
        val index = FilePathIndex.getInstance(myProject)
        // The explicit includes seen last; an index update that leaves this set unchanged, null to
        // null included, does not rebuild the tree.
        var attached = index.userDef?.explicitIncludes?.toSet()
        index.indexUpdated.advise(lifetime) {
            val now = index.userDef?.explicitIncludes?.toSet()
            if (now != attached) { attached = now; updateFromRoot(true) }
        }
        // The toolbar holds the Show All Files toggle and targets the tree.
        val toolbar = ActionManager.getInstance().createActionToolbar(ActionPlaces.PROJECT_VIEW_TOOLBAR, DefaultActionGroup(ShowAllFilesAction()), true)
        toolbar.setTargetComponent(myTree)
        return SimpleToolWindowPanel(true).apply { setToolbar(toolbar.component); setContent(component) }.also { myComponent = it }
    }

    /** Show All Files: the files on disk that the projects leave out show beside their items, where they can be included. */
    private inner class ShowAllFilesAction : ToggleAction("Show All Files") {
        override fun isSelected(e: AnActionEvent): Boolean = myShowFileSystem

        override fun setSelected(e: AnActionEvent, state: Boolean) {
            // Toggling rebuilds from the root, so the nodes are built again with the new value.
            myShowFileSystem = state
            updateFromRoot(true)
        }
    }

    /**
     * Selected tree nodes that are not Solution Explorer nodes, such as the loading placeholder,
     * are dropped.
     */
    fun selectedSolutionExplorerNodes(): Array<ISolutionExplorerNode> = selectedNodes.filterIsInstance<ISolutionExplorerNode>().toTypedArray()

    /**
     * One project model node per selected Solution Explorer node, in selection order.
     */
    fun selectedProjectModelNodes(): Array<IProjectModelNode> = selectedSolutionExplorerNodes().map { it.node }.toTypedArray()
}
