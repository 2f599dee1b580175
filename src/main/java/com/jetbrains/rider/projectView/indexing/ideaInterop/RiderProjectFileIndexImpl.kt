package com.jetbrains.rider.projectView.indexing.ideaInterop

import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.projectView.indexing.FilePathIndex
import com.jetbrains.rider.projectView.indexing.contentModel.ContentModelExistence
import com.jetbrains.rider.projectView.indexing.contentModel.isInContentModel

/**
 * The solution's view of which files are content: those its content model includes. A file's content
 * root is the outermost folder of that content around it.
 */
class RiderProjectFileIndexImpl(private val project: Project) : ProjectFileIndex(project) {
    companion object {
        fun isInContent(index: FilePathIndex, fileOrDir: VirtualFile): Boolean =
            index.isInContentModel(fileOrDir) == ContentModelExistence.Include
    }

    override fun getContentRootForFile(file: VirtualFile, honorExclusion: Boolean): VirtualFile? {
        val index = FilePathIndex.getInstance(project)
        if (!isInContent(index, file)) return null
        var root = file
        while (root.parent?.let { isInContent(index, it) } == true) root = root.parent
        return root
    }
}
