/*
 * Presents an editor text range as a PSI element whose parent is the given file, so parameter info
 * has an owner to attach to.
 */
package com.jetbrains.rider.parameterInfo

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.impl.FakePsiElement

class RiderFakeParameterOwner(private val file: PsiElement, private val editor: Editor, private val range: TextRange) : FakePsiElement() {
    private val EMPTY_STRING = ""

    override fun getTextRange(): TextRange? = range

    override fun getText(): String? {
        // A range reaching past the document end yields an empty string instead of reading it,
        // e.g. range 5..12 in a 10-character document.
        return if (TextRange(0, editor.document.charsSequence.length).contains(range))
            editor.document.getText(range)
        else {
            EMPTY_STRING
        }
    }

    override fun getParent(): PsiElement? {
        return file
    }
}
