/*
 * Keeps the set of excluded files reported by each requester. On every update it merges all the
 * sets and hands the union to the index as its complete excluded set.
 */
package com.jetbrains.rider.projectView.indexing.contentModel

import com.jetbrains.rider.projectView.indexing.FilePathIndex

import java.io.File

class ContentModelExcludes(private val index : FilePathIndex) {

    private val excludes = hashMapOf<Any, HashSet<File>> () // requester -> files

    fun updateExcludes(requester: Any, files: HashSet<File>) {
        // A later call from the same requester replaces that requester's earlier set instead of
        // adding to it.
        excludes[requester] = files
        rebuildExcludedFiles()
    }

    private fun rebuildExcludedFiles() {
        val allFiles = ArrayList<File>()

        for (entry in excludes) {
            allFiles += entry.value
        }

        index.updateExcludedFiles(allFiles.toHashSet())
    }
}
