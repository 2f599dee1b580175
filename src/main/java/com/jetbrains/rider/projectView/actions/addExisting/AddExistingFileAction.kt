/*
 * Adds files or folders that the user picks as items under a solution folder, a project or a
 * project folder. getItemInternal resolves the target node. actionPerformedInternal shows a
 * chooser and, when the target has a content root directory, sorts the picks into those added
 * where they are and those that could be brought into the root. For the second group it asks
 * whether to copy, move or link them. addFiles then sends one backend command per file and
 * post-processes it. The companion execute builds and sends that command synchronously and returns
 * the key of the created node.
 */
package com.jetbrains.rider.projectView.actions.addExisting

import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.intellij.openapi.fileChooser.FileChooserFactory
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.model.AddItemCommand
import com.jetbrains.rider.model.RdCommandRelativeTo
import com.jetbrains.rider.model.projectModelTasks
import com.jetbrains.rider.projectView.actions.ProjectViewActionBase
import com.jetbrains.rider.projectView.actions.getCreatedItemNodeKey
import com.jetbrains.rider.projectView.actions.getLocationForItems
import com.jetbrains.rider.projectView.actions.newFile.RiderNewActionBase
import com.jetbrains.rider.projectView.actions.reportActionProblems
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.ProjectModelNodeKey
import com.jetbrains.rider.projectView.nodes.getVirtualFileAsContentRoot
import com.jetbrains.rider.projectView.nodes.isProject
import com.jetbrains.rider.projectView.nodes.isProjectFile
import com.jetbrains.rider.projectView.nodes.isProjectFolder
import com.jetbrains.rider.projectView.nodes.isSolutionFolder
import com.jetbrains.rider.projectView.processTaskResult
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.idea.syncFromBackend
import java.io.File

class AddExistingFileAction : ProjectViewActionBase("Add Existing Item...", "Add existing item to a project or solution folder") {

  override fun getItemInternal(item: ProjectModelNode): ProjectModelNode? {
    if (!item.isSolutionFolder() && !item.isProject() && !item.isProjectFolder()) {
      // A project file is replaced by its nearest container, found by recursion through its
      // parents. For example, a file inside a project folder resolves to that folder. Any other
      // node gives null.
      if (item.isProjectFile()) return item.parent?.let { getItemInternal(it) }
      return null
    }

    return item
  }

  override fun actionPerformedInternal(item: ProjectModelNode, project: Project) {
    // Files and folders may both be chosen, and the last flag allows several to be picked at once.
    val descriptor = FileChooserDescriptor(true, true, false, false, false, true)
      .withTitle("Add existing item to '${item.name}'")
      .withFileFilter { canAddFile(item, it) }

    val files = FileChooserFactory.getInstance().createFileChooser(descriptor, project, null)
      .choose(project, getLocationForItems(item))

    // With no content root there is no directory to copy into, so every pick is added at its
    // current path.
    val root = item.getVirtualFileAsContentRoot()
    if (root == null) {
      addFiles(item, files.toList())
      return
    }

    val accepted = arrayListOf<VirtualFile>()
    val toCopy = arrayListOf<VirtualFile>()
    val rootDir = VfsUtil.virtualToIoFile(root)
    val copyFileSet = hashSetOf<File>()

    // Files already under the root are added in place. An outside file is also added in place, as
    // a link, when its name already exists in the root or was claimed by an earlier pick in this
    // loop. For example, picking a/x.cs and b/x.cs offers only the first for copying.
    for (file in files) {
      if (VfsUtil.isAncestor(root, file, false)) {
        accepted.add(file)
      } else {
        val destinationFile = File(rootDir, file.name)
        if (destinationFile.exists() || copyFileSet.contains(destinationFile)) {
          accepted.add(file)
        } else {
          toCopy.add(file)
          copyFileSet.add(destinationFile)
        }
      }
    }

    if (toCopy.isNotEmpty()) {
      // One file shows as 'x.cs'; three files show as "3 items".
      val nameToShow = if (toCopy.size == 1) "'${toCopy.single().name}'" else "${toCopy.size} items"
      // The result is the index of the pressed button. Messages.OK is 0 for Copy, 1 is Move and 2
      // is Add Links. Cancel or any other result returns without adding anything.
      when (Messages.showDialog(project,
        "Do you want to copy, move $nameToShow to the project directory, or add link(s)?",
        "Add existing items", arrayOf("Copy", "Move", "Add Links", "Cancel"), Messages.OK,
        Messages.getQuestionIcon())) {

        Messages.OK -> {
          // If any copy fails, nothing is added, including the files accepted earlier. Copies that
          // already succeeded stay on disk.
          if (!copyOrMoveFiles(toCopy, accepted, operation = "copy") { file -> VfsUtil.copy(this, file, root) }) return
        }

        1 -> {
          // A move is a copy into the root followed by deleting the source. The copy is returned,
          // so the project refers to the new location.
          if (!copyOrMoveFiles(toCopy, accepted, operation = "move") { file ->
              val copy = VfsUtil.copy(this, file, root)
              file.delete(this)
              copy
            }) return
        }

        // Links add the outside files at their original paths.
        2 -> accepted.addAll(toCopy)
        else -> return
      }
    }
    addFiles(item, accepted)
  }

  /**
   * Applies action to every file inside one write action and appends each result to resultFiles. A
   * failure does not stop the loop; each one is recorded as "name: message". All failures are
   * reported together, and the method then returns false. Successful results are still appended to
   * resultFiles.
   */
  private fun copyOrMoveFiles(files: ArrayList<VirtualFile>,
                              resultFiles: ArrayList<VirtualFile>,
                              operation: String,
                              action: (VirtualFile) -> VirtualFile
                             ): Boolean {
    val exceptions = ArrayList<String>()
    application.runWriteAction {
      files.forEach { file ->
        try {
          val result = action(file)
          resultFiles.add(result)
        } catch (e: Exception) {
          exceptions.add("${file.name}: ${e.message}")
        }
      }
    }

    if (exceptions.isNotEmpty()) {
      reportActionProblems(exceptions, "Cannot $operation files")
      return false
    }

    return true
  }

  private fun addFiles(node: ProjectModelNode, files: List<VirtualFile>) {
    files.forEach { file ->
      execute(node, file)
      RiderNewActionBase.postProcess(node.project, file)
    }
  }

  /**
   * Chooser filter. A directory that is the target node's own file, or one of its ancestors, is
   * rejected, so a folder cannot be added into itself. Plain files are always allowed.
   */
  private fun canAddFile(node: ProjectModelNode, file: VirtualFile?): Boolean { return when {
    file == null -> false
    file.isDirectory -> {
      val virtualFile = node.virtualFile ?: return false
      !VfsUtil.isAncestor(file, virtualFile, false)
    }

    else -> true
  } }

  companion object {
    fun execute(parent: ProjectModelNode, location: VirtualFile, relativeTo: RdCommandRelativeTo? = null) : ProjectModelNodeKey? {
      return execute(parent, location.path, relativeTo)
    }
    /**
     * Sends an AddItemCommand with the path, the parent id and the optional relativeTo. It blocks
     * until the backend answers, runs the result through processTaskResult, and returns the
     * created node's key, which may be null.
     */
    fun execute(parent: ProjectModelNode, location: String, relativeTo: RdCommandRelativeTo? = null) : ProjectModelNodeKey? {
      val command = AddItemCommand(location, parent.id, relativeTo)
      val backendTasks = parent.project.solution.projectModelTasks
      val result = backendTasks.addItem.syncFromBackend(command, parent.project).processTaskResult()
      return result.getCreatedItemNodeKey()
    }
  }
}
