/*
 * Keeps the data attached to one node of a file path tree: the project model ids that refer to the
 * path, and four kinds of index marking that all start as None. The id array is never changed in
 * place; every change installs a new array. An entry counts as empty only when it has no ids and
 * every marking is None.
 */
package com.jetbrains.rider.projectView.indexing

import com.jetbrains.rider.projectView.indexing.structure.FilePathTree

class FilePathIndexEntry(id: Int, parentId: Int) : FilePathTree.Entry(id, parentId) {

    /**
     * Stays null until the first id is added, so an entry without ids holds no array of its own;
     * readers go through projectModelIds.
     */
    private var projectModelIdsArray : Array<Int>? = null

    var externalRootType = ExternalRootType.None
    var userIndexType = UserIndexType.None
    var backendIndexType = BackendIndexType.None
    var autoIndexType = AutoIndexType.None

    val projectModelIds : Array<Int>
        get() = projectModelIdsArray ?: emptyArray

    /**
     * Duplicates are ignored. Adding 5 to [3, 5] keeps the same array, while adding 7 installs a
     * new [3, 5, 7].
     */
    fun addProjectModelId(id : Int) {
        val currentArray = projectModelIdsArray

        if (currentArray == null) {
            projectModelIdsArray = arrayOf(id)
        } else if (!currentArray.contains(id)) {
            val newItemsList = currentArray.toMutableList()
            newItemsList.add(id)
            projectModelIdsArray = newItemsList.toTypedArray()
        }
    }

    fun removeProjectModelId(id : Int) {
        val currentArray = projectModelIdsArray

        if (currentArray != null) {
            val newItemsList = currentArray.toMutableList()
            newItemsList.remove(id)
            projectModelIdsArray = newItemsList.toTypedArray()
        }
    }

    override val isEmpty: Boolean
        get() = projectModelIds.isEmpty()
              && externalRootType == ExternalRootType.None
              && userIndexType == UserIndexType.None
              && backendIndexType == BackendIndexType.None
              && autoIndexType == AutoIndexType.None

    companion object {
        /**
         * One shared zero-length array, returned by every entry that has no ids.
         */
        private val emptyArray = arrayOf<Int> ()
    }
}
