package com.jetbrains.rider.projectView.indexing.ideaInterop

import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ContentIterator
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.projectView.indexing.FilePathIndex
import com.jetbrains.rider.projectView.indexing.FilePathIndexEntry
import com.jetbrains.rider.projectView.indexing.FilePathIndexVisitor
import com.jetbrains.rider.projectView.indexing.contentModel.ContentModelExistence
import com.jetbrains.rider.projectView.indexing.contentModel.isInContentModel
import com.jetbrains.rider.projectView.indexing.structure.VisitResult
import java.io.File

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

    /** Iterates under the outermost folders and files of the solution's content: the content model's, not the project folder's. */
    override fun iterateContent(iterator: ContentIterator): Boolean {
        val index = FilePathIndex.getInstance(project)
        val roots = ArrayList<File>()
        index.visit(object : FilePathIndexVisitor {
            override fun visitEntry(file: File, entry: FilePathIndexEntry, context: Any?): Pair<VisitResult, Any?> {
                if (index.isInContentModel(file) != ContentModelExistence.Include) return VisitResult.Continue to null
                roots.add(file)
                return VisitResult.Stop to null
            }
        })
        return roots.mapNotNull { LocalFileSystem.getInstance().findFileByIoFile(it) }.all { iterateContentUnderDirectory(it, iterator) }
    }
}
