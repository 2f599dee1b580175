package com.jetbrains.rider.projectView.indexing.ideaInterop

import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.projectView.indexing.FilePathIndex
import com.jetbrains.rider.projectView.indexing.contentModel.ContentModelExistence
import com.jetbrains.rider.projectView.indexing.contentModel.isInContentModel

/** The solution's view of which files are content: those its content model includes. */
object RiderProjectFileIndexImpl {
    fun isInContent(index: FilePathIndex, fileOrDir: VirtualFile): Boolean =
        index.isInContentModel(fileOrDir) == ContentModelExistence.Include
}
