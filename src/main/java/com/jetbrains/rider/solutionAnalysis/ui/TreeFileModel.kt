/*
 * Collects per-context error lists for one file and keeps a single merged child list sorted by
 * offset. The list is rebuilt whenever a context is added, removed or changes its errors. Each
 * rebuild passes the old and new children to the tree model so it can update the view.
 */
package com.jetbrains.rider.solutionAnalysis.ui

import com.jetbrains.rider.model.Icon
import com.jetbrains.rider.model.SolutionAnalysisErrors
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.Property

/**
 * A file node of the errors-in-solution tree: the errors the backend reports for the file in each of
 * its contexts (frameworks), merged by text and offset, sorted by offset. A file whose errors are
 * all ignored counts as ignored.
 */
class TreeFileModel(val fileId: Int, val fileName: String, val icon: Icon?, val treeModel: SWEATreeModel, lifetime: Lifetime) {
    private val contexts = LinkedHashMap<String, SolutionAnalysisErrors>()

    val isFileIgnored = Property(false)

    var mergedChildren: List<TreeErrorModel> = emptyList()
        private set

    val hasContexts: Boolean get() = contexts.isNotEmpty()
    val errorCount: Int get() = mergedChildren.count { !it.errorModel.isWarning }
    val warningCount: Int get() = mergedChildren.count { it.errorModel.isWarning }

    init {
        // When the file's lifetime ends, all contexts are dropped without a rebuild.
        lifetime.add { contexts.clear() }
    }

    fun addNewContext(context: String, errors: SolutionAnalysisErrors, lt: Lifetime) {
        contexts[context] = errors
        lt.add {
            // The entry is removed only if it still holds these errors, so a later addNewContext
            // for the same context is not undone. The rebuild runs either way.
            if (contexts[context] === errors) contexts.remove(context)
            rebuild()
        }
        errors.errors.advise(lt) { rebuild() }
        rebuild()
    }

    private fun rebuild() {
        val old = mergedChildren
        val oldFrameworkCounts = old.associate { it to it.getCurrentChildren().size }
        // Errors with equal text and offset from different contexts share one node, and the first
        // context's error becomes that node's model.
        val merged = LinkedHashMap<Pair<String, Int>, TreeErrorModel>()
        for ((context, errors) in contexts) {
            // Contexts whose errors have no value yet are skipped.
            for (error in errors.errors.valueOrNull?.errors ?: continue) {
                merged.getOrPut(error.text to error.offset) { TreeErrorModel(error, this, treeModel) }.addContext(context, error)
            }
        }
        mergedChildren = merged.values.sortedBy { it.errorModel.offset }
        // A file with no errors does not count as ignored.
        isFileIgnored.set(mergedChildren.isNotEmpty() && mergedChildren.all { it.errorModel.ignored })
        treeModel.fireErrorListChange(this, old.size, mergedChildren.size, old, oldFrameworkCounts)
    }
}
