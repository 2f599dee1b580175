/*
 * Picks which open solution project should receive a file, trying three matches in order. First
 * comes a project whose FilePathIndex has the file in its project model, then one whose
 * ProjectFileIndex counts it as content, else the first open solution project. Projects without a
 * solution are skipped, so null comes back only when none is open.
 */
package com.jetbrains.rider.projectView.utils

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.projectView.hasSolution
import com.jetbrains.rider.projectView.indexing.FilePathIndex

class MatchingSolutionFinder {
    companion object {
        fun findMatchingSolution(file: VirtualFile): Project? {
            val currentOpenProjects = ProjectManager.getInstance().openProjects
                .filter { it.hasSolution }

            if (currentOpenProjects.isEmpty()) return null

            for (project in currentOpenProjects) {
                // A project lacking the FilePathIndex component stops the whole search with an
                // exception.
                val filePathIndex = project.getComponent(FilePathIndex::class.java)
                    ?: throw IllegalStateException("Component ${FilePathIndex::class.java} not found in container $project")
                if (filePathIndex.isInProjectModel(file)) {
                    return project
                }
            }

            for (project in currentOpenProjects) {
                val isInContent = com.intellij.openapi.roots.ProjectFileIndex.getInstance(project)
                    .isInContent(file)

                if (isInContent) {
                    return project
                }
            }

            return currentOpenProjects.first()
        }
    }
}
