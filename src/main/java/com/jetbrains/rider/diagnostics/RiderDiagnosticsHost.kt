package com.jetbrains.rider.diagnostics

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.AssertMode
import com.jetbrains.rider.model.diagnosticsModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.util.idea.LifetimedProjectComponent

/**
 * Assert mode of a project: set through setBackendAssertMode, it makes the backend throw on its
 * asserts and makes the frontend check its documents against the backend's buffers. Asserts the
 * backend reports are logged as errors.
 */
class RiderDiagnosticsHost(project: Project) : LifetimedProjectComponent(project) {
  companion object {
    private val logger = Logger.getInstance(RiderDiagnosticsHost::class.java)
  }

  private val model get() = project.solution.diagnosticsModel

  val isAssertModeOn: Boolean
    get() = model.backendAssertMode.valueOrNull == AssertMode.ThrowAssert

  fun setBackendAssertMode(mode: AssertMode) {
    model.backendAssertMode.set(mode)
  }

  init {
    model.assertFromBackend.advise(componentLifetime) { logger.error("Assert from backend: $it") }
  }
}
