package com.jetbrains.rider.gotoType

import com.intellij.ide.actions.DefaultSearchEverywhereClassifier
import com.intellij.navigation.NavigationItem
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.util.ui.UIUtil
import com.jetbrains.rider.ideaInterop.find.scopes.RiderSolutionScope
import com.jetbrains.rider.model.GotoKind
import com.jetbrains.rider.projectView.ProjectModelViewHost
import java.awt.BorderLayout
import java.awt.Component
import javax.swing.JList
import javax.swing.JPanel

class RiderSearchEverywhereClassifier : DefaultSearchEverywhereClassifier() {

    override fun getListCellRendererComponent(
        list: JList<out Any>, value: Any, index: Int, isSelected: Boolean, cellHasFocus: Boolean
    ): Component? {
        // Any other value type gets null, so this renderer builds no panel for it.
        if (value !is ReSharperNavigationItem) return null
        val mainRenderer = renderMainText(list, value, index, isSelected, cellHasFocus)

        val result = JPanel(BorderLayout())
        // The panel fills its own background with the selection colour so that both child
        // components sit on a consistent row highlight.
        result.background = UIUtil.getListBackground(isSelected)
        result.add(mainRenderer, BorderLayout.CENTER)
        result.add(MyPlatformModuleRenderer()
            .getModuleRendererComponent(list, value, index, isSelected, cellHasFocus), BorderLayout.EAST)

        return result
    }

    /**
     * Both isClass and isSymbol accept any NavigationItem, so one item counts as a class and as a
     * symbol at the same time.
     */
    override fun isClass(o: Any?) = o is NavigationItem

    override fun isSymbol(o: Any?) = o is NavigationItem

    override fun getVirtualFile(o: Any): VirtualFile? {

        // we need only GoToSymbol navigation items here
        if (o !is ReSharperNavigationItem || o.searchPopup.currentPopupKind != GotoKind.GotoSymbol) return null

        val project = o.project
        // A missing ProjectModelViewHost is an error rather than a null result.
        val host = project.getComponent(ProjectModelViewHost::class.java)
            ?: throw IllegalStateException("Component ${ProjectModelViewHost::class.java} not found in container $project")
        // This yields null when no project model item matches the file id or the item has no file.
        return host.getItemById(o.searchItemData.fileId)?.virtualFile
    }

    override fun getProjectScope(project: Project): GlobalSearchScope? = RiderSolutionScope(project, false)
}
