/*
 * Creates a configuration-specific XDT transform beside a .config file. It saves open documents,
 * asks which solution configuration to target and builds the new file name. If that name already
 * exists in the folder, it asks before overwriting. The backend then creates the file, and on a
 * Complete result the new file is post-processed and opened in the editor.
 */
package com.jetbrains.rider.projectView.actions.xdt

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.vcs.VcsShowConfirmationOption
import com.intellij.util.ui.ConfirmationDialog
import com.jetbrains.rider.framework.impl.startAndAdviseSuccess
import com.jetbrains.rider.model.AddXdtTransformationCommand
import com.jetbrains.rider.model.ProjectModelTaskResultKind
import com.jetbrains.rider.model.xdtModel
import com.jetbrains.rider.projectView.SolutionConfigurationManager
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.projectView.actions.newFile.RiderNewActionBase
import com.jetbrains.rider.projectView.nodes.ProjectModelNode

class AddXdtTransformationAction
    : XdtTransformationActionBase("Add transformation...", "Add XDT transformation", ConfigFileType.CONFIG_FILE) {

    override fun actionPerformedInternal(item: ProjectModelNode, project: Project) {
        val application = ApplicationManager.getApplication()
        // Saves all open documents before the backend is asked to create or overwrite files.
        application.saveAll()

        // A missing configuration manager aborts the action with an exception.
        val solutionConfigurationManager = project.getComponent(SolutionConfigurationManager::class.java)
                ?: throw IllegalStateException("Component ${SolutionConfigurationManager::class.java} not found in container $project")
        // Only the configuration part of each configuration/platform pair is offered; the platform
        // is dropped.
        val configs = solutionConfigurationManager.getSolutionConfigurationsAndPlatforms().map { it.configuration }.toTypedArray()
        val dialog = AddXdtTransformationDialog(configs)
        dialog.show()
        if (dialog.isExitCodeOK) {
            // Every ".config" in the name is replaced, e.g. choosing Release turns Web.config into
            // Web.Release.config.
            val fileName = item.name.replace(".config", ".${dialog.selectedValue}.config")
            // Checks the node's sibling files on disk; assumes the node has a virtual file with a
            // parent.
            val exists = item.virtualFile!!.parent!!.children.any { it.name == fileName }
            if (exists) {
                val confirmed = ConfirmationDialog.requestForConfirmation(VcsShowConfirmationOption.STATIC_SHOW_CONFIRMATION, project,
                        "This will overwrite '$fileName'.\n\nDo you want to overwrite the existing file?",
                        "Confirm overwrite", Messages.getQuestionIcon())
                // Declining the overwrite cancels the whole action, so no command is sent.
                if (!confirmed) return
            }

            val model = project.solution.xdtModel
            // The command carries the source node id, the computed file name, the chosen
            // configuration and the nested flag; the callback runs only when the call succeeds.
            model.addXdtTransformation.startAndAdviseSuccess(AddXdtTransformationCommand(item.id, fileName, dialog.selectedValue!!, dialog.createNested)) { result ->
                if (result.result == ProjectModelTaskResultKind.Complete) {
                    // The new file is looked up among the parent node's children by name; if it is
                    // not found there, nothing is opened.
                    val file = item.parent!!.getChildren().firstOrNull { it.name == fileName }?.virtualFile
                    if (file != null) {
                        // invokeAndWait makes post-processing finish before the file is opened.
                        application.invokeAndWait {
                            RiderNewActionBase.postProcess(project, file)
                        }
                        FileEditorManager.getInstance(project).openFile(file, true)
                    }
                }
            }
        }
    }
}
