/*
 * Extension properties that read protocol state kept as user data: the application holds the
 * ProtocolManager, and each project holds the IProtocolHost attached to it. Callers with a real
 * project use that project's host. Callers with no project, or with the default project, fall back
 * to a host from the manager.
 */
package com.jetbrains.rider.protocol

import com.intellij.openapi.application.Application
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.jetbrains.rider.framework.IProtocol

val Application.protocolManager : ProtocolManager
  get() {
    return getUserData(ProtocolKeys.protocolManagerKey) ?: throw IllegalStateException("No protocolManager for the application")
  }

@Deprecated("DO NOT USE IT", level = DeprecationLevel.ERROR)
val Application.randomProtocolHost: IProtocolHost
  get() {
    return protocolManager.protocolHosts.first()
  }

val Project.protocol: IProtocol
  get() = protocolHost.protocol

val Project.protocolHost: IProtocolHost
  get() {
    return getUserData(ProtocolKeys.protocolHostKey) ?: throw java.lang.IllegalStateException("No protocolHost for the project")
  }

val Application.warmProtocolHost : IProtocolHost
  get() {
    if (ProjectManager.getInstance().openProjects.any())
      throw IllegalStateException("There are opened projects, use their protocols instead")

    // Because single() throws when the manager holds no host or more than one, this succeeds only
    // with exactly one host and no open projects.
    return protocolManager.protocolHosts.single()
  }

val Application.warmProtocol: IProtocol
  get() = protocolManager.protocolHosts.first().protocol

fun Application.protocol(project: Project?): IProtocol {
  return if (project != null && !project.isDefault)
    project.protocol
  else
    warmProtocol
}
