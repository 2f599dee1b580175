/*
 * Helpers over the project model tree, which holds backend ProjectModelNode items (each with an Rd
 * descriptor) and VirtualProjectModelNode wrappers around plain file-system entries. They walk the
 * tree for descendant ids, siblings, ancestors, the containing project and top-level selections.
 * They map nodes to virtual files for content roots and change tracking, read the selected nodes
 * from action data, and choose file scope colours. They also dump a subtree as text and build
 * display names, internal flags and sort order from descriptors. Most helpers branch on the
 * descriptor's runtime class, through the type predicates at the end.
 */
package com.jetbrains.rider.projectView.nodes

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataProvider
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDirectory
import com.intellij.ui.FileColorManager
import com.jetbrains.rider.editors.getProjectModelId
import com.jetbrains.rider.model.RdAnalyzerReferenceDescriptor
import com.jetbrains.rider.model.RdAssemblyReferenceDescriptor
import com.jetbrains.rider.model.RdCustomLocation
import com.jetbrains.rider.model.RdDependencyDescriptor
import com.jetbrains.rider.model.RdDependencyFolderDescriptor
import com.jetbrains.rider.model.RdDependencyFolderDescriptorType
import com.jetbrains.rider.model.RdDependencyType
import com.jetbrains.rider.model.RdProjectDescriptor
import com.jetbrains.rider.model.RdProjectFileDescriptor
import com.jetbrains.rider.model.RdProjectFolderDescriptor
import com.jetbrains.rider.model.RdProjectModelItemDescriptor
import com.jetbrains.rider.model.RdProjectReferenceDescriptor
import com.jetbrains.rider.model.RdProjectState
import com.jetbrains.rider.model.RdSolutionDescriptor
import com.jetbrains.rider.model.RdSolutionFolderDescriptor
import com.jetbrains.rider.model.RdSolutionState
import com.jetbrains.rider.model.RdUnloadProjectDescriptor
import com.jetbrains.rider.model.RdUnloadProjectState
import com.jetbrains.rider.model.RdUnresolvedReferenceDescriptor
import com.jetbrains.rider.model.RdWebReferenceDescriptor
import com.jetbrains.rider.model.RdWebReferenceDescriptorType
import com.jetbrains.rider.projectView.ProjectModelDataKeys
import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.projectView.indexing.FilePathIndex
import com.jetbrains.rider.projectView.indexing.contentModel.ContentModelExistence
import com.jetbrains.rider.projectView.indexing.contentModel.isIncludeType
import com.jetbrains.rider.projectView.indexing.contentModel.isInContentModel
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.idea.editor
import com.jetbrains.rider.util.idea.project

import java.awt.Color
import java.io.File
import java.lang.reflect.Type

/**
 * Returns the ids of this node and all its descendants, including this node itself. Because they
 * are gathered in a HashSet, the array order is unspecified and repeated ids appear once. Both
 * flags are passed to every getChildren call in the walk.
 */
fun ProjectModelNode.allChildren(withInternalItems: Boolean = true, performExpand: Boolean = true): Array<Int> {
    val set = HashSet<Int>()
    allChildrenInternal(this, withInternalItems, performExpand, set)
    return set.toTypedArray()
}

/**
 * Depth-first recursion: the node's id is added before its children are visited, so stack depth
 * grows with tree depth.
 */
private fun allChildrenInternal(node: ProjectModelNode, withInternalItems: Boolean = true, performExpand: Boolean, set: HashSet<Int>) {
    set.add(node.id)
    for (child in node.getChildren(withInternalItems, performExpand)) {
        allChildrenInternal(child, withInternalItems, performExpand, set)
    }
}

@Suppress("unused")
val ProjectModelNode.sortedChildren: List<ProjectModelNode>
    get() {
        // Both names are lowercased before comparing, so "b" and "B" tie. sortedWith is stable, so
        // tied children keep their getChildren order.
        val comparator = Comparator<ProjectModelNode> { x, y -> x.name.toLowerCase().compareTo(y.name.toLowerCase()) }
        return getChildren().sortedWith(comparator)
    }

/**
 * Siblings are taken from the parent's sortedChildren order, not raw child order. A root node has
 * no parent and gets null.
 */
val ProjectModelNode.prevSibling: ProjectModelNode? get() = findSibling(this) { index -> index - 1 }
val ProjectModelNode.nextSibling: ProjectModelNode? get() = findSibling(this) { index -> index + 1 }

private fun findSibling(node: ProjectModelNode, function: (Int) -> Int): ProjectModelNode? {
    val parent = node.parent ?: return null
    val siblings = parent.sortedChildren
    val index = siblings.indexOf(node)
    val newIndex = function(index)
    // Out-of-range neighbours give null. For example, with three siblings the last one has index
    // 2, next asks for 3, and 3 > 2 returns null.
    if (newIndex < 0 || newIndex > siblings.size - 1) return null
    return siblings[newIndex]
}

/**
 * True for any ancestor, not only the direct parent: it climbs child.parent recursively until it
 * meets this node or the root. A node is never its own parent here.
 */
fun IProjectModelNode.isParentOf(child: IProjectModelNode) : Boolean {
    val parent = child.parent
    if (parent == this) {
        return true
    }

    if (parent == null) {
        return false
    }

    return isParentOf(parent)
}

/**
 * Returns the node itself when it is a project, otherwise the nearest project ancestor. Returns
 * null when the walk reaches the root without finding one, for example for the solution node.
 */
@JvmName("containingProjectOf") fun containingProject(node: IProjectModelNode): ProjectModelNode? = node.containingProject()

fun IProjectModelNode.containingProject(): ProjectModelNode? {
    // "this" is a project?
    if (this is ProjectModelNode && this.isProject) return this
    return this.parent?.containingProject()
}

/**
 * Drops every node that has an ancestor also present in the array and keeps the others in their
 * original order. For example, [A, A/B, C] becomes [A, C]. The hash set makes each ancestor check
 * constant time.
 */
fun Array<out IProjectModelNode>.getRoots(): Array<IProjectModelNode> {
    val parentToRemove : HashSet<IProjectModelNode> = HashSet()
    val nodesSet = this.toHashSet()
    for (node in this) {
        var parent = node.parent
        while (parent != null) {
            if(nodesSet.contains(parent)) {
                parentToRemove.add(node)
                break
            }
            parent = parent.parent
        }
    }
    return this.filter {
        it !in parentToRemove
    }.toTypedArray()
}

@JvmName("isFromSharedProjectOf") fun isFromSharedProject(host: ProjectModelViewHost, id: Int): Boolean = host.isFromSharedProject(id)

fun ProjectModelViewHost.isFromSharedProject(id: Int): Boolean {
    // Shared-project detection rests only on the containing project's file extension. A missing
    // node, project or file gives false.
    val projectFile = this.getItemById(id)?.containingProject()?.virtualFile
    return projectFile?.extension == "shproj"
}

/// <summary>
/// Return the file system children of the <c>IProjectModelNode</c> content root directory. Returns an empty array when there is no content root or it is not a directory
/// </summary>
fun IProjectModelNode.calculateFileSystemChildrenFiles() : Array<VirtualFile> {
    // The return inside apply leaves the whole function, so in unit test mode a content root named
    // "obj" (any case) yields no children.
    val file = this.virtualFileAsContentRoot.apply {
        if (application.isUnitTestMode && this?.name?.equals("obj", ignoreCase = true) == true) return emptyArray()
    }?: return emptyArray()
    // A content root that is a plain file has no file-system children.
    if (!file.isDirectory) return emptyArray()
    return VfsUtil.getChildren(file)
}

fun IProjectModelNode.calculateFileSystemChildren() : Array<VirtualProjectModelNode> {
    return calculateFileSystemChildrenFiles().mapTo(ArrayList()) {
        // Each child file becomes a virtual node whose parent is this node, so the ancestor
        // helpers above work on it.
        VirtualProjectModelNode(this.project, it, this)
    }.toTypedArray()
}

/**
 * The PROJECT_MODEL_NODES value is used first. The editor fallback runs only when that value is
 * empty and takeNodeFromEditor is true, and then yields at most one node, resolved through the
 * editor's project model id.
 */
fun DataContext.getProjectModelNodes(takeNodeFromEditor: Boolean = false) : Array<IProjectModelNode> {
    val data = ProjectModelDataKeys.PROJECT_MODEL_NODES.getData(this) ?: arrayOf()
    if (data.isNotEmpty()) return data

    if (!takeNodeFromEditor) return data

    val editor = editor ?: return arrayOf()
    val id = editor.getProjectModelId()
    val manager: ComponentManager = project ?: return arrayOf()
    val host = manager.getComponent(ProjectModelViewHost::class.java)
        ?: throw IllegalStateException("Component ${ProjectModelViewHost::class.java} not found in container $manager")
    val node = host.getItemById(id) ?: return arrayOf()
    return arrayOf(node)
}

/**
 * Same lookup as the DataContext version, but the editor comes from CommonDataKeys.EDITOR and the
 * project from that editor.
 */
fun DataProvider.getProjectModelNodes(takeNodeFromEditor: Boolean = false) : Array<IProjectModelNode> {
    val data = ProjectModelDataKeys.PROJECT_MODEL_NODES.getData(this) ?: arrayOf()
    if (data.isNotEmpty()) return data

    if (!takeNodeFromEditor) return data

    val editor = CommonDataKeys.EDITOR.getData(this) ?: return arrayOf()
    val id = editor.getProjectModelId()
    val manager: ComponentManager = editor.project ?: return arrayOf()
    val host = manager.getComponent(ProjectModelViewHost::class.java)
        ?: throw IllegalStateException("Component ${ProjectModelViewHost::class.java} not found in container $manager")
    val node = host.getItemById(id) ?: return arrayOf()
    return arrayOf(node)
}

/**
 * Null when no nodes or more than one node are selected.
 */
fun DataContext.getProjectModelNode(takeNodeFromEditor: Boolean = false) = getProjectModelNodes(takeNodeFromEditor).singleOrNull()

/**
 * Keeps only backend nodes and drops virtual file-system nodes; without [allowRoot] the solution node too.
 */
fun DataContext.getBackendProjectModelNodes(takeNodeFromEditor: Boolean = false, allowRoot: Boolean = true) =
    getProjectModelNodes(takeNodeFromEditor).filterIsInstance<ProjectModelNode>().filter { allowRoot || !it.isSolution }.toTypedArray()

fun DataContext.getBackendProjectModelNode(takeNodeFromEditor: Boolean = false) = getBackendProjectModelNodes(takeNodeFromEditor).singleOrNull()

/**
 * Never uses the editor fallback, because the default flag is false.
 */
fun DataContext.getVirtualProjectModelNodes() = getProjectModelNodes().filterIsInstance<VirtualProjectModelNode>().toTypedArray()
/**
 * Null when no node, or more than one node, maps to this directory's virtual file.
 */
fun PsiDirectory.findProjectModelNode() = ProjectModelViewHost.getInstance(project).getItemsByVirtualFile(this.virtualFile).singleOrNull()


/**
 * Resolves the directory (or file) that acts as the node's content root. A solution maps to its
 * file's parent directory. Project files, project folders and solution folders map to their own
 * file. A directory-based project maps to its file, any other project to baseDirectory when that
 * is set, else to the project file's parent. Other descriptors give null.
 */
val IProjectModelNode.virtualFileAsContentRoot: VirtualFile? get() {
    return this.visit(object : IProjectModelNode.Visitor<VirtualFile?> {
        override fun projectModelNode(node: ProjectModelNode): VirtualFile? {
            val file = node.virtualFile ?: return null
            if (node.isSolution) return file.parent
            if (node.isProjectFile) return file
            if (node.isProjectFolder) return file
            if (node.isSolutionFolder) return file
            return when (val descriptor = node.descriptor) {
                is RdProjectDescriptor -> when {
                    descriptor.directoryBased -> file
                    else -> {
                        val baseDirectory = descriptor.baseDirectory
                        // The lookup uses refresh=false, so a base directory not yet known to the
                        // VFS gives null rather than triggering a refresh.
                        if (baseDirectory != null) VfsUtil.findFileByIoFile(File(baseDirectory), false) else file.parent
                    }
                }
                is RdUnloadProjectDescriptor -> when {
                    descriptor.directoryBased -> file
                    else -> file.parent
                }
                else ->  null
            }
        }

        // Virtual nodes already wrap a file-system entry and return it directly.
        override fun virtualProjectModelNode(node: VirtualProjectModelNode): VirtualFile? = node.virtualFile
    })
}

/**
 * Returns a directory: the content root itself when it is one, otherwise its parent. A project
 * file node therefore resolves to its containing folder.
 */
val IProjectModelNode.virtualFileAsParent: VirtualFile? get() {
    val file = this.virtualFileAsContentRoot
    return when {
        file == null -> null
        file.isDirectory -> file
        else -> file.parent
    }
}

/**
 * Lists the files whose changes concern this node. The solution and non-directory-based projects
 * also include the parent directory, because their content root is that directory. Descriptors not
 * handled here give an empty array.
 */
val ProjectModelNode.affectedVirtualFiles: Array<VirtualFile> get() {
    val file = this.virtualFile ?: return arrayOf()

    return when {
        isSolution -> arrayOf(file, file.parent)
        isProjectFile -> arrayOf(file)
        isProjectFolder -> arrayOf(file)
        isSolutionFolder -> arrayOf(file)
        else -> when (val descriptor = this.descriptor) {
            is RdProjectDescriptor -> when {
                descriptor.directoryBased -> arrayOf(file)
                else -> arrayOf(file, file.parent)
            }
            is RdUnloadProjectDescriptor -> when {
                descriptor.directoryBased -> arrayOf(file)
                else -> arrayOf(file, file.parent)
            }
            else -> arrayOf()
        }
    }
}

/**
 * Adds the files from affectedVirtualFiles into the shared set. The checks are independent, so a
 * node can add through more than one branch, and the set removes duplicates. Recursion goes only
 * into the children of project-file nodes.
 */
fun ProjectModelNode.fillAffectedVirtualFilesRecursive(set: HashSet<VirtualFile>, withInternalItems: Boolean) {
    val file = this.virtualFile ?: return

    if (isSolution) {
        set.add(file)
        set.add(file.parent)
    }

    if (isProjectFolder) set.add(file)
    if (isSolutionFolder) set.add(file)

    if (isProjectFile) {
        set.add(file)
        // performExpand is false, so only children that are already available are walked.
        getChildren(withInternalItems, false).forEach {
            it.fillAffectedVirtualFilesRecursive(set, withInternalItems)
        }
    }

    when (val descriptor = this.descriptor) {
        is RdProjectDescriptor -> {
            set.add(file)
            if (!descriptor.directoryBased) set.add(file.parent)
        }
        is RdUnloadProjectDescriptor -> {
            set.add(file)
            if (!descriptor.directoryBased) set.add(file.parent)
        }
    }
}

/**
 * Resolves a single path segment: "." is this file, ".." is the parent (null at the root), and
 * anything else is a direct child looked up by name, or null. The validity check fires only when
 * JVM assertions are enabled.
 */
fun VirtualFile.navigateChild(name: String): VirtualFile? {
    assert(isValid)
    return when (name) {
        "." -> this
        ".." -> parent
        else -> findChild(name)
    }
}


/**
 * When isInProjectModel is null, inclusion is computed from the FilePathIndex. An included file
 * keeps its renderer background unless that equals the "Non-Project Files" scope colour, in which
 * case it gets no colour. A file that is not included gets "Rose" when the content model does not
 * report Include, otherwise the non-project colour.
 */
fun VirtualFile.getScopeColor(project: Project, isInProjectModel: Boolean?): Color? {
    val manager = FileColorManager.getInstance(project)

    val scopeColor = manager.getRendererBackground(this)
    val included = isInProjectModel ?: this.isIncludedInContentModel(project)

    if (included)
        return if (scopeColor == manager.getScopeColor("Non-Project Files")) null else scopeColor

    val index = FilePathIndex.getInstance(project)
    return if (index.isInContentModel(this) != ContentModelExistence.Include) manager.getColor("Rose") else manager.getScopeColor("Non-Project Files")
}

private fun VirtualFile.isIncludedInContentModel(project: Project): Boolean {
    val index = FilePathIndex.getInstance(project)
    // A file with no index entry counts as not included.
    return index[this]?.isIncludeType() ?: false
}

/**
 * Starts the recursive dump at depth 0, with no indentation.
 */
fun ProjectModelNode.dump(writer: StringBuilder, mode: DumpMode = DumpMode.Default) = dumpNode(this, writer, 0, mode)

fun ProjectModelNode.dump(mode: DumpMode = DumpMode.Default) : String = buildString { dump(this, mode) }

@Suppress("SameParameterValue")
private fun dumpNode(node: ProjectModelNode, writer: StringBuilder, depth: Int, mode: DumpMode) {
    writer.append("  ".repeat(depth))
    val children = node.sortedChildren

    if (node.hasChildren()) {
        if (children.isEmpty())
            writer.append("+")
        else
            writer.append("-")
    }

    if (mode == DumpMode.WithId)
        writer.append(node.id).append(" ")

    writer.append(node.name).appendln()

    for (child in children)
        dumpNode(child, writer, depth + 1, mode)
}

/**
 * Project files and folders carry their own flag. Dependency folders count as internal when
 * Hidden, and web-reference descriptors count as internal for every type except Reference.
 */
val RdProjectModelItemDescriptor.isInternal: Boolean
    get() = when(this) {
        is RdProjectFileDescriptor -> this.isInternal
        is RdProjectFolderDescriptor -> this.isInternal
        is RdDependencyFolderDescriptor -> type == RdDependencyFolderDescriptorType.Hidden
        is RdWebReferenceDescriptor -> type != RdWebReferenceDescriptorType.Reference
        else -> false
    }

/**
 * Builds the tree label: the name plus a state suffix. For example, a Ready solution "App" with 1
 * project gives "App (1 project)", and with 3 projects gives "App (3 projects)". A solution named
 * SOLUTION_NAME is shown bare in every state.
 */
val RdProjectModelItemDescriptor.presentableName: String
    get() = when(this) {
            is RdSolutionDescriptor -> {
                when {
                    this.name == ProjectModelViewHost.SOLUTION_NAME -> this.name
                    else -> {
                        val finishedName = "${this.name} (${this.projectsCount} ${StringUtil.pluralize("project", this.projectsCount)})"
                        when (this.state) {
                            RdSolutionState.Loading -> "${this.name} (loading...)"
                            RdSolutionState.Sync -> "${this.name} (synchronizing...)"
                            RdSolutionState.Ready -> finishedName
                            RdSolutionState.ReadyWithErrors -> "${this.name} (load failed)"
                            RdSolutionState.ReadyWithWarnings -> finishedName
                        }
                    }
                }
            }
            is RdProjectDescriptor -> {
                // A non-null subcaption is appended after " - ", for example "Web - net6.0".
                val text = when (this.subcaption) {
                    null -> this.name
                    else -> "${this.name} - ${this.subcaption}"
                }
                // "(not built)" appears only in the error, warning and ready states. The transient
                // states build on text without it.
                val finishedName = when (this.excludedFromBuild) {
                    true -> "$text (not built)"
                    else -> text
                }
                when (this.state) {
                    RdProjectState.Loading -> "$text (loading...)"
                    RdProjectState.Unloading -> "$text (unloading...)"
                    RdProjectState.Sync -> "$text (synchronizing...)"
                    RdProjectState.RestoringPackages -> "$text (restoring packages...)"
                    RdProjectState.WithMissingPackages -> "$text (has missing packages)"
                    RdProjectState.WithInvalidConfiguration -> "$text (invalid configuration)"
                    RdProjectState.WithErrors -> finishedName
                    RdProjectState.WithWarnings -> finishedName
                    RdProjectState.Ready -> finishedName
                }
            }
            is RdUnloadProjectDescriptor -> when (this.state) {
                RdUnloadProjectState.LoadFailed -> "${this.name} (load failed)"
                RdUnloadProjectState.Unloaded -> "${this.name} (unloaded)"
                RdUnloadProjectState.Reloading -> "${this.name} (reloading...)"
            }
            else -> this.name
        }

/**
 * Fully qualified runtime class name of the descriptor.
 */
fun RdProjectModelItemDescriptor.typeName(): String = this.javaClass.name

/**
 * Reads a value from a project file's userData, stored as "key=value" pairs separated by ";". For
 * example, "a=1;b=2" with name "b" gives "2". When a key repeats, associate keeps the last value.
 * Other descriptors, and a missing userData, give null.
 */
fun RdProjectModelItemDescriptor.getUserData(name: String): String?{
    if(this is RdProjectFileDescriptor)
        return this.userData?.split(";")?.associate { val parts = it.split("="); parts[0] to parts.getOrNull(1) }
            ?.get(name)
    return null
}

/**
 * Orders nodes by sort key first, then by descriptor kind, then by case-insensitive name. Each
 * step applies only when the previous ones tie.
 */
fun compareNodes(x: ProjectModelNode, y: ProjectModelNode) : Int {
    val d1 = x.descriptor
    val d2 = y.descriptor

    val sortingKeyResult = compareSortKeys(x, y)
    if (sortingKeyResult != 0) return sortingKeyResult

    val typeResult = compareDescriptorTypes(d1, d2)
    if (typeResult != 0) return typeResult

    return x.name.compareTo(y.name, ignoreCase = true)
}

/**
 * Only file and folder descriptors supply a sort key; every other kind counts as 0. If either
 * side's key is null the result is 0, so the later criteria decide. For example, a file with key 1
 * against a solution folder compares 1 with 0 and gives a positive result.
 */
private fun compareSortKeys(node1: ProjectModelNode, node2: ProjectModelNode): Int {
    val sortKey1 = when (val descriptor = node1.descriptor) {
        is RdProjectFileDescriptor -> descriptor.sortKey
        is RdProjectFolderDescriptor -> descriptor.sortKey
        else -> 0
    } ?: return 0

    val sortKey2 = when (val descriptor = node2.descriptor) {
        is RdProjectFileDescriptor -> descriptor.sortKey
        is RdProjectFolderDescriptor -> descriptor.sortKey
        else -> 0
    } ?: return 0

    return sortKey1.compareTo(sortKey2)
}

/**
 * Two descriptors of the same kind (dependency folder, dependency or web reference) are ordered by
 * the natural order of their type values. Otherwise a fixed rank puts dependency folders, then
 * dependencies, then solution folders, then project folders first.
 */
private fun compareDescriptorTypes(d1: RdProjectModelItemDescriptor, d2: RdProjectModelItemDescriptor): Int {
    val dependencyFolderResult = when {
        d1 is RdDependencyFolderDescriptor && d2 is RdDependencyFolderDescriptor -> {
            d1.type.compareTo(d2.type)
        }
        else -> null
    }
    if (dependencyFolderResult != null) return dependencyFolderResult

    val dependencyResult = when {
        d1 is RdDependencyDescriptor && d2 is RdDependencyDescriptor -> {
            d1.type.compareTo(d2.type)
        }
        else -> null
    }
    if (dependencyResult != null) return dependencyResult

    val webRefResult = when {
        d1 is RdWebReferenceDescriptor && d2 is RdWebReferenceDescriptor -> {
            d1.type.compareTo(d2.type)
        }
        else -> null
    }
    if (webRefResult != null) return webRefResult

    return compareByTypeOrder(d1, d2, arrayOf(
        RdDependencyFolderDescriptor::class.java,
        RdDependencyDescriptor::class.java,
        RdSolutionFolderDescriptor::class.java,
        RdProjectFolderDescriptor::class.java
    ))
}

/**
 * Walks the list in order. The first type that matches exactly one of the two descriptors decides
 * the result: -1 when only d1 matches, 1 when only d2 matches. Matching is by exact class
 * equality, so subclasses never match. Two descriptors of the same listed class, or two unlisted
 * classes, give 0.
 */
private fun compareByTypeOrder(d1: RdProjectModelItemDescriptor, d2: RdProjectModelItemDescriptor,
                               orderedTypes: Array<Type>
): Int {
    for (type in orderedTypes) {
        val is1 = d1::class.java == type
        val is2 = d2::class.java == type

        if (is1 && !is2) return -1
        if (is2 && !is1) return 1
    }
    return 0
}

/**
 * Node kind predicates, each based only on the runtime class of the descriptor and, where checked,
 * its type field.
 */
val ProjectModelNode.isSolution: Boolean
    get() = descriptor is RdSolutionDescriptor
val ProjectModelNode.isSolutionFolder: Boolean
    get() = descriptor is RdSolutionFolderDescriptor
val ProjectModelNode.isProject: Boolean
    get() = descriptor is RdProjectDescriptor
val ProjectModelNode.isUnloadedProject: Boolean
    get() = descriptor is RdUnloadProjectDescriptor
val ProjectModelNode.isProjectFile: Boolean
    get() = descriptor is RdProjectFileDescriptor
val ProjectModelNode.isProjectFolder: Boolean
    get() = descriptor is RdProjectFolderDescriptor
val ProjectModelNode.isProjectReference: Boolean
    get() = descriptor is RdProjectReferenceDescriptor
val ProjectModelNode.isAssemblyReference: Boolean
    get() = descriptor is RdAssemblyReferenceDescriptor
val ProjectModelNode.isReference: Boolean
    get() = isProjectReference || isAssemblyReference
val ProjectModelNode.isWebReference: Boolean
    get() = descriptor is RdWebReferenceDescriptor && (descriptor as RdWebReferenceDescriptor).type == RdWebReferenceDescriptorType.Reference
val ProjectModelNode.isWebReferenceItem: Boolean
    get() = descriptor is RdWebReferenceDescriptor && (descriptor as RdWebReferenceDescriptor).type != RdWebReferenceDescriptorType.Reference
val ProjectModelNode.isUnresolvedReference: Boolean
    get() = descriptor is RdUnresolvedReferenceDescriptor
val ProjectModelNode.isAnalyzerReference: Boolean
    get() = descriptor is RdAnalyzerReferenceDescriptor
val ProjectModelNode.isDependency: Boolean
    get() = descriptor is RdDependencyDescriptor
val ProjectModelNode.isDependencyReference: Boolean
    get() = descriptor is RdDependencyDescriptor && (descriptor as RdDependencyDescriptor).type == RdDependencyType.Reference
val ProjectModelNode.isDependencyProjectReference: Boolean
    get() = descriptor is RdDependencyDescriptor && (descriptor as RdDependencyDescriptor).type == RdDependencyType.Project
val ProjectModelNode.isDependencyFolder: Boolean
    get() = descriptor is RdDependencyFolderDescriptor
val ProjectModelNode.isReferenceFolder: Boolean
    get() = descriptor is RdDependencyFolderDescriptor && (descriptor as RdDependencyFolderDescriptor).type == RdDependencyFolderDescriptorType.Reference
val ProjectModelNode.isWebReferenceFolder: Boolean
    get() = descriptor is RdDependencyFolderDescriptor && (descriptor as RdDependencyFolderDescriptor).type == RdDependencyFolderDescriptorType.WebReference
val ProjectModelNode.isFrameworkFolder: Boolean
    get() = descriptor is RdDependencyFolderDescriptor && (descriptor as RdDependencyFolderDescriptor).type == RdDependencyFolderDescriptorType.Framework
val ProjectModelNode.isAssembliesFolder: Boolean
    get() = descriptor is RdDependencyFolderDescriptor && (descriptor as RdDependencyFolderDescriptor).type == RdDependencyFolderDescriptorType.Assemblies
val ProjectModelNode.isProjectsFolder: Boolean
    get() = descriptor is RdDependencyFolderDescriptor && (descriptor as RdDependencyFolderDescriptor).type == RdDependencyFolderDescriptorType.Projects
val ProjectModelNode.isSDKFolder: Boolean
    get() = descriptor is RdDependencyFolderDescriptor && (descriptor as RdDependencyFolderDescriptor).type == RdDependencyFolderDescriptorType.SDK
/**
 * A file or folder counts as linked when its location is an RdCustomLocation.
 */
val ProjectModelNode.isLinkedProjectFile: Boolean
    get() = isProjectFile && hasCustomLocation(this)
val ProjectModelNode.isLinkedProjectFolder: Boolean
    get() = isProjectFolder && hasCustomLocation(this)

private fun hasCustomLocation(node: ProjectModelNode) =
    when (node.location) {
        is RdCustomLocation -> true
        else -> false
    }

// Function forms of the predicates above, for the callers that invoke them.
@JvmName("isSolutionFn") fun ProjectModelNode.isSolution() = isSolution
@JvmName("isSolutionFolderFn") fun ProjectModelNode.isSolutionFolder() = isSolutionFolder
@JvmName("isProjectFn") fun ProjectModelNode.isProject() = isProject
@JvmName("isUnloadedProjectFn") fun ProjectModelNode.isUnloadedProject() = isUnloadedProject
@JvmName("isProjectFileFn") fun ProjectModelNode.isProjectFile() = isProjectFile
@JvmName("isProjectFolderFn") fun ProjectModelNode.isProjectFolder() = isProjectFolder
@JvmName("isReferenceFn") fun ProjectModelNode.isReference() = isReference
@JvmName("isWebReferenceFn") fun ProjectModelNode.isWebReference() = isWebReference
@JvmName("isUnresolvedReferenceFn") fun ProjectModelNode.isUnresolvedReference() = isUnresolvedReference
@JvmName("isAnalyzerReferenceFn") fun ProjectModelNode.isAnalyzerReference() = isAnalyzerReference
@JvmName("isDependencyFn") fun ProjectModelNode.isDependency() = isDependency
@JvmName("isDependencyReferenceFn") fun ProjectModelNode.isDependencyReference() = isDependencyReference
@JvmName("isDependencyFolderFn") fun ProjectModelNode.isDependencyFolder() = isDependencyFolder
@JvmName("isReferenceFolderFn") fun ProjectModelNode.isReferenceFolder() = isReferenceFolder
@JvmName("isWebReferenceFolderFn") fun ProjectModelNode.isWebReferenceFolder() = isWebReferenceFolder
@JvmName("isFrameworkFolderFn") fun ProjectModelNode.isFrameworkFolder() = isFrameworkFolder
@JvmName("isSDKFolderFn") fun ProjectModelNode.isSDKFolder() = isSDKFolder

// Plain forms that take the node as an argument.
@JvmName("isSolutionOf") fun isSolution(node: ProjectModelNode) = node.isSolution
@JvmName("isSolutionFolderOf") fun isSolutionFolder(node: ProjectModelNode) = node.isSolutionFolder
@JvmName("isProjectOf") fun isProject(node: ProjectModelNode) = node.isProject
@JvmName("isUnloadedProjectOf") fun isUnloadedProject(node: ProjectModelNode) = node.isUnloadedProject
@JvmName("isProjectFileOf") fun isProjectFile(node: ProjectModelNode) = node.isProjectFile
@JvmName("isProjectFolderOf") fun isProjectFolder(node: ProjectModelNode) = node.isProjectFolder
@JvmName("isProjectReferenceOf") fun isProjectReference(node: ProjectModelNode) = node.isProjectReference
@JvmName("isAssemblyReferenceOf") fun isAssemblyReference(node: ProjectModelNode) = node.isAssemblyReference
@JvmName("virtualFileAsContentRootOf") fun getVirtualFileAsContentRoot(node: IProjectModelNode) = node.virtualFileAsContentRoot
@JvmName("virtualFileAsContentRootFn") fun IProjectModelNode.getVirtualFileAsContentRoot() = virtualFileAsContentRoot
@JvmName("scopeColorOf") fun getScopeColor(file: VirtualFile, project: Project, isInProjectModel: Boolean?) = file.getScopeColor(project, isInProjectModel)
@JvmName("projectModelNodesOf") fun getProjectModelNodes(dataProvider: DataProvider, takeNodeFromEditor: Boolean) = dataProvider.getProjectModelNodes(takeNodeFromEditor)
@JvmName("projectModelNodesOfContext") fun getProjectModelNodes(dataContext: DataContext, takeNodeFromEditor: Boolean = false) = dataContext.getProjectModelNodes(takeNodeFromEditor)
@JvmName("affectedVirtualFilesOf") fun getAffectedVirtualFiles(node: ProjectModelNode) = node.affectedVirtualFiles
@JvmName("fillAffectedVirtualFilesRecursiveOf") fun fillAffectedVirtualFilesRecursive(node: ProjectModelNode, set: HashSet<VirtualFile>, withInternalItems: Boolean) = node.fillAffectedVirtualFilesRecursive(set, withInternalItems)
@JvmName("fileSystemChildrenOf") fun calculateFileSystemChildren(node: IProjectModelNode) = node.calculateFileSystemChildren()
@get:JvmName("rootsOf") val Array<out IProjectModelNode>.roots: Array<IProjectModelNode> get() = getRoots()
@JvmName("virtualFileAsParentOf") fun getVirtualFileAsParent(node: IProjectModelNode) = node.virtualFileAsParent
@JvmName("virtualProjectModelNodesOf") fun getVirtualProjectModelNodes(context: DataContext) = context.getVirtualProjectModelNodes()
@JvmName("backendProjectModelNodesOf") fun getBackendProjectModelNodes(context: DataContext, takeNodeFromEditor: Boolean) = context.getBackendProjectModelNodes(takeNodeFromEditor)
@JvmName("virtualFileAsParentFn") fun IProjectModelNode.getVirtualFileAsParent() = virtualFileAsParent
