/*
 * Lets the user pick files or folders and decides how to open them. A lone solution file can open
 * as a new solution. Plain files go into the open project's editors. Folders, or any pick made
 * with no project open, go into a solution built by FakeSolutionManager. actionPerformed drives
 * the whole flow and saves the parent folder of the last pick in PropertiesComponent, so the next
 * chooser starts there.
 */
package com.jetbrains.rider.projectView.actions.openExisting

import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.fileChooser.FileChooser
import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.intellij.openapi.fileChooser.PathChooserDialog
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileTypes.ex.FileTypeChooser
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.projectImport.ProjectOpenProcessor
import com.jetbrains.rider.ideaInterop.fileTypes.sln.SolutionFileType
import com.jetbrains.rider.projectView.actions.solutionStructure.AttachFolderAction
import com.jetbrains.rider.projectView.utils.FakeSolutionManager
import com.jetbrains.rider.util.idea.toVirtualFile

class RiderOpenFileOrFolderAction : AnAction(), DumbAware {
    private val LAST_OPENED_FILE_PATH = "last_open_file_path"

    override fun actionPerformed(e: AnActionEvent) {
        // The arguments allow both files and folders, give jars no special handling and permit
        // multiple selection.
        val descriptor = FileChooserDescriptor(true, true, false, false, false, true)
        // Without this the dialog could start at its own remembered path instead of fileToSelect.
        descriptor.putUserData(PathChooserDialog.PREFER_LAST_OVER_EXPLICIT, false)
        // Falls back to the user's home folder when nothing was saved or the saved path no longer
        // resolves to a file.
        val fileToSelect: VirtualFile? = PropertiesComponent.getInstance().getValue(LAST_OPENED_FILE_PATH)?.toVirtualFile(true)
                ?: VfsUtil.getUserHomeDir()
        val project = e.project

        FileChooser.chooseFiles(descriptor, project, fileToSelect) lambda@{ files ->
            if (files.isEmpty()) return@lambda

            // Only a single non-folder pick gets the solution prompt and the file-type check;
            // multiple picks skip both.
            if (files.size == 1 && !files.single().isDirectory) {
                val file = files.single()
                // A solution file opens as a solution only when the user picks "Open Solution";
                // choosing "Open a File" falls through and opens it as an ordinary file.
                if (SolutionFileType.isSolutionFile(file) && askOpenSolutionOrFile(project)) {
                    RiderOpenSolutionAction.doOpenSolution(ProjectOpenProcessor.getImportProvider(file)!!, file, project)
                    return@lambda
                }
                // if the user cancels this dialog, then abort the operation
                if (FileTypeChooser.getKnownFileTypeOrAssociate(file, project) == null) return@lambda
            }

            val virtualFiles = files.toTypedArray()
            // Files open directly in the current project only when a project exists and no folder
            // was picked; otherwise everything goes to the fake solution.
            if (project != null && files.none { it.isDirectory }) {
                attachFoldersAndOpenFiles(virtualFiles, project)
            } else {
                openFilesInFakeSolution(virtualFiles, project)
            }
            // Stores the parent of the last selected item, so picking a folder remembers the
            // folder that contains it.
            PropertiesComponent.getInstance().setValue(LAST_OPENED_FILE_PATH, (files.last().parent ?: files.last()).path)
        }
    }

    /**
     * Returns true only for button index 0, "Open Solution", which is also the default button.
     */
    private fun askOpenSolutionOrFile(project: Project?): Boolean {
        return Messages.showDialog(project, "You are trying to open a solution file. Open a new solution or just the file?",
                "Open Solution", arrayOf("Open Solution", "Open a File"), 0, Messages.getQuestionIcon()) == 0
    }

    override fun update(e: AnActionEvent) {
        // Only the welcome-screen entry gets its label replaced; other places keep the action's
        // existing text.
        if (e.place === ActionPlaces.WELCOME_SCREEN) {
            val presentation = e.presentation
            presentation.text = "Open File or Folder..."
        }
    }

    private fun attachFoldersAndOpenFiles(files: Array<VirtualFile>, project: Project) {
        for (file in files) {
            if (file.isDirectory) {
                // The last argument is true only when exactly one item was chosen.
                AttachFolderAction.execute(file, project, files.size == 1)
            }
            else {
                openFileInEditor(file, project)
            }
        }
    }

    private fun openFilesInFakeSolution(files: Array<VirtualFile>, project: Project?) {
        val singleFile = files.singleOrNull()
        // A single file with an import provider, such as a recognised project file, opens as a
        // real solution instead of a fake one.
        if (singleFile != null && !singleFile.isDirectory) {
            val importProvider = ProjectOpenProcessor.getImportProvider(singleFile)
            if (importProvider != null) {
                RiderOpenSolutionAction.doOpenSolution(importProvider, singleFile, project)
                return
            }
        }

        // The project passed in may be null here; the returned project is null when nothing was
        // opened, and then no editors open.
        val createdProject = FakeSolutionManager.openOrCreateFakeSolution(files, project, false)
        if (createdProject != null) {
            // Folders are handed only to the fake solution; only plain files are also opened in
            // editors.
            for (file in files.filter { !it.isDirectory }) {
                openFileInEditor(file, createdProject)
            }
        }
    }

    private fun openFileInEditor(file: VirtualFile, project: Project) {
        FileEditorManager.getInstance(project).openFile(file, true)
    }
}
