/*
 * Answers rename veto queries for PSI files. It fetches the ProjectModelViewHost component of the
 * file's project and inspects the project model items registered for the file's virtual file.
 */
package com.jetbrains.rider.projectView.ideaInterop

import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.util.Condition
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.projectView.nodes.isProjectFile
import com.jetbrains.rider.projectView.nodes.isProjectFolder
import com.jetbrains.rider.projectView.nodes.isSolutionFolder

/**
* Vetoes renaming of a [com.intellij.psi.PsiFile] backing a project model item that is not a project file, project folder or solution folder
*/
class RiderProjectItemRenameVetoCondition : Condition<PsiElement> {
override fun value(t: PsiElement?): Boolean {
if (t !is PsiFile) return false
val project = t.project
val manager: ComponentManager = project
// The host is a required project component. If it is missing, an exception is thrown rather than a
// veto answer being given.
val viewHost = manager.getComponent(ProjectModelViewHost::class.java)
?: throw IllegalStateException("Component ${ProjectModelViewHost::class.java} not found in container $manager")
val vFile = t.virtualFile
if (vFile != null) {
val items = viewHost.getItemsByVirtualFile(vFile)

// A single matching item is enough to veto. Non-file elements, files without a virtual file and
// files with no items all return false.
return items.any { !isProjectFile(it) && !isProjectFolder(it) && !isSolutionFolder(it) }
}
return false
}
}
