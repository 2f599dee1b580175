/*
 * Finds solution files, meaning non-directory files with the solution file type's default
 * extension. The search runs either below a directory or in the nearest ancestor that holds any.
 * Both entry points go through findWith, which returns an empty array unless the start is an
 * existing directory.
 */
package com.jetbrains.rider.projectView.utils

import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.ideaInterop.fileTypes.sln.SolutionFileType

class SolutionFilesFinder {
    companion object {
        fun findSolutionFilesInside(directory: VirtualFile): Array<VirtualFile> {

            // Breadth-first walk collecting solution files at every level
            fun collectSolutionFiles(
                files: Array<VirtualFile>,
                list: ArrayList<VirtualFile>) {
                if (files.isEmpty()) return

                // All solution files at one depth are added before any deeper ones, so the results
                // are ordered by depth.
                list.addAll(files.filter { isSolutionFile(it) })

                val directories = files.filter { it.isDirectory }
                val children = ArrayList<VirtualFile>()
                directories.forEach { children.addAll(it.children.asList()) }

                // Recursion ends once a level has no children left, so its depth equals the depth
                // of the tree.
                collectSolutionFiles(children.toTypedArray(), list)
            }


            return findWith(directory) {
                val list = arrayListOf<VirtualFile>()
                collectSolutionFiles(arrayOf(directory), list)
                list.toTypedArray()
            }
        }

        fun findSolutionFilesOutside(fileOrDirectory: VirtualFile): Array<VirtualFile> {

            // For a file, the search starts from the folder that contains it.
            val file = if (fileOrDirectory.isDirectory) fileOrDirectory else fileOrDirectory.parent

            return findWith(file) {
                findSolutionFilesUpward(file)
            }
        }

        private fun findSolutionFilesUpward(file: VirtualFile): Array<VirtualFile> {
            // The walk stops at the first directory whose direct children include a solution file
            // and returns all of them. A directory with no parent returns empty before its
            // children are checked.
            val parent = file.parent ?: return emptyArray()
            val filter: (VirtualFile) -> Boolean = { isSolutionFile(it) }
            val solutionFiles = file.children.filter(filter).toTypedArray()

            if (solutionFiles.isNotEmpty()) {
                return solutionFiles
            }
            return findSolutionFilesUpward(parent)
        }

        private fun findWith(
            file: VirtualFile,
            function: (VirtualFile) -> Array<VirtualFile>): Array<VirtualFile> {

            if (!file.isDirectory) return emptyArray()

            if (!file.exists()) return emptyArray()

            return function(file)
        }

        private fun isSolutionFile(file: VirtualFile): Boolean {
            return !file.isDirectory && file.extension == SolutionFileType.defaultExtension
        }
    }
}
