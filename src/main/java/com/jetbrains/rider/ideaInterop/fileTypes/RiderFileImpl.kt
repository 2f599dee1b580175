/*
 * PSI file for Rider-handled languages whose tree root is a RiderFileElement built from the
 * document text; the element type serves as both element and content type, and the file type comes
 * from the constructor.
 */
package com.jetbrains.rider.ideaInterop.fileTypes

import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.fileTypes.LanguageFileType
import com.intellij.psi.FileViewProvider
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.impl.source.PsiFileImpl
import com.intellij.psi.impl.source.tree.FileElement

class RiderFileImpl(fileViewProvider: FileViewProvider,
                    val fileElementType: RiderFileElementType,
                    val fileType: LanguageFileType)
    : PsiFileImpl(fileElementType, fileElementType, fileViewProvider) {

    override fun accept(visitor: PsiElementVisitor) {
        visitor.visitFile(this)
    }

    override fun getFileType(): FileType {
        return fileType
    }

    /**
     * Wraps the text in the Rider-specific root node.
     */
    override fun createFileElement(docText: CharSequence): FileElement {
        return RiderFileElement(docText, fileElementType)
    }
}
