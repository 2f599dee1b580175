/*
 * Wraps a project-model node as a Solution Explorer tree node, mapping its validity, navigation,
 * children, leaf and expand-arrow state, presentation and file containment onto the tree-node
 * contract. getChildren builds child nodes from the model's children, grouped by mapNestedNodes,
 * and adds any contributed nested nodes; the solution also shows the folders the user attached.
 * When the file-system view is on and this node's content root is not shared with an ancestor, it
 * also merges in file-system nodes and drops those whose virtual file a model node already covers.
 * The nestedNodes list is mutable: getChildren appends
 * file-system nodes to a freshly built child's list, and that child's later getChildren,
 * isAlwaysLeaf and contains read it. Settings are queried on each call, so changing them affects
 * the next rebuild.
 */
package com.jetbrains.rider.projectView.solutionExplorer

import com.intellij.ide.projectView.PresentationData
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.editor.colors.CodeInsightColors
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.SimpleTextAttributes
import com.jetbrains.rider.model.RdProjectFileDescriptor
import com.jetbrains.rider.model.RdProjectFolderDescriptor
import com.jetbrains.rider.model.RdProjectReferenceDescriptor
import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.projectView.RiderOpenFileDescriptor
import com.jetbrains.rider.projectView.indexing.contentModel.ContentModelUserStore
import com.jetbrains.rider.projectView.nodes.IProjectModelNode
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.ProjectModelNodeKey
import com.jetbrains.rider.projectView.nodes.VirtualProjectModelNode
import com.jetbrains.rider.projectView.nodes.calculateFileSystemChildren
import com.jetbrains.rider.projectView.nodes.fillAffectedVirtualFilesRecursive
import com.jetbrains.rider.projectView.nodes.getAffectedVirtualFiles
import com.jetbrains.rider.projectView.nodes.getScopeColor
import com.jetbrains.rider.projectView.nodes.getVirtualFileAsContentRoot
import com.jetbrains.rider.projectView.nodes.isAssemblyReference
import com.jetbrains.rider.projectView.nodes.isProjectFile
import com.jetbrains.rider.projectView.nodes.isProjectFolder
import com.jetbrains.rider.projectView.nodes.isProjectReference
import com.jetbrains.rider.projectView.nodes.isSolution
import com.jetbrains.rider.projectView.nodes.isSolutionFolder
import com.jetbrains.rider.projectView.nodes.isUnloadedProject
import com.jetbrains.rider.projectView.nodes.isProject
import java.awt.Color

/**
 * The tree key is derived from the model node. nestedNodes are extra children attached from
 * outside the model hierarchy, and a parent may add to them after construction.
 */
class SolutionExplorerNodeRider(project: Project, override val node: ProjectModelNode, override val nestedNodes : MutableList<IProjectModelNode>, private val settings: SolutionExplorerSettings)
    : SolutionExplorerNodeBase(project, ISolutionExplorerNodeKey.createKey(node), settings) {
    override fun isValid(): Boolean {
        return node.isValid()
    }

    /**
     * Project references jump to the referenced project's node instead of opening a file, and
     * assembly references do nothing. Anything else opens its virtual file when present and valid,
     * with the node id and -1 passed to the descriptor.
     */
    override fun navigate(requestFocus: Boolean) {
        if (isProjectReference(node)) {
            // The cast relies on isProjectReference implying an RdProjectReferenceDescriptor; a
            // reference without a target project id is ignored.
            val projectId = (node.getDescriptor() as RdProjectReferenceDescriptor).targetProjectId
            if (projectId != null) {
                SolutionExplorerSelectInTarget.navigate(myProject, ProjectModelNodeKey(projectId), true)
            }
        }
        else if (!isAssemblyReference(node)) {
            val virtualFile = virtualFile
            if (virtualFile != null && virtualFile.isValid) {
                val descriptor = RiderOpenFileDescriptor(myProject, node.getId(), virtualFile, -1)
                descriptor.navigate(requestFocus)
            }
        }
    }

    /**
     * Even when the base refuses, a project reference with a target id stays navigable, matching
     * the redirect done in navigate.
     */
    override fun canNavigate(): Boolean {
        if (!super.canNavigate()) {
            return if (isProjectReference(node)) {
                val projectId = (node.getDescriptor() as RdProjectReferenceDescriptor).targetProjectId
                projectId != null
            } else {
                false
            }
        }
        return true
    }

    override fun expandApplicable(): Boolean {
        return node.expandApplicable()
    }

    override fun getChildren(): java.util.ArrayList<out AbstractTreeNode<*>> {
        val list : MutableList<AbstractTreeNode<*>> = mutableListOf()
        val showAllItems = settings.isShowAllItems()
        val nodes = node.getChildren(showAllItems)

        // A loading node with no children yet shows a single placeholder child instead of an empty
        // list.
        if (nodes.isEmpty() && node.isLoadingNode()) {
            return arrayListOf(SolutionExplorerNodeLoading(myProject, settings))
        }

        //add all riderNodes
        val riderNodes = mutableListOf<SolutionExplorerNodeRider>()
        // mapNestedNodes groups the model children into top-level nodes, each carrying its own
        // nested list into the new child.
        for ((key, value) in mapNestedNodes(nodes, settings)) {
            riderNodes.add(SolutionExplorerNodeRider(projectInstance, key, value.toMutableList(), settings))
        }

        // Nested model nodes become plain children with empty nested lists; virtual ones below
        // become file-system nodes and are added after all model-backed children.
        for (contributedChild in nestedNodes.filterIsInstance<ProjectModelNode>()) {
            riderNodes.add(SolutionExplorerNodeRider(projectInstance, contributedChild, mutableListOf(), settings))
        }

        list.addAll(riderNodes)

        for (contributedChild in nestedNodes.filterIsInstance<VirtualProjectModelNode>()) {
            list.add(SolutionExplorerNodeFileSystem(projectInstance, contributedChild, mutableListOf(), settings))
        }

        // The folders the user attached to the solution show under it with their files.
        for (file in attachedFolders()) {
            list.add(SolutionExplorerNodeFileSystem(projectInstance, VirtualProjectModelNode(projectInstance, file, node), mutableListOf(), settings))
        }

        //get fileSystemNodes if we need and if current node is real content root
        if (!settings.isShowFileSystem()) return ArrayList(list)
        val cr = getVirtualFileAsContentRoot(node) ?: return ArrayList(list)
        // Merging is skipped when the nearest ancestor with a content root has the same root, so
        // one folder's files are not listed again at every level.
        if (isAncestorContentRoot(cr)) return ArrayList(list)

        //collect all virtualFiles for search them in fileSystemNodes
        val riderFsChildren = getAffectedVirtualFiles(node).toHashSet()
        for (riderNode in riderNodes) {
            fillAffectedVirtualFilesRecursive(riderNode.node, riderFsChildren, showAllItems)
        }

        //get fileSystemNodes
        val fileSystemNodes = calculateFileSystemChildren(node)
        for ((key, value) in mapNestedNodes(fileSystemNodes.toList(), settings)) {
            val riderFsNode = SolutionExplorerNodeFileSystem(projectInstance, key, value.toMutableList(), settings)

            //fs node, which matches with rider node will be dropped
            if (!riderFsChildren.contains(riderFsNode.virtualFile)) {
                list.add(riderFsNode)
            }
            else if (value.any()) { //trying to find corresponding RiderNode and hang nested node on it
                // singleOrNull gives null when none or several model children share the file, and
                // then the nested file-system nodes are dropped.
                val riderNode = riderNodes.filter {it.virtualFile == key.virtualFile}.singleOrNull()
                if (riderNode != null){
                    for (fsNode in value) {
                        // A file-system node already present by virtual file is not added again,
                        // so the child's nested list gets no duplicates.
                        if (riderNode.nestedNodes.none { it.virtualFile == fsNode.virtualFile }) {
                            riderNode.nestedNodes.add(fsNode)
                        }
                    }
                }
            }
        }

        return ArrayList(list)
    }


    /** The folders the user attached, for the solution node; none for any other node. */
    private fun attachedFolders(): List<VirtualFile> =
        if (!isSolution(node)) emptyList()
        else ContentModelUserStore.getInstance(projectInstance).explicitIncludes.mapNotNull { VfsUtil.findFileByIoFile(it, false) }

    /**
     * Climbs the model parents to the nearest one with a content root and reports whether that
     * root equals file; ancestors without a root are skipped, and reaching the top gives false.
     * Example: a project rooted at /src under a solution also rooted at /src gives true.
     */
    private fun isAncestorContentRoot(file: VirtualFile) : Boolean {
        var parent = node.getParent()
        while (parent != null) {
            val contentRootAncestor = getVirtualFileAsContentRoot(parent)
            if (contentRootAncestor != null) return contentRootAncestor == file
            parent = parent.getParent()
        }
        return false
    }


    /**
     * The label and icon come first, then every registered customization may adjust the
     * presentation. The error attributes are applied last, only when the registry flag is on and
     * the node has errors.
     */
    override fun update(presentation: PresentationData?) {
        if (presentation == null) return
        presentation.addText(name, SimpleTextAttributes.REGULAR_ATTRIBUTES)
        presentation.setIcon(node.getIcon())
        for (sourceView in SolutionExplorerCustomization.EP_NAME.getExtensions(project)) {
            (sourceView as SolutionExplorerCustomization).updateNode(presentation, this.node)
        }
        if (Registry.`is`("projectView.showHierarchyErrors") && node.hasErrors()) {
            presentation.setAttributesKey(CodeInsightColors.ERRORS_ATTRIBUTES)
        }
    }

    /**
     * Loading, model children, nested nodes or attached folders all make the node expandable. Solution, project,
     * folder and file kinds stay expandable only in file-system mode, where file-system children
     * may appear under them; every other kind is a leaf.
     */
    override fun isAlwaysLeaf(): Boolean {
        if (node.isLoadingNode()) return false
        if (node.hasChildren()) return false
        if (nestedNodes.any()) return false
        if (attachedFolders().any()) return false
        if (isSolution(node) || isSolutionFolder(node) || isProject(node) || isUnloadedProject(node) || isProjectFolder(node) || isProjectFile(node)) {
            return !settings.isShowFileSystem()
        }
        return true
    }

    /**
     * The arrow is forced only for a finished node that has children and whose expandApplicable is
     * false.
     */
    override fun isAlwaysShowPlus(): Boolean {
        return when {
            node.isLoadingNode() -> false
            node.expandApplicable() -> false
            !node.hasChildren() -> false
            else -> true
        }
    }

    override fun isAlwaysExpand(): Boolean {
        // Only the solution node expands automatically.
        return isSolution(node)
    }

    override fun contains(file: VirtualFile): Boolean {
        //a particular node contains file only if this file under this particular node in hierarchy.
        //For example:
        //Solution
        // - Project (contains App.cs)
        //   - Deps
        // - Project.Test (contains App.cs)
        //
        // For node Project/Deps, contains(App.cs) should return false, even if App.cs belongs to Project by VirtualFileSystem
        // For both nodes `Project` and `Project.Test` contains(App.cs) should return true, even if parents nodes don't contain this file

        if (isSolution(node)) {
            // The solution root claims every file.
            log("Solution node $name contains $file = true")
            return true
        }

        val nodeProject = node.getProject()
        // Throws if the project has no ProjectModelViewHost component.
        val host = nodeProject.getComponent(ProjectModelViewHost::class.java)
                ?: throw IllegalStateException("Component ${ProjectModelViewHost::class.java} not found in container $nodeProject")
        val itemsByVirtualFile = host.getItemsByVirtualFile(file)

        log("RiderNode $name: find ${itemsByVirtualFile.size} items by $file")
        val myNested = nestedNodes.toHashSet()
        // For each model item mapped to the file, this climbs its parent chain and returns true at
        // the first step that is this node or one of its nested nodes. For example, App.cs under
        // Project matches at Project but never at Project/Deps.
        itemsByVirtualFile.forEach { log("Check $it..."); var it : ProjectModelNode? = it; while(it != null) { if (it == node || myNested.contains(it)) { log("true"); return true }; it = it.getParent() } ; log("false") }

        // Without a model match, file-system mode falls back to path ancestry under this node's
        // content root; with false as the last argument, the root itself also counts.
        if (settings.isShowFileSystem()) {
            val cr = getVirtualFileAsContentRoot(node)
            if (cr != null) {
                val isAncestor = VfsUtil.isAncestor(cr, file, false)
                log("FileSystemNode $name: $cr contains $file = $isAncestor")
                return isAncestor
            }
        }
        else {
            log("$name contains $file = false")
        }

        return false
    }

    override fun canNavigateToSource(): Boolean {
        val virtualFile = this.virtualFile ?: return false
        // Only non-directory project files navigate to source.
        return !virtualFile.isDirectory && isProjectFile(node)
    }

    override fun getVirtualFile(): VirtualFile? {
        return node.getVirtualFile()
    }

    override fun getBackgroundColor(): Color? {
        val virtualFile = virtualFile
        // Returns the scope colour of the node's file, or null when there is no file.
        return if (virtualFile == null) null  else getScopeColor(virtualFile, projectInstance, true)
    }

    @Suppress("SpellCheckingInspection")
    override fun getName(): String {
        // Diagnostic labels append the id, the error mark, the count of errors beneath and the
        // sort key of file or folder descriptors. For example, id 42 named Program.cs with 2
        // errors beneath gives "42 Program.cs [Errors Beneath: 2]".
        if (settings.isDiagnosticMode()){
            var name = "" + node.getId() + ' ' + node.getPresentableName()
            if (node.getErrorMark()) {
                name += " [HasErrors]"
            }

            if (node.getErrorsBeneath() > 0) {
                name += " [Errors Beneath: " + node.getErrorsBeneath() + ']'.toString()
            }

            val descriptor = node.getDescriptor()
            if (descriptor is RdProjectFileDescriptor) {
                name +=  (" sortKey:" + descriptor.sortKey)
            }

            if (descriptor is RdProjectFolderDescriptor) {
                name += (" sortKey:" + descriptor.sortKey)
            }

            return name
        }

        return node.getPresentableName()
    }
}
