/*
 * Routes directory navigation through the solution model. A directory that maps to exactly one
 * solution item, or otherwise exactly one project item, is selected in the solution explorer by
 * that item's key. Any other directory falls back to file selection in the project view.
 */
package com.jetbrains.rider.projectView.ideaInterop

import com.intellij.ide.util.PsiNavigationSupportImpl
import com.intellij.psi.PsiDirectory
import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.projectView.nodes.isProject
import com.jetbrains.rider.projectView.nodes.isSolution
import com.jetbrains.rider.projectView.nodes.isUnloadedProject
import com.jetbrains.rider.projectView.solutionExplorer.SolutionExplorerSelectInTarget

class RiderPsiNavigationSupport : PsiNavigationSupportImpl() {
    override fun navigateToDirectory(psiDirectory: PsiDirectory?, requestFocus: Boolean) {
        // A null directory is ignored and nothing is navigated.
        if (psiDirectory != null) {
            val project = psiDirectory.project
            val virtualFile = psiDirectory.virtualFile
            val itemsByVirtualFile = ProjectModelViewHost.getInstance(project).getItemsByVirtualFile(virtualFile)

            // singleOrNull gives null both for no match and for several matches. So a directory
            // backing two solution items falls through to the project check.
            val singleSolution = itemsByVirtualFile.filter { isSolution(it) }.singleOrNull()
            if (singleSolution != null) {
                SolutionExplorerSelectInTarget.navigate(project, singleSolution.key, requestFocus)
                return
            }

            // Unloaded projects count here too, so their directories still navigate to the project
            // node in the solution explorer.
            val singleProject = itemsByVirtualFile.filter { isProject(it) || isUnloadedProject(it) }.singleOrNull()
            if (singleProject != null) {
                SolutionExplorerSelectInTarget.navigate(project, singleProject.key, requestFocus)
                return
            }

            RiderProjectViewSelectInGroupTarget.navigate(project, virtualFile, requestFocus)
        }
    }
}
