/*
 * Per-project service that registers the project's base directory as a solution in the IDEA
 * backend's solution model and routes Kotlin files to that backend. Building it reads the
 * backend's protocol and solutionModel, so ensureBackendRunning must have run first, or the
 * getters throw.
 */
package com.jetbrains.rider.internal.ideaServer

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.ServiceManager
import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.RdOpenExistingSolution
import com.jetbrains.rider.model.RdSolutionOpenStrategy
import com.jetbrains.rider.model.Solution
import com.jetbrains.rider.services.BackendDispatcher
import com.jetbrains.rider.services.RiderCustomBackend
import com.jetbrains.rider.util.idea.createLifetime

class IdeaBackendHost(val ideaBackend: IdeaBackend, val project: Project) {
  companion object {
    fun getInstance(project: Project): IdeaBackendHost = ServiceManager.getService(project, IdeaBackendHost::class.java)
  }

  val solution: Solution = Solution(RdOpenExistingSolution(project.basePath!!, false) as RdSolutionOpenStrategy).apply {
    // Each host takes the next id from the shared counter, so solutions from several projects do
    // not overwrite each other.
    ideaBackend.solutionModel.solutions[ideaBackend.solutionIdFactory.incrementAndGet()] = this
  }

  init {
    BackendDispatcher.getInstance(project).registerBackend(object : RiderCustomBackend(project, solution, ideaBackend.protocol, createLifetime(project as Disposable)) {
      // Only paths ending in .kt are claimed by this backend.
      override fun acceptsPath(path: String) = path.endsWith(".kt")
    })
  }
}
