package com.jetbrains.rider.todo

import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile

/** The PSI file of a file's document, or null where the file has no document or no PSI. */
fun getPsiFile(virtualFile: VirtualFile, fileDocumentManager: FileDocumentManager, psiDocumentManager: PsiDocumentManager): PsiFile? {
    val document = fileDocumentManager.getDocument(virtualFile) ?: return null
    return psiDocumentManager.getPsiFile(document)
}

@JvmName("getPsiFileOf")
fun VirtualFile.getPsiFile(fileDocumentManager: FileDocumentManager, psiDocumentManager: PsiDocumentManager): PsiFile? =
    getPsiFile(this, fileDocumentManager, psiDocumentManager)
