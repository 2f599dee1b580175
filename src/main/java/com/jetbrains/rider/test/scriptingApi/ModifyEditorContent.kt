/*
 * Wraps one file edit as a callable: it saves all documents, runs the given action on the file's
 * virtual file inside a write action, then returns that file.
 */
package com.jetbrains.rider.test.scriptingApi

import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.test.asserts.shouldNotBeNull
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.idea.toVirtualFile
import java.io.File

private class ModifyEditorContent(private val modifyAction: (VirtualFile) -> Unit, private val file: File) : () -> Array<File> {
    override fun invoke(): Array<File> {
        // Pending document changes are written out before the edit runs.
        application.saveAll()
        application.runWriteAction {
            modifyAction(file.toVirtualFile().shouldNotBeNull())
        }
        return arrayOf(file)
    }
}
