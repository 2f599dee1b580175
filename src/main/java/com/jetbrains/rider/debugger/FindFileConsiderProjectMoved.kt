package com.jetbrains.rider.debugger

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.model.debuggerWorker.SourcePositionProxy
import java.io.File

/**
 * The local file of a path the debugger worker reports. When it doesn't exist (the solution was built or
 * moved elsewhere), the longest tail of the path that exists under the project's folder is taken.
 */
fun Project.findFileConsiderProjectMoved(path: String): VirtualFile? {
    val file = File(path)
    if (file.exists()) return VfsUtil.findFileByIoFile(file, true)
    val base = basePath ?: return null
    val segments = path.split('/', '\\').filter { it.isNotEmpty() }
    for (i in 1 until segments.size) {
        val candidate = File(base, segments.drop(i).joinToString(File.separator))
        if (candidate.isFile) return VfsUtil.findFileByIoFile(candidate, true)
    }
    return null
}

fun SourcePositionProxy.findFileConsiderProjectMoved(project: Project): VirtualFile? = project.findFileConsiderProjectMoved(filename)
