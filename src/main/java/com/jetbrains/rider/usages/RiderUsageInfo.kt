/*
 * Wraps one usage from a usage list as a lightweight, read-only PSI element, so that the IDE's
 * usage UI can show it, navigate to it and place it in a file. The element's name, text and
 * presentable text all come from the usage presentation's plain text. Its text range comes from
 * the usage model's offsets. Navigation does not open anything locally; it fires an event on the
 * owning usage list. The containing file is resolved on each call, going from the project model
 * item to its virtual file and then to its PSI file.
 */
package com.jetbrains.rider.usages

import com.intellij.lang.Language
import com.intellij.navigation.ItemPresentation
import com.intellij.navigation.NavigationItem
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.PsiFile
import com.intellij.psi.impl.PsiElementBase
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.icons.toIdeaIcon
import com.jetbrains.rider.model.RdUsageList
import com.jetbrains.rider.model.RdUsageNavigationData
import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.todo.getPsiFile

import javax.swing.Icon

class RiderUsageInfo(val usage: RiderUsageBase, val usagesList: RdUsageList, val myProject: Project) : PsiElementBase(), NavigationItem, ItemPresentation {

    private var glyphIcon: Icon? = null

    /**
     * Looked up once when the object is built, so a missing IconHost component makes construction
     * throw instead of leaving a null.
     */
    private val iconHost: IconHost = project.getComponent(IconHost::class.java)
            ?: throw IllegalStateException("Component ${IconHost::class.java} not found in container $project")

    override fun getName() = usage.presentation.plainText

    override fun getPresentation(): ItemPresentation = this

    override fun navigate(requestFocus: Boolean) {
        // The jump itself is left to whoever listens on the list's navigateTo signal, which
        // receives the usage index and the focus flag.
        usagesList.navigateTo.fire(RdUsageNavigationData(usage.index, requestFocus))
    }

    override fun canNavigate() = true

    override fun canNavigateToSource() = true

    override fun getTextRange(): TextRange? {
        // The range comes from the model's offsets, not from this element's text. For example,
        // start 10 and end 25 give a range of length 15, even if the name is shorter.
        return TextRange(usage.model.startOffset, usage.model.endOffset)
    }

    override fun getProject() = myProject

    override fun getParent(): PsiElement? {
        // Because the parent is the containing file, this returns null whenever that file cannot
        // be resolved.
        return this.containingFile
    }

    override fun getContainingFile(): PsiFile? {
        val viewHost = project.getComponent(ProjectModelViewHost::class.java)
                ?: throw IllegalStateException("Component ${ProjectModelViewHost::class.java} not found in container $project")
        // Returns null when the usage's file id has no project model item; the next line likewise
        // returns null when the item has no virtual file.
        val item = viewHost.getItemById(usage.model.fileId) ?: return null

        val virtualFile = item.virtualFile ?: return null

        val fileDocumentManager = project.getComponent(FileDocumentManager::class.java)
                ?: throw IllegalStateException("Component ${FileDocumentManager::class.java} not found in container $project")
        val psiDocumentManager = project.getComponent(PsiDocumentManager::class.java)
                ?: throw IllegalStateException("Component ${PsiDocumentManager::class.java} not found in container $project")

        return getPsiFile(virtualFile, fileDocumentManager, psiDocumentManager)
    }

    /**
     * The text is the name, so this is the length of the plain text, which can differ from the
     * text range's length.
     */
    override fun getTextLength() = text.length

    override fun getText() = name

    override fun textToCharArray() = text.toCharArray()

    override fun textContains(c: Char) = name.contains(c)

    override fun acceptChildren(visitor: PsiElementVisitor) {}

    /**
     * Always reports valid and never checks that the file or offsets still exist.
     */
    override fun isValid() = true

    override fun getPresentableText(): String {
        return name
    }

    override fun getLocationString(): Nothing? {
        return null
    }

    override fun getIcon(unused: Boolean): Icon? {
        // Returns null when the model has no icon; otherwise converts it through IconHost,
        // throwing if that component is missing.
        return usage.model.icon?.toIdeaIcon(myProject.getComponent(IconHost::class.java)
                ?: throw IllegalStateException("Component ${IconHost::class.java} not found in container $myProject"))
    }

    override fun getLanguage() = Language.ANY

    override fun getChildren() = emptyArray<PsiElement>()

    /**
     * Since the parent is the file, the offset within the parent is the usage's start offset in
     * that file.
     */
    override fun getStartOffsetInParent() = textRange?.startOffset ?: 0

    override fun findElementAt(offset: Int) = null

    override fun getTextOffset() = startOffsetInParent

    override fun getNode(): Nothing? {
        return null
    }

    override fun isWritable() = false
}
