package com.jetbrains.rider.projectView.indexing

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.projectView.indexing.contentModel.ContentModelUserDef
import com.jetbrains.rider.projectView.indexing.structure.FilePathTree
import com.jetbrains.rider.projectView.indexing.structure.FilePathTreeVisitor
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.affectedVirtualFiles
import com.jetbrains.rider.util.idea.LifetimedProjectComponent
import com.jetbrains.rider.util.reactive.Signal
import com.jetbrains.rider.util.reactive.fire
import java.io.File

/** Visits the entries of the file path index. */
interface FilePathIndexVisitor : FilePathTreeVisitor<FilePathIndexEntry>

/**
 * Maps paths to what the solution says of them: the project model items whose files they are, the
 * user's attached and detached folders, the excluded files and the kept markings. Kept in step with
 * the project model view; every change fires [indexUpdated].
 */
class FilePathIndex(project: Project, viewHost: ProjectModelViewHost) : LifetimedProjectComponent(project) {
    companion object {
        fun getInstance(project: Project): FilePathIndex = project.getComponent(FilePathIndex::class.java)
            ?: throw IllegalStateException("Component ${FilePathIndex::class.java} not found in container $project")
    }

    enum class DumpMode { ToPersist, All }

    val indexUpdated = Signal.Void()
    private val tree = FilePathTree(::FilePathIndexEntry)
    private val indexedFiles = HashMap<Int, List<File>>()
    private var excludedFiles: Set<File> = emptySet()
    /** The user's attached and detached folders, once the user store has told the index of them. */
    var userDef: ContentModelUserDef? = null
        private set
    /** The folders the index holds the user's markings of; the user's sets change in place, so they are copied here. */
    private var userMarked: Set<File> = emptySet()

    init {
        viewHost.addSignal.advise(componentLifetime) { indexNode(it) }
        viewHost.updateSignal.advise(componentLifetime) { indexNode(it) }
        viewHost.removeSignal.advise(componentLifetime) { unindexNode(it) }
    }

    fun <T> withTree(action: (FilePathTree<FilePathIndexEntry>) -> T): T = synchronized(tree) { action(tree) }

    operator fun get(file: VirtualFile): FilePathIndexEntry? = get(File(file.path))

    operator fun get(file: File): FilePathIndexEntry? = withTree { it[file] }

    fun isInProjectModel(file: VirtualFile): Boolean = get(file)?.projectModelIds?.isNotEmpty() == true

    fun isExcluded(file: File): Boolean = file in excludedFiles

    fun updateExcludedFiles(files: HashSet<File>) {
        excludedFiles = files
        indexUpdated.fire()
    }

    /** Takes the user's attached and detached folders into the index. */
    fun updateUserDef(def: ContentModelUserDef) {
        withTree { tree ->
            userMarked.forEach { f -> tree[f]?.let { it.userIndexType = UserIndexType.None; tree.removeIfEmpty(it, f) } }
            def.explicitIncludes.forEach { tree.getOrCreate(it).userIndexType = UserIndexType.Include }
            def.explicitExcludes.forEach { tree.getOrCreate(it).userIndexType = UserIndexType.Exclude }
            userMarked = def.explicitIncludes + def.explicitExcludes
        }
        userDef = def
        indexUpdated.fire()
    }

    fun visit(visitor: FilePathIndexVisitor) = withTree { it.visit(visitor) }

    /** One line per entry with its path and markings; names in [skipNames] are left out with their subtrees. */
    fun dump(mode: DumpMode, skipNames: Set<String> = emptySet()): String = buildString {
        visit(object : FilePathIndexVisitor {
            override fun visitEntry(file: File, entry: FilePathIndexEntry, context: Any?): Pair<com.jetbrains.rider.projectView.indexing.structure.VisitResult, Any?> {
                if (file.name in skipNames) return com.jetbrains.rider.projectView.indexing.structure.VisitResult.Stop to null
                val marks = listOfNotNull(
                    entry.autoIndexType.takeIf { it != AutoIndexType.None }?.let { "auto=$it" },
                    entry.userIndexType.takeIf { it != UserIndexType.None && mode == DumpMode.All }?.let { "user=$it" },
                    entry.backendIndexType.takeIf { it != BackendIndexType.None && mode == DumpMode.All }?.let { "backend=$it" },
                    entry.projectModelIds.takeIf { it.isNotEmpty() && mode == DumpMode.All }?.let { "ids=${it.joinToString(",")}" })
                if (marks.isNotEmpty()) append(file.path).append(' ').append(marks.joinToString(" ")).append('\n')
                return com.jetbrains.rider.projectView.indexing.structure.VisitResult.Continue to null
            }
        })
    }

    private fun indexNode(node: ProjectModelNode) {
        val files = node.affectedVirtualFiles.map { File(it.path) }
        withTree { tree ->
            removeIds(tree, node.id)
            files.forEach { tree.getOrCreate(it).addProjectModelId(node.id) }
            indexedFiles[node.id] = files
        }
        indexUpdated.fire()
    }

    private fun unindexNode(node: ProjectModelNode) {
        fun unindexTree(tree: FilePathTree<FilePathIndexEntry>, n: ProjectModelNode) {
            removeIds(tree, n.id)
            n.getChildren(true, false).forEach { unindexTree(tree, it) }
        }
        withTree { unindexTree(it, node) }
        indexUpdated.fire()
    }

    private fun removeIds(tree: FilePathTree<FilePathIndexEntry>, id: Int) {
        for (file in indexedFiles.remove(id).orEmpty()) {
            val entry = tree[file] ?: continue
            entry.removeProjectModelId(id)
            tree.removeIfEmpty(entry, file)
        }
    }
}
