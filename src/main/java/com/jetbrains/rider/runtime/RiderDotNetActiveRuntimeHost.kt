/*
 * Keeps the project's runtimes in step with the solution's active-runtime model and picks one for
 * a launch. The .NET Core and Mono fields are replaced on every model update, so callers see
 * whatever the latest update set.
 */
package com.jetbrains.rider.runtime

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.SystemInfo
import com.jetbrains.rider.model.RdActiveRuntime
import com.jetbrains.rider.model.getDotNetActiveRuntimeModel
import com.jetbrains.rider.projectView.getSolution
import com.jetbrains.rider.runtime.dotNetCore.DotNetCoreRuntime
import com.jetbrains.rider.runtime.mono.MonoRuntime
import com.jetbrains.rider.runtime.msNet.MsNetRuntime
import com.jetbrains.rider.util.idea.LifetimedProjectComponent

class RiderDotNetActiveRuntimeHost(project: Project) : LifetimedProjectComponent(project) {

  companion object {
    private val logger = Logger.getInstance(RiderDotNetActiveRuntimeHost::class.java)
  }

  var msNetRuntime: DotNetRuntime = MsNetRuntime()
  var dotNetCoreRuntime: DotNetCoreRuntime? = null
  var monoRuntime: MonoRuntime? = null

  init {
    // Runs for each active-runtime value until componentLifetime ends; a null path clears the
    // matching field rather than keeping an older runtime.
    getDotNetActiveRuntimeModel(getSolution(project)).activeRuntime.advise(componentLifetime) { it: RdActiveRuntime ->
      dotNetCoreRuntime = if (it.dotNetCliExePath != null) DotNetCoreRuntime(it.dotNetCliExePath!!) else null
      monoRuntime = if (it.monoExePath != null) MonoRuntime(it.monoExePath!!) else null
      logger.info("Update active runtime: $it")
    }
  }

  /**
   * On Windows without useMonoUnderWindows this always gives msNetRuntime; otherwise it gives Mono
   * if an update set it, else null. For example, on Linux before any update with a Mono path, the
   * result is null. dotNetCoreRuntime is never returned here.
   */
  fun getCurrentDotNetRuntime(useMonoUnderWindows: Boolean) : DotNetRuntime? {
    return when {
      (SystemInfo.isWindows && !useMonoUnderWindows) -> msNetRuntime
      (monoRuntime != null) -> monoRuntime
      else -> null
    }
  }
}
