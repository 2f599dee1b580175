/*
 * A select-in target labelled "Solution". Its companion navigate selects a file in the project
 * view and is called directly by RiderPsiNavigationSupport as a fallback.
 */
package com.jetbrains.rider.projectView.ideaInterop

import com.intellij.ide.FileSelectInContext
import com.intellij.ide.impl.ProjectViewSelectInGroupTarget
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.util.idea.getApplication

class RiderProjectViewSelectInGroupTarget : ProjectViewSelectInGroupTarget() {
    override fun toString(): String {
        return "Solution"
    }

    companion object {
        fun navigate(project: Project, virtualFile: VirtualFile, requestFocus: Boolean = false) {
            // Headless environments have no UI to select in, so navigation is skipped there.
            if (getApplication().isHeadlessEnvironment) return
            val selectInContext = FileSelectInContext(project, virtualFile)
            ProjectViewSelectInGroupTarget().selectIn(selectInContext, requestFocus)
        }
    }
}
