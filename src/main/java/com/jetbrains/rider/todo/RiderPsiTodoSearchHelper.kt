package com.jetbrains.rider.todo

import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import com.intellij.psi.impl.PsiManagerEx
import com.intellij.psi.impl.search.PsiTodoSearchHelperImpl
import com.intellij.psi.search.TodoItem
import com.intellij.psi.search.TodoPattern
import com.jetbrains.rider.daemon.RiderHighlightingSupport

class RiderPsiTodoSearchHelper(val todoBrowserHost: TodoBrowserHost, val fileDocumentManager: FileDocumentManager,
                               val psiDocumentManager: PsiDocumentManager, psiManagerEx: PsiManagerEx) : PsiTodoSearchHelperImpl(psiManagerEx) {

  /**
   * The file list comes from the keys of the host's filesWithTodo map, not from a PSI scan. Files
   * with no loaded document or no PSI file are dropped.
   */
  override fun findFilesWithTodoItems(): Array<PsiFile> {
    return todoBrowserHost.filesWithTodo.keys
      .mapNotNull { findPsiFile(it) }
      .toTypedArray()
  }

  override fun findTodoItems(file: PsiFile): Array<TodoItem> {
    if (isRiderHighlightingUnavailable(file))
      return super.findTodoItems(file)
    return todoBrowserHost.findTodoItems(file)
  }

  override fun findTodoItems(file: PsiFile, startOffset: Int, endOffset: Int): Array<TodoItem> {
    if (isRiderHighlightingUnavailable(file))
      return super.findTodoItems(file, startOffset, endOffset)

    // Keeps items whose range overlaps the half-open span [startOffset, endOffset). For a query of
    // 20..30, an item at 10..20 is excluded, since 20 > 20 fails, while an item at 25..40 is kept.
    return todoBrowserHost
      .findTodoItems(file)
      .filter { it.textRange.endOffset > startOffset && it.textRange.startOffset < endOffset }
      .toTypedArray()
  }

  override fun findTodoItemsLight(file: PsiFile): Array<TodoItem> {
    if (isRiderHighlightingUnavailable(file))
      return super.findTodoItemsLight(file)
    // The light variant returns the same host results as the full search.
    return todoBrowserHost.findTodoItems(file)
  }

  override fun findTodoItemsLight(file: PsiFile, startOffset: Int, endOffset: Int): Array<TodoItem> {
    if (isRiderHighlightingUnavailable(file))
      return super.findTodoItemsLight(file, startOffset, endOffset)

    return todoBrowserHost
      .findTodoItems(file)
      .filter { it.textRange.endOffset > startOffset && it.textRange.startOffset < endOffset }
      .toTypedArray()
  }

  override fun getTodoItemsCount(file: PsiFile): Int {
    if (isRiderHighlightingUnavailable(file))
      return super.getTodoItemsCount(file)

    // The count is the size of the host's entry for the file's virtual file, or 0 when the file
    // has no entry.
    return todoBrowserHost.filesWithTodo[file.virtualFile]?.size ?: 0
  }

  override fun getTodoItemsCount(file: PsiFile, pattern: TodoPattern): Int {
    if (isRiderHighlightingUnavailable(file))
      return super.getTodoItemsCount(file, pattern)

    // Counts only the host's items for the file whose pattern matches the given one.
    return todoBrowserHost.findTodoItems(file).count { it.pattern == pattern }
  }

  private fun findPsiFile(file: VirtualFile): PsiFile? {
    val document = fileDocumentManager.getDocument(file) ?: return null
    // Returns null when the file has no document, so callers such as findFilesWithTodoItems can
    // skip it.
    return psiDocumentManager.getPsiFile(document)
  }

  override fun shouldHighlightInEditor(file: PsiFile): Boolean {
    return isRiderHighlightingUnavailable(file)
  }

  private fun isRiderHighlightingUnavailable(file: PsiFile): Boolean {
    return !RiderHighlightingSupport.isAvailable(file.language)
  }
}
