/*
 * Builds a Swing tree with the analysis model as root, files under it, error entries under each
 * file and, when frameworks are shown, framework entries under each error. File nodes are created
 * from rdModel.fileErrors, one per fileId, and each enabled (context, file) entry is added to its
 * node as a context. Files sit in two name-sorted lists, all files and non-ignored files, and
 * ignoredVisible picks which one the tree shows. Every change goes through the add, remove and
 * fire methods, which emit tree events whose indices match what getChild returns.
 */
package com.jetbrains.rider.solutionAnalysis.ui

import com.intellij.util.containers.HashMap
import com.intellij.util.containers.SortedList
import com.intellij.util.ui.tree.AbstractTreeModel
import com.jetbrains.rider.model.SolutionAnalysisModel
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.LifetimeDefinition
import com.jetbrains.rider.util.reactive.IProperty
import javax.swing.tree.TreePath
import kotlin.math.min

class SWEATreeModel(val rdModel : SolutionAnalysisModel,
                    lifetime: Lifetime,
                    val ignoredVisible: IProperty<Boolean>,
                    val myShowFrameworksProperty: IProperty<Boolean>,
                    getFrameworkFilterProperty: (String) -> IProperty<Boolean>) : AbstractTreeModel() {
    /**
     * Sorted by fileName, so a child's index depends on the names already present; both lists hold
     * the same TreeFileModel instances.
     */
    internal val mySortedFiles = SortedList<TreeFileModel> { a, b ->
        a.fileName.compareTo(b.fileName)
    }

    /**
     * Holds only files whose isFileIgnored is false, so it is always a subset of mySortedFiles.
     */
    internal val mySortedFilesUnignored = SortedList<TreeFileModel> { a, b ->
        a.fileName.compareTo(b.fileName)
    }

    /**
     * Returns one of the two list instances itself, which lets removeAndNotify and addAndNotify
     * test it with === to decide whether an event is due.
     */
    private val visibleFiles get() = if (ignoredVisible.value) mySortedFiles else mySortedFilesUnignored

    /**
     * Keyed by fileId, so every context of one file shares a single node.
     */
    internal val myFilesById = HashMap<Int, TreeFileModel>()

    /**
     * Keyed by fileId, owns the ignore-state subscription of that file's node.
     */
    private val myFileLifetimes = HashMap<Int, LifetimeDefinition>()


    init {
        // The view gives each fileErrors entry its own lifetime, which ends when that entry is
        // removed.
        rdModel.fileErrors.view(lifetime) { fileLifetime, it ->
            getFrameworkFilterProperty(it.key.context).view(fileLifetime) { lt, newFilterEnabled ->
                if (!newFilterEnabled) return@view
                var currentModel : TreeFileModel? = null
                // drop the file once its last context is gone
                lt.add {
                    // currentModel is set after this handler is registered, so the handler reads
                    // whatever node the entry was attached to.
                    val file = currentModel
                    if (file != null && !file.hasContexts) {
                        myFileLifetimes.remove(it.key.fileId)?.terminate()

                        removeAndNotify(mySortedFiles, file)
                        removeAndNotify(mySortedFilesUnignored, file)
                        myFilesById.remove(it.key.fileId)
                    }
                }

                // The first enabled context of a file creates its node; later contexts reuse it.
                val model = myFilesById.getOrPut(it.key.fileId) {
                    val treeFileModel = TreeFileModel(it.key.fileId, it.value.fileName, it.value.icon, this, lifetime)
                    // Owns the ignore-state subscription of the new node and ends it when the
                    // file is dropped.
                    val fileEntryLifetimeDef = Lifetime.create(lifetime)
                    myFileLifetimes[it.key.fileId] = fileEntryLifetimeDef
                    addAndNotify(mySortedFiles, treeFileModel)
                    // Each ignore-state change moves the node into or out of the unignored list,
                    // with events only if that list is visible.
                    treeFileModel.isFileIgnored.advise(fileEntryLifetimeDef.lifetime) { isIgnored ->
                        if (isIgnored) {
                            removeAndNotify(mySortedFilesUnignored, treeFileModel)
                        } else addAndNotify(mySortedFilesUnignored, treeFileModel)
                        // Also repaints the file's row, if it is shown, so it reflects its ignored
                        // state.
                        fireFileChange(treeFileModel)
                    }
                    treeFileModel
                }
                currentModel = model
                model.addNewContext(it.key.context, it.value, lt)
            }

        }

        // Any callback during the advise call itself is skipped; only later toggles emit events.
        var firstChange = false
        ignoredVisible.advise(lifetime) {
            if (!firstChange) return@advise
            // The ignored files are exactly what separates the two lists, so their positions in
            // the full list are the rows that appear or vanish. Example: A, B (ignored), C gives
            // indexes [1].
            val indexes = mySortedFiles.indices.filter { index ->
                mySortedFiles[index].isFileIgnored.value
            }
            val changedFiles = indexes.map { mySortedFiles[it] }.toTypedArray()
            if (it) treeNodesInserted(TreePath(rdModel), indexes.toIntArray(), changedFiles)
            else treeNodesRemoved(TreePath(rdModel), indexes.toIntArray(), changedFiles)
            // Afterwards every row of the newly visible list is reported as changed.
            treeNodesChanged(TreePath(rdModel), visibleFiles.indices.toList().toIntArray(), visibleFiles.toTypedArray())
        }
        firstChange = true
    }

    internal fun<T> removeAndNotify(list: SortedList<T>, obj: T) {
        // The index is taken before removal, so the event names the row's former position; an
        // absent object is ignored, so a second removal is a no-op.
        val indexOfRemoved = list.indexOf(obj)
        if (indexOfRemoved < 0) return
        list.removeAt(indexOfRemoved)
        if (visibleFiles === list)
            treeNodesRemoved(TreePath(rdModel), intArrayOf(indexOfRemoved), arrayOf<Any?>(obj))
    }

    internal fun<T> addAndNotify(list: SortedList<T>, obj: T) {
        list.add(obj)
        if (visibleFiles === list)
            // The index is read after insertion, where the sorted list placed the object. Example:
            // adding B to [A, C] reports index 1.
            treeNodesInserted(TreePath(rdModel), intArrayOf(list.indexOf(obj)), arrayOf<Any?>(obj))
    }

    /**
     * Callers pass the state from before the change; the new children are read from
     * node.mergedChildren.
     */
    internal fun fireErrorListChange(node: TreeFileModel,
                                     oldCount: Int,
                                     newCount: Int,
                                     oldElements: List<TreeErrorModel>,
                                     oldFrameworkCounts: Map<TreeErrorModel, Int>) {

        val newChildren = node.mergedChildren
        if (myShowFrameworksProperty.value) {
            val oldSet = oldElements.toSet()
            val newSet = newChildren.toSet()
            // Old indices for deletions, new indices for insertions. Example: old [e1, e2, e3],
            // new [e1, e3, e4] removes index 1 and inserts index 2.
            val indicesToDelete = oldElements.indices.filter { !newSet.contains(oldElements[it]) }
            val indicesToInsert = newChildren.indices.filter { !oldSet.contains(newChildren[it]) }

            // first delete everything, then insert
            treeNodesRemoved(TreePath(arrayOf(rdModel,node)), indicesToDelete.toIntArray(),
                    indicesToDelete.map { oldElements[it] }.toTypedArray())
            treeNodesInserted(TreePath(arrayOf(rdModel,node)), indicesToInsert.toIntArray(),
                    indicesToInsert.map { newChildren[it] }.toTypedArray())

            for (treeErrorModel in newChildren) {
                val newCountPerFramework = treeErrorModel.currentChildren.size
                // An error node with no old count uses its new count, so it gets only change
                // events. Example: old 3, new 5 changes 0..2 and inserts 3 and 4.
                val oldCountPerFramework = oldFrameworkCounts[treeErrorModel] ?: newCountPerFramework
                val diff = min(oldCountPerFramework, newCountPerFramework)
                treeNodesChanged(TreePath(arrayOf(rdModel,node, treeErrorModel)),
                        (0 until diff).toList().toIntArray(), treeErrorModel.currentChildren.subList(0, diff).toTypedArray())

                if (oldCountPerFramework < newCountPerFramework)
                    treeNodesInserted(TreePath(arrayOf(rdModel,node, treeErrorModel)), (diff until newCountPerFramework).toList().toIntArray(),
                            treeErrorModel.currentChildren.subList(diff, newCountPerFramework).toTypedArray())
                else if (oldCountPerFramework > newCountPerFramework)
                    // Reports the trailing rows removed, without passing the removed framework
                    // nodes.
                    treeNodesRemoved(TreePath(arrayOf(rdModel,node, treeErrorModel)), (diff until oldCountPerFramework).toList().toIntArray(),
                            arrayOf())
            }
        }
        else {
            // Without frameworks the comparison is positional. Example: old 2, new 5 changes rows
            // 0 and 1, then inserts 2, 3 and 4.
            val diff = min(oldCount, newCount)
            if (diff > 0) treeNodesChanged(TreePath(arrayOf(rdModel,node)),
                    (0 until diff).toList().toIntArray(), newChildren.toTypedArray())
            if (oldCount < newCount)
                treeNodesInserted(TreePath(arrayOf(rdModel,node)), (diff until newCount).toList().toIntArray(),
                        newChildren.subList(diff, newCount).toTypedArray())
            else
                treeNodesRemoved(TreePath(arrayOf(rdModel,node)), (diff until oldCount).toList().toIntArray(),
                        oldElements.subList(diff, oldCount).toTypedArray())
        }
    }

    internal fun fireFileChange(node: TreeFileModel) {
        val indexOf = visibleFiles.indexOf(node)
        if (indexOf >= 0)
            treeNodesChanged(TreePath(rdModel), intArrayOf(indexOf), arrayOf(node))
    }

    /**
     * Each depth has its own node type, and the type of the parent picks the list to index.
     */
    override fun getChild(parent: Any?, index: Int): Any? {
        return when (parent) {
            is SolutionAnalysisModel -> visibleFiles[index]
            is TreeFileModel -> parent.mergedChildren[index]
            is TreeErrorModel -> parent.currentChildren[index]
            else -> null
        }
    }

    override fun getRoot(): Any {
        return rdModel
    }

    override fun isLeaf(node: Any?): Boolean {
        // Error nodes are leaves only while frameworks are hidden; strings and framework nodes are
        // always leaves.
        return node is TreeErrorModel && !myShowFrameworksProperty.value || node is String || node is TreeFrameworkModel
    }

    /**
     * Error nodes report no children while frameworks are hidden, matching isLeaf.
     */
    override fun getChildCount(parent: Any?): Int {
        return when (parent) {
            is SolutionAnalysisModel -> visibleFiles.size
            is TreeFileModel -> parent.mergedChildren.size
            is TreeErrorModel -> if (myShowFrameworksProperty.value) parent.currentChildren.size else 0
            else -> 0
        }
    }

    /**
     * The model is read-only, so edits from the tree are dropped.
     */
    override fun valueForPathChanged(path: TreePath?, newValue: Any?) = Unit

    /**
     * An unknown parent type yields -1, the same as an absent child.
     */
    override fun getIndexOfChild(parent: Any?, child: Any?): Int {
        return when(parent) {
            is SolutionAnalysisModel -> visibleFiles.indexOf(child)
            is TreeFileModel -> parent.mergedChildren.indexOf(child)
            is TreeErrorModel -> parent.currentChildren.indexOf(child)
            else -> -1
        }
    }

    /**
     * Framework rows sit under the path root, file, error; the caller supplies their indices and
     * nodes.
     */
    fun fireFrameworksAdded(file: TreeFileModel, child: TreeErrorModel, indices: IntArray, nodes: Array<TreeFrameworkModel>) {
        treeNodesInserted(TreePath(arrayOf(rdModel, file, child)), indices, nodes)
    }

    fun fireFrameworksRemoved(file: TreeFileModel, child: TreeErrorModel, indices: IntArray, nodes: Array<TreeFrameworkModel>) {
        treeNodesRemoved(TreePath(arrayOf(rdModel, file, child)), indices, nodes)
    }
}
