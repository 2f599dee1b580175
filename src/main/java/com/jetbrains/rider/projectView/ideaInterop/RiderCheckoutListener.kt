/*
 * After a VCS checkout, picks a solution file inside the checked-out directory, asking the user
 * when there are several, then opens it and maps the checkout directory to the VCS that did the
 * checkout. processCheckedOutDirectory resolves the directory in the virtual file system and calls
 * chooseSolutionFile. It then defers openProjectFor and addVcsDirectoryMapping to a submitted
 * transaction, so a mapping is only added once a project has actually been opened.
 */
package com.jetbrains.rider.projectView.ideaInterop

import com.intellij.openapi.application.TransactionGuard
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.vcs.ProjectLevelVcsManager
import com.intellij.openapi.vcs.VcsDirectoryMapping
import com.intellij.openapi.vcs.VcsKey
import com.intellij.openapi.vcs.checkout.VcsAwareCheckoutListener
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.projectImport.ProjectOpenProcessor
import com.jetbrains.rider.projectView.utils.FakeSolutionManager
import com.jetbrains.rider.projectView.utils.SolutionFilesFinder
import com.jetbrains.rider.util.idea.getApplication
import java.io.File
import java.util.Collections

class RiderCheckoutListener : VcsAwareCheckoutListener {
    /**
     * Returning true tells the platform this listener handled the checkout. False is returned only
     * when the directory is null, is not a directory, or cannot be found after a refresh.
     */
    override fun processCheckedOutDirectory(project: Project?, directory: File?, vcsKey: VcsKey) : Boolean {
        if (directory == null || !directory.isDirectory) return false

        // The refresh makes the virtual file system pick up files the VCS has just written to
        // disk.
        val projectVirtualFile = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(directory) ?: return false
        // A null choice means the user cancelled the dialog. True is still returned, so the
        // checkout counts as handled and nothing is opened.
        val solutionFile = chooseSolutionFile(projectVirtualFile) ?: return true
        // The project is opened inside a submitted transaction, and the VCS mapping is added only
        // if that open returned a project.
        TransactionGuard.submitTransaction(getApplication(), Runnable {
            val solutionProject = openProjectFor(solutionFile)
            if (solutionProject != null)
                addVcsDirectoryMapping(solutionProject, directory, vcsKey)
            }
        )

        return true
    }

    private fun chooseSolutionFile(projectFile: VirtualFile): VirtualFile? {
        val solutionFiles = SolutionFilesFinder.findSolutionFilesInside(projectFile)
        // With no solution files found, the folder itself is returned, and openProjectFor then
        // opens it as a fake solution.
        if (solutionFiles.isEmpty()) return projectFile
        if (solutionFiles.size == 1) return solutionFiles.single()

        // show choose dialog and if nothing is selected - exit

        val solutionFilesMap = HashMap<String, VirtualFile>()

        for (file in solutionFiles) {
            // Keys are paths relative to the checkout root. For example, root /w/repo and file
            // /w/repo/src/App.sln give "src/App.sln"; both separator kinds are stripped.
            val nameToRemember = file.path.removePrefix(projectFile.path).removePrefix("\\").removePrefix("/")
            solutionFilesMap[nameToRemember] = file
        }
        // Sorting gives a stable dialog order and makes the first sorted path the default
        // selection. The folder entry is appended last, so it is never the default.
        val list = solutionFilesMap.keys.sorted().toMutableList()
        val fakeSolutionName = "Folder '${projectFile.name}'"
        list.add(fakeSolutionName)
        solutionFilesMap[fakeSolutionName] = projectFile
        // showChooseDialog returns the chosen index, or a negative value when the dialog is
        // cancelled.
        val index = Messages.showChooseDialog("Select solution to open", "Choose Solution to Open", list.toTypedArray(), list[0], null)
        if (index < 0) return null
        return solutionFilesMap[list[index]]
    }

    private fun addVcsDirectoryMapping(project: Project?, path: File, key: VcsKey) {
        if (project == null) return
        val manager = ProjectLevelVcsManager.getInstance(project)
        // Existing mappings are left untouched, so a project that already has VCS directory
        // mappings keeps them.
        if (!manager.hasAnyMappings())
            manager.setDirectoryMappings(Collections.singletonList(VcsDirectoryMapping(path.path, key.name)))
    }
    private fun openProjectFor(vFile: VirtualFile): Project? {
        if (vFile.isDirectory) {
            // open or create a fake solution for the folder
            return FakeSolutionManager.openOrCreateFakeSolution(arrayOf<VirtualFile>(vFile), null, false)
        }
        else {
            val projectOpenProcessor = ProjectOpenProcessor.getImportProvider(vFile)
            return projectOpenProcessor!!.doOpenProject(vFile, null, false)
        }
    }
}
