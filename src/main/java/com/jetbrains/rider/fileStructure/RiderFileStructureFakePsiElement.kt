/*
 * Wraps one code structure tree node as a read-only fake PSI element, so platform code that
 * expects PSI can work with it. Presentation and navigation are handed to the matching tree
 * element, while the name, text and offset come from the node itself. The containing file is
 * looked up again on every call, going from fileId through the project model view host and the
 * document managers.
 */
package com.jetbrains.rider.fileStructure

import com.intellij.navigation.ItemPresentation
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.PsiFile
import com.intellij.psi.impl.FakePsiElement
import com.jetbrains.rider.model.CodeStructureTreeNode
import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.todo.getPsiFile

import javax.swing.Icon

class RiderFileStructureFakePsiElement(val node: CodeStructureTreeNode,
                                       val treeElement: RiderStructureViewTreeElement,
                                       val myProject: Project,
                                       val fileId: Int) : FakePsiElement() {

  private var glyphIcon: Icon? = null

  override fun getName(): String = node.name
  override fun getPresentation(): ItemPresentation = treeElement.presentation
  override fun navigate(requestFocus: Boolean) = treeElement.navigate(requestFocus)
  override fun canNavigate(): Boolean = treeElement.canNavigate()
  override fun canNavigateToSource(): Boolean = treeElement.canNavigateToSource()
  /**
   * This is a zero-length range at the node offset, so the element marks a position rather than a
   * span: an offset of 120 gives the range 120..120.
   */
  override fun getTextRange(): TextRange = TextRange(node.offset, node.offset)

  /**
   * Equality depends on the identity of the wrapped node instance, not its name. Two wrappers
   * around the same node are equal, and hashCode stays consistent with that because it uses the
   * same node.
   */
  override fun equals(other: Any?): Boolean {
    return when(other) {
      is RiderFileStructureFakePsiElement -> node === other.node
      else -> false
    }
  }

  override fun hashCode(): Int {
    return node.hashCode()
  }

  override fun getProject(): Project = myProject
  override fun getParent(): PsiFile? = containingFile
  /**
   * Throws IllegalStateException if any of the three project components is missing. Returns null
   * when fileId matches no item, or when the item has no virtual file.
   */
  override fun getContainingFile(): PsiFile? {
    val viewHost = project.getComponent(ProjectModelViewHost::class.java)
      ?: throw IllegalStateException("Component ${ProjectModelViewHost::class.java} not found in container $project")
    val virtualFile = viewHost.getItemById(fileId)?.virtualFile ?: return null
    val fileDocumentManager = project.getComponent(FileDocumentManager::class.java)
      ?: throw IllegalStateException("Component ${FileDocumentManager::class.java} not found in container $project")
    val psiDocumentManager = project.getComponent(PsiDocumentManager::class.java)
      ?: throw IllegalStateException("Component ${PsiDocumentManager::class.java} not found in container $project")
    return virtualFile.getPsiFile(fileDocumentManager, psiDocumentManager)
  }

  override fun getTextLength(): Int = text.length
  /**
   * The text is the node name, so getTextLength, textToCharArray and textContains all describe the
   * name and not the source text at the offset.
   */
  override fun getText(): String = name
  override fun textToCharArray(): CharArray = text.toCharArray()
  override fun textContains(ch: Char): Boolean = name.contains(ch)
  override fun acceptChildren(visitor: PsiElementVisitor) {}
  /**
   * Always reports the element as valid and never as writable.
   */
  override fun isValid(): Boolean = true
  override fun isWritable(): Boolean = false
}
