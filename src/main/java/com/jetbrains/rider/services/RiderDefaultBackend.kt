/*
 * Fallback backend built from the project's own solution, protocol and a project-bound lifetime,
 * accepting every path.
 */
package com.jetbrains.rider.services

import com.intellij.openapi.project.Project
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.protocol.protocol
import com.jetbrains.rider.util.idea.createLifetime

class RiderDefaultBackend(project: Project) : RiderCustomBackend(project, project.solution, project.protocol, project.createLifetime()) {
  override fun acceptsPath(path: String) = true
}
