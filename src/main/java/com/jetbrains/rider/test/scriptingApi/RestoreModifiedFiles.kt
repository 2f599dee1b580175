/*
 * Reverts files under a test directory to the matching files in a source directory. Each visible
 * file whose bytes differ from its counterpart at the same relative path is rewritten with the
 * counterpart's text inside a write action. Only the files actually rewritten are returned.
 */
package com.jetbrains.rider.test.scriptingApi

import com.intellij.openapi.fileEditor.impl.LoadTextUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.vfs.VfsUtil
import com.jetbrains.rider.test.asserts.shouldNotBeNull
import com.jetbrains.rider.test.framework.frameworkLogger
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.idea.toVirtualFile
import java.io.File
import java.io.IOException

private class RestoreModifiedFiles(private val testDirectory: File, private val sourceDirectory: File, private val project: Project, private val requester: Any?) : () -> Array<File> {

    override fun invoke(): Array<File> {
        val fixed = mutableListOf<File>()

        testDirectory.walk().filter { it.isFile && !it.isHidden }.forEach {
            // Drops the directory path plus one separator character; for example, test directory
            // /t and file /t/a/b.cs give a/b.cs.
            val relativePath = it.path.drop(testDirectory.path.length + 1)
            val goldenFile = sourceDirectory.resolve(relativePath)

            // Files with no counterpart, or with identical bytes, are left untouched.
            if (goldenFile.exists() && !FileUtil.loadFileBytes(it).contentEquals(FileUtil.loadFileBytes(goldenFile))) {
                val goldenContent = VfsUtil.loadText(goldenFile.toVirtualFile().shouldNotBeNull())
                application.saveAll()
                application.runWriteAction {
                    try {
                        val fileToRevert = it.toVirtualFile().shouldNotBeNull()
                        LoadTextUtil.write(project, fileToRevert, requester, goldenContent, System.currentTimeMillis())
                        fixed.add(it)
                    } catch (e: IOException) {
                        frameworkLogger.warn(e)
                    }
                }
            }
        }

        return fixed.toTypedArray()
    }
}
