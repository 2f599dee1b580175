/*
 * Holds one analysis error shown under a file node, together with the frameworks (contexts) it was
 * reported in, which become its child nodes. Each addContext call rebuilds both the full child
 * list and a copy filtered of ignored entries from a map keyed by framework name. As a result,
 * children stay sorted by name and each name appears only once. The tree model's ignoredVisible
 * flag decides which of the two lists is current, and notifyIgnoreChanged tells the tree model
 * which children appear or disappear when that flag flips.
 */
package com.jetbrains.rider.solutionAnalysis.ui

import com.jetbrains.rider.model.SolutionAnalysisErrorWithIgnore
import java.util.TreeMap

class TreeErrorModel(var errorModel: SolutionAnalysisErrorWithIgnore,
                     val myFile : TreeFileModel,
                     val treeModel: SWEATreeModel) {

    /**
     * Sorted by framework name, so adding an existing name replaces its error rather than adding a
     * duplicate.
     */
    private val myContextSet = TreeMap<String, SolutionAnalysisErrorWithIgnore>()
    private val myContextList = ArrayList<TreeFrameworkModel>()

    // If ignored errors are not displayed then this list will act as a filter and be applied in display
    private val myVisibleContextList = ArrayList<TreeFrameworkModel>()

    fun addContext(context: String, error: SolutionAnalysisErrorWithIgnore) {
        myContextSet[context] = error
        myContextList.clear()
        myContextList.addAll(myContextSet.map { TreeFrameworkModel(it.key, it.value) })
        myVisibleContextList.clear()
        myVisibleContextList.addAll(myContextList.filterNot { it.error.ignored })
    }

    fun clearContexts() {
        myContextSet.clear()
        myContextList.clear()
        myVisibleContextList.clear()
    }

    @get:JvmName("currentChildrenOf") val currentChildren: List<TreeFrameworkModel> get() = getCurrentChildren()

    fun getCurrentChildren() : List<TreeFrameworkModel> {
        return when (treeModel.ignoredVisible.value) {
            true -> myContextList
            false -> myVisibleContextList
        }
    }

    /**
     * This always returns the list that getCurrentChildren does not.
     */
    fun getNotCurrentChildren() : List<TreeFrameworkModel> {
        return when (treeModel.ignoredVisible.value) {
            true -> myVisibleContextList
            false -> myContextList
        }
    }

    fun getAllChildren() : List<TreeFrameworkModel> {
        return myContextList
    }

    fun notifyIgnoreChanged() {
        val visibleNow = treeModel.ignoredVisible.value
        // These are positions of ignored frameworks in the full list. For example, frameworks [a,
        // b(ignored), c(ignored)] give [1, 2]; these are the children that toggle when ignored
        // entries are shown or hidden.
        val changedIndices = myContextList.withIndex().filter { it.value.error.ignored }.map { it.index }.toIntArray()
        val changedFrameworks = changedIndices.map { myContextList[it] }.toTypedArray()
        // If ignored entries are now shown, they are reported as added; otherwise they are
        // reported as removed.
        if (visibleNow) {
            treeModel.fireFrameworksAdded(myFile, this, changedIndices, changedFrameworks)
        } else {
            treeModel.fireFrameworksRemoved(myFile, this, changedIndices, changedFrameworks)
        }
    }

    /**
     * Identity is the message text plus offset only. The file, tree model and contexts are not
     * compared, and hashCode uses the same two fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as TreeErrorModel

        if (errorModel.text != other.errorModel.text) return false
        if (errorModel.offset != other.errorModel.offset) return false

        return true
    }

    override fun hashCode(): Int {
        return errorModel.text.hashCode() + 31 * errorModel.offset.hashCode()
    }
}
