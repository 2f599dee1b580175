/*
 * Presents one backend search result as a fake PSI element so IntelliJ's goto UI can list, render
 * and navigate to it. Name, text and text range all come from the plain-text form of the display
 * text. Navigation opens nothing locally: it fires the popup's itemExecutedSignal with the item's
 * data. The containing file is looked up on demand through the project model by fileId.
 */
package com.jetbrains.rider.gotoType

import com.intellij.navigation.ItemPresentation
import com.intellij.navigation.NavigationItem
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.PsiFile
import com.intellij.psi.impl.FakePsiElement
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.icons.toIdeaIcon
import com.jetbrains.rider.model.SearchItemData
import com.jetbrains.rider.model.SearchPopup
import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.todo.getPsiFile
import com.jetbrains.rider.ui.toSimpleText
import javax.swing.Icon

class ReSharperNavigationItem(val searchItemData: SearchItemData, val searchPopup:SearchPopup, val myProject: Project, val iconHost: IconHost)
    : FakePsiElement(), NavigationItem, ItemPresentation {

    // Resolved lazily on first access
    var glyphIcon: Icon? = null
        get() {
            // Only a non-null icon is cached: a missing id or a failed lookup is tried again on
            // every access.
            if (field == null) {
                val iconId = searchItemData.glyphIconId
                field = iconId?.toIdeaIcon(iconHost)
            }
            return field
        }
        private set

    override fun getName() = toSimpleText(searchItemData.displayText)

    /**
     * The presentation receives shortName twice, in both of its last two slots.
     */
    override fun getPresentation(): ItemPresentation = ReSharperItemPresentation(searchItemData, iconHost, searchItemData.shortName,  searchItemData.shortName)

    override fun navigate(requestFocus: Boolean) {
        searchPopup.itemExecutedSignal.fire(searchItemData)
    }


    override fun canNavigate() = true

    override fun canNavigateToSource()  = true

    override fun getTextRange(): TextRange {
        // The range starts at 0 and spans the plain-text name, matching getText and getTextLength.
        return TextRange(0, toSimpleText(searchItemData.displayText).length)
    }

    /**
     * Equality uses shortName alone, so two results with the same short name from different files
     * count as equal and collapse in sets.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null)
            return false
        if (other !is ReSharperNavigationItem)
            return false
        return this.searchItemData.shortName == other.searchItemData.shortName
    }

    /**
     * Hashes the same field that equals compares, so the equals/hashCode contract holds.
     */
    override fun hashCode(): Int {
        return this.searchItemData.shortName.hashCode()
    }

    override fun getProject(): Project = myProject

    /**
     * May be null, following getContainingFile.
     */
    override fun getParent() = containingFile

    override fun getContainingFile(): PsiFile? {
        val projectModelViewHost = myProject.getComponent(ProjectModelViewHost::class.java)
            ?: throw IllegalStateException("Component ${ProjectModelViewHost::class.java} not found in container $myProject")
        // Returns null when the project model has no item for the fileId or the item has no
        // virtual file.
        val item = projectModelViewHost.getItemById(searchItemData.fileId) ?: return null
        val vFile = item.virtualFile
        if (vFile == null) return null
        val fileDocManager = myProject.getComponent(FileDocumentManager::class.java)
            ?: throw IllegalStateException("Component ${FileDocumentManager::class.java} not found in container $myProject")
        val psiDocManager = myProject.getComponent(PsiDocumentManager::class.java)
            ?: throw IllegalStateException("Component ${PsiDocumentManager::class.java} not found in container $myProject")
        return vFile.getPsiFile(fileDocManager, psiDocManager)
    }

    /**
     * text is the plain-text name, so this length matches getTextRange.
     */
    override fun getTextLength ()= text.length

    override fun getText() = name

    override fun textToCharArray() = text.toCharArray()

    /**
     * Searches the name directly, which is the same string getText returns.
     */
    override fun textContains(c: Char) = name.contains(c)

    /**
     * The element has no children, so visitors are never called.
     */
    override fun acceptChildren(visitor: PsiElementVisitor) {
    }

    /**
     * Always reported valid and never writable, whatever the backend state.
     */
    override fun isValid() = true

    override fun isWritable() = false
}
