/*
 * For each analysis scope, builds a text dump of every file the scope visits, listed as sorted
 * paths relative to the project base directory.
 */
package com.jetbrains.rider.test.scriptingApi

import com.intellij.analysis.AnalysisScope
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtil
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.PsiFile
import java.io.File

/**
 * Returns one string per scope, in argument order.
 */
fun dumpContainedFiles(project: Project, vararg scopes: AnalysisScope) = scopes.toList().map {
    val textBuilder = StringBuilder("Dump visited files list:").appendln()
    val files = mutableListOf<String>()
    it.accept(object : PsiElementVisitor() {
        override fun visitFile(file: PsiFile) {
            // A file with no virtual file appears as <NULL>, and a file whose relative path comes
            // back null is skipped.
            file.virtualFile?.path?.let {
                val relativePath = FileUtil.getRelativePath(File(project.basePath), File(it))?.replace('\\', '/')
                if (relativePath != null)
                    files.add(relativePath)
            } ?: files.add("<NULL>")
        }
    })

    // Sorting makes the output independent of the order in which files are visited.
    files.sort()
    files.joinTo(textBuilder, "\n")
    textBuilder.toString()
}
