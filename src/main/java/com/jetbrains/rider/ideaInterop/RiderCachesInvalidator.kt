/*
 * Invalidates caches in every running protocol host's shell, then schedules the backend process to
 * drop its caches on the next start.
 */
package com.jetbrains.rider.ideaInterop

import com.intellij.ide.caches.CachesInvalidator
import com.jetbrains.rider.protocol.ReSharperProcess
import com.jetbrains.rider.protocol.components.ShellHost
import com.jetbrains.rider.protocol.getProtocolManager
import com.jetbrains.rider.util.idea.getApplication

class RiderCachesInvalidator : CachesInvalidator() {
  override fun getDescription(): String = "ReSharper Caches"

  override fun invalidateCaches() {
    val app = getApplication()
    app.getProtocolManager().protocolHosts.forEach {
      // single() throws unless each host has exactly one ShellHost.
      it.components.filterIsInstance<ShellHost>().single().invalidateCaches()
    }
    ReSharperProcess.invalidateCachesOnNextRiderStart()
  }
}
