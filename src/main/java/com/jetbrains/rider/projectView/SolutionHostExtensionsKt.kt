/*
 * Reads facts about the solution stored on the project, and unpacks a backend task result while
 * reporting any error. Path, file and name all go through the solution getter, so they throw when
 * no solution is stored.
 */
package com.jetbrains.rider.projectView

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.jetbrains.rider.model.ProjectModelTaskResult
import com.jetbrains.rider.model.ProjectModelTaskResultContent
import com.jetbrains.rider.model.ProjectModelTaskResultKind
import com.jetbrains.rider.model.Solution
import com.jetbrains.rider.protocol.components.SolutionHost
import com.jetbrains.rider.util.idea.application
import java.io.File

/**
 * Throws IllegalArgumentException, with the key in the message, when no Solution is stored; use
 * hasSolution first where that can happen.
 */
val Project.solution: Solution
  get() = requireNotNull(getUserData<Solution>(SolutionHost.solutionKey)) { "solution can't be null (solutionKey = ${SolutionHost.solutionKey})" }

@JvmName("getSolutionOfProject")
fun Project.getSolution(): Solution = solution

@JvmName("getSolutionFor")
fun getSolution(project: Project): Solution = project.solution

val Project.hasSolution: Boolean
  get() = getUserData<Solution>(SolutionHost.solutionKey) != null

val Solution.path: String
  get() = this.solutionOpenStrategy.solutionFilePath

val Project.solutionPath: String
  get() = solution.path

val Project.solutionFile: File
  get() = File(solutionPath)

val Project.solutionName: String
  get() = solutionFile.nameWithoutExtension

@JvmName("getSolutionPathOfProject")
fun Project.getSolutionPath(): String = solutionPath

@JvmName("getSolutionFileOfProject")
fun Project.getSolutionFile(): File = solutionFile

@JvmName("getSolutionNameOfProject")
fun Project.getSolutionName(): String = solutionName

@JvmName("processTaskResultOf") fun processTaskResult(result: ProjectModelTaskResult?): ProjectModelTaskResultContent? = result.processTaskResult()
@JvmName("processTaskResultFor") fun Project.processTaskResult(result: ProjectModelTaskResult?): ProjectModelTaskResultContent? = result.processTaskResult()

fun ProjectModelTaskResult?.processTaskResult(): ProjectModelTaskResultContent? {
  val result = this
  if (result != null) {
    if (result.result == ProjectModelTaskResultKind.Error)
    {
      // In unit test mode the error is thrown, so tests fail instead of blocking on a dialog.
      if (application.isUnitTestMode)
        throw RuntimeException(result.errorMessage)

      // The dialog is only queued, so the content below is still returned for an Error result.
      application.invokeLater { Messages.showErrorDialog(result.errorMessage, "Cannot complete action")  }
    }
    return result.content
  }
  return null
}
