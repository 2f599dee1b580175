package com.jetbrains.rider.projectView.nodes

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.model.RdCustomLocation
import com.jetbrains.rider.model.RdNameLocation
import com.jetbrains.rider.model.RdProjectDescriptor
import com.jetbrains.rider.model.RdProjectModelItemDescriptor
import com.jetbrains.rider.model.RdProjectState
import com.jetbrains.rider.model.RdSolutionDescriptor
import com.jetbrains.rider.model.RdSolutionState
import com.jetbrains.rider.model.RdProjectModelItemLocation
import com.jetbrains.rider.model.projectModelView
import com.jetbrains.rider.projectView.hasSolution
import com.jetbrains.rider.projectView.solution
import java.io.File
import javax.swing.Icon

/**
 * A backend project model item: its descriptor and parent as the backend last sent them, and the
 * children attached under it. The file is found from the location: a custom location is a path, a
 * name location is the name inside the parent's folder.
 */
class ProjectModelNode(override val project: Project, val key: ProjectModelNodeKey,
                       descriptor: RdProjectModelItemDescriptor, parent: ProjectModelNode?) : IProjectModelNode {

    /** What an update changes: the descriptor and parent before it. */
    class Change(val oldDescriptor: RdProjectModelItemDescriptor, val oldParent: ProjectModelNode?)

    var descriptor: RdProjectModelItemDescriptor = descriptor
        private set
    override var parent: ProjectModelNode? = null
        private set
    private val children = LinkedHashSet<ProjectModelNode>()
    private var detached = false
    private var expandRequested = false
    private var cachedFile: VirtualFile? = null
    private var fileResolved = false

    init { attachTo(parent) }

    val id: Int get() = key.id
    override val name: String get() = descriptor.name
    val location: RdProjectModelItemLocation get() = descriptor.location

    override val virtualFile: VirtualFile?
        get() {
            val file = cachedFile
            if (fileResolved && (file == null || file.isValid)) return file
            cachedFile = path?.let { VfsUtil.findFileByIoFile(File(it), false) }
            fileResolved = cachedFile != null
            return cachedFile
        }

    /** The path on disk, or null for an item without a location. */
    val path: String?
        get() = when (val location = location) {
            is RdCustomLocation -> location.customLocation
            is RdNameLocation -> parent?.virtualFileAsParent?.let { File(it.path, name).path }
            else -> null
        }

    /**
     * The children attached so far, internal ones only when asked. With performExpand the backend is
     * asked once to send this item's children; they arrive through the model view's map.
     */
    fun getChildren(withInternalItems: Boolean = true, performExpand: Boolean = true): List<ProjectModelNode> {
        if (performExpand && !expandRequested && project.hasSolution) {
            expandRequested = true
            project.solution.projectModelView.expand.start(id)
        }
        val list = synchronized(children) { children.toList() }
        return if (withInternalItems) list else list.filter { !it.descriptor.isInternal }
    }

    /** The direct children, or with [allInHierarchy] all descendants; internal ones too unless [visibleOnly]. */
    fun getChildren(allInHierarchy: Boolean, visibleOnly: Boolean, performExpand: Boolean = true): List<ProjectModelNode> {
        val direct = getChildren(!visibleOnly, performExpand)
        return if (!allInHierarchy) direct else direct.flatMap { listOf(it) + it.getChildren(true, visibleOnly, performExpand) }
    }

    fun hasChildren(): Boolean = getChildren().isNotEmpty()

    fun isValid(): Boolean = !detached && !project.isDisposed

    /** Forgets the resolved file, so the next read finds it again after a file-system change. */
    fun refresh() {
        cachedFile = null
        fileResolved = false
    }

    fun makeChange(descriptor: RdProjectModelItemDescriptor, parent: ProjectModelNode?): Change = Change(this.descriptor, this.parent)

    fun updateData(descriptor: RdProjectModelItemDescriptor, parent: ProjectModelNode?) {
        this.descriptor = descriptor
        if (parent != this.parent) {
            this.parent?.let { old -> synchronized(old.children) { old.children.remove(this) } }
            attachTo(parent)
        }
        refresh()
    }

    /** Leaves the parent and marks this node and its subtree as no longer in the tree. */
    fun detach() {
        parent?.let { old -> synchronized(old.children) { old.children.remove(this) } }
        markDetached()
    }

    private fun markDetached() {
        detached = true
        getChildren(true, false).forEach { it.markDetached() }
    }

    private fun attachTo(parent: ProjectModelNode?) {
        this.parent = parent
        parent?.let { synchronized(it.children) { it.children.add(this) } }
    }

    /** Errors the analysis reports on this item itself, and how many items beneath it have some. */
    var errorMark = false
    var errorsBeneath = 0

    fun hasErrors(): Boolean = errorMark || errorsBeneath > 0

    /** True while the backend is still loading the solution or project this item stands for. */
    fun isLoadingNode(): Boolean = when (val d = descriptor) {
        is RdSolutionDescriptor -> d.state == RdSolutionState.Loading
        is RdProjectDescriptor -> d.state == RdProjectState.Loading
        else -> false
    }

    /** True while the backend has not yet been asked for this item's children. */
    fun expandApplicable(): Boolean = !expandRequested

    val icon: Icon? get() = calculateIcon(this, false)
    val presentableName: String get() = descriptor.presentableName
    /** The item's path as a file, or null for an item without a location. */
    val file: File? get() = path?.let { File(it) }

    // Getter forms that callers use beside the properties.
    @JvmName("idOf") fun getId(): Int = id
    @JvmName("descriptorOf") fun getDescriptor(): RdProjectModelItemDescriptor = descriptor
    @JvmName("parentOf") fun getParent(): ProjectModelNode? = parent
    @JvmName("projectOf") fun getProject(): Project = project
    @JvmName("virtualFileOf") fun getVirtualFile(): VirtualFile? = virtualFile
    @JvmName("errorMarkOf") fun getErrorMark(): Boolean = errorMark
    @JvmName("errorsBeneathOf") fun getErrorsBeneath(): Int = errorsBeneath
    @JvmName("presentableNameOf") fun getPresentableName(): String = presentableName
    @JvmName("iconOf") fun getIcon(): Icon? = icon

    override fun <T> visit(visitor: IProjectModelNode.Visitor<T>): T = visitor.projectModelNode(this)

    override fun equals(other: Any?): Boolean = other is ProjectModelNode && other.key == key && other.project == project

    override fun hashCode(): Int = key.hashCode()

    override fun toString(): String = "ProjectModelNode ${key.id} '$name'"
}
