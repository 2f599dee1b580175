package com.jetbrains.rider.todo

import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import com.intellij.psi.search.TodoItem
import com.intellij.psi.search.TodoPattern

/**
 * psiFile is a var so that getFile can replace a stale instance.
 */
class RiderTodoItem(var psiFile: PsiFile, val virtualFile: VirtualFile, val range: TextRange, val todoPattern: TodoPattern) : TodoItem {
  override fun getFile(): PsiFile {
    if (psiFile.isValid)
      return psiFile

    val psiDocumentManager = PsiDocumentManager.getInstance(psiFile.project)
    val fileDocumentManager = FileDocumentManager.getInstance()
    // If getPsiFile returns null, the stale instance is returned unchanged. The range is never
    // recomputed for the new PsiFile.
    getPsiFile(virtualFile, fileDocumentManager, psiDocumentManager)?.let {
      psiFile = it
      return psiFile
    }

    return psiFile
  }

  override fun getTextRange(): TextRange {
    return range
  }

  override fun getPattern(): TodoPattern {
    return todoPattern
  }
}
