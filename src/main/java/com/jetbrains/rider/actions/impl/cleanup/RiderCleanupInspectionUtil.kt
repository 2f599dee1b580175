/*
 * Splits a batch of problem descriptors into RdProblemDescriptor instances and all others, then
 * applies both kinds inside one command named by presentationText. The other descriptors go
 * through the inherited platform fix logic, and its task is returned. The backend descriptors are
 * mapped through their files to project model items, which are passed to the backend cleanup
 * service.
 */
package com.jetbrains.rider.actions.impl.cleanup

import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.actions.AbstractPerformFixesTask
import com.intellij.codeInspection.actions.CleanupInspectionUtilImpl
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.project.Project
import com.intellij.util.containers.isNullOrEmpty
import com.jetbrains.rider.projectView.ProjectModelViewHost

internal class RiderCleanupInspectionUtil : CleanupInspectionUtilImpl() {
    override fun applyFixesNoSort(
        project: Project,
        presentationText: String,
        descriptions: List<ProblemDescriptor>,
        quickfixClass: Class<*>?,
        startInWriteAction: Boolean,
        markGlobal: Boolean
    ): AbstractPerformFixesTask? {
        // Backend descriptors are cleaned up by the backend, the rest go through the platform
        val rdFakeDescriptions = mutableListOf<RdProblemDescriptor>()
        val ijDescriptions = mutableListOf<ProblemDescriptor>()
        for (descriptor in descriptions) {
            val rdDescriptor = descriptor as? RdProblemDescriptor
            if (rdDescriptor != null) {
                rdFakeDescriptions.add(rdDescriptor)
                continue
            }
            ijDescriptions.add(descriptor)
        }

        // Looked up before the command runs, so the lambda can map each descriptor's virtual file
        // to project model items.
        var presentation = ProjectModelViewHost.getInstance(project)
        var fixesTask : AbstractPerformFixesTask? = null

        CommandProcessor.getInstance().executeCommand(project,
            {
                // Marks the command as global, so the platform treats it as affecting more than
                // one document.
                CommandProcessor.getInstance().markCurrentCommandAsGlobal(project);
                // When every descriptor came from the backend, the platform path is skipped and
                // fixesTask stays null, which is then returned.
                if (ijDescriptions.size > 0) {
                    fixesTask = super.applyFixesNoSort(project,
                        presentationText,
                        ijDescriptions,
                        quickfixClass,
                        startInWriteAction,
                        markGlobal)
                }
                // Each backend descriptor adds every project model item for its file. Two
                // descriptors in the same file therefore add that file's items twice.
                val fixes = rdFakeDescriptions.flatMap {
                    presentation.getItemsByVirtualFile(it.psiFile.virtualFile).asList()
                }
                if(fixes.isNullOrEmpty())
                    return@executeCommand
                // The list is non-empty here because fixes came from it. The first descriptor's
                // profile name is used for the whole cleanup run.
                getBackendCodeCleanupService(project).runCodeCleanup(fixes, rdFakeDescriptions[0].profileName)
            }, presentationText, null)

        return fixesTask
    }
}
