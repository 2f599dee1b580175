/*
 * Opens files or folders that have no solution by writing a minimal solution file beside the first
 * of them and opening that. createFakeSolutionFile picks a free name, creates the file on disk,
 * writes the fixed header text into it and returns it as a VirtualFile. openOrCreateFakeSolution
 * then opens the file through RiderProjectOpenProcessor. After the project exists, it adds every
 * selected directory to ContentModelUserStore as an explicit include.
 */
package com.jetbrains.rider.projectView.utils

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.model.RdOpenExistingSolution
import com.jetbrains.rider.projectView.ideaInterop.RiderProjectOpenProcessor
import com.jetbrains.rider.projectView.indexing.contentModel.ContentModelUserStore
import java.io.File
import kotlin.io.writeText

class FakeSolutionManager {
    companion object {
        private fun getSolutionContent(): String {
            return defaultSolutionContent
        }

        private fun getSolutionExtension(): String {
            return defaultSolutionExt
        }

        private fun createFakeSolutionFile(file: VirtualFile): VirtualFile? {
            // The name starts as the item's name plus ".sln", so a folder "app" gives "app.sln". A
            // directory is itself where the file goes. For a plain file, the file goes in its
            // parent.
            var solutionFileName = file.nameWithoutExtension + getSolutionExtension()

            val solutionsDir: File = if (file.isDirectory) {
                VfsUtil.virtualToIoFile(file)
            } else {
                VfsUtil.virtualToIoFile(file.parent)
            }

            var solutionFile = File(solutionsDir, solutionFileName)
            var i = 1

            // Append a counter until the name is free
            while (VfsUtil.findFileByIoFile(solutionFile, true) != null) {
                solutionFileName = file.nameWithoutExtension + i + getSolutionExtension()
                solutionFile = File(solutionsDir, solutionFileName)
                i++
            }

            // Returns null when the file cannot be created on disk.
            if (!FileUtil.createIfNotExists(solutionFile))
                return null

            solutionFile.writeText(getSolutionContent())
            // Passing true allows a refresh, so the file just written can be found through the
            // VFS.
            return VfsUtil.findFileByIoFile(solutionFile, true)
        }


        fun openOrCreateFakeSolution(
            files: Array<VirtualFile>, projectToClose: Project?,
            forceOpenInNewFrame: Boolean): Project? {
            // Only the first item decides where the solution goes and what it is called. The other
            // items matter only if they are directories.
            if (files.isEmpty()) return null

            val file = files.first()

            val solutionFile = createFakeSolutionFile(file) ?: return null

            val path = solutionFile.path
            val solution = RdOpenExistingSolution(path, false)
            val project = RiderProjectOpenProcessor.doOpenSolution(
                projectToClose,
                forceOpenInNewFrame,
                solution
            )

            // Plain files are never included. Directories are included only when a project was
            // opened, and update runs once after all of them are added.
            val foldersToInclude = files.filter { it.isDirectory }
            if (project != null && foldersToInclude.any()) {
                val userStore = ContentModelUserStore.getInstance(project)
                for (folderFile in foldersToInclude) {
                    userStore.explicitIncludes.add(VfsUtil.virtualToIoFile(folderFile))
                }
                userStore.update()
            }

            return project
        }

        private const val defaultSolutionContent = """
Microsoft Visual Studio Solution File, Format Version 12.00
# Visual Studio 2013
VisualStudioVersion = 12.0.0.0
Global
EndGlobal
"""

        private const val defaultSolutionExt = ".sln"
    }
}
