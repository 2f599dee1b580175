package com.jetbrains.rider.projectView.actions.newFile

import com.intellij.openapi.ui.InputValidator
import com.intellij.openapi.vfs.VirtualFile

/**
 * Accepts a new name for a file beside the given one: not blank, no path separators, and no other
 * entry of that name in the same folder.
 */
class RiderInputValidator(private val file: VirtualFile) : InputValidator {
    override fun checkInput(inputString: String?): Boolean {
        val name = inputString?.trim() ?: return false
        if (name.isEmpty() || name.contains('/') || name.contains('\\')) return false
        val existing = file.parent?.findChild(name)
        return existing == null || existing == file
    }

    override fun canClose(inputString: String?): Boolean = checkInput(inputString)
}
