/*
 * An IDE action that starts a CPU sampling profiling session by setting a new sampling
 * ProfilingSession on the shell model's profilingSession property. update shows and enables the
 * action only while that property is empty. actionPerformed checks the property again, so an
 * active session is never replaced.
 */
package com.jetbrains.rider.profiling

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware
import com.jetbrains.rider.model.ProfilingSession
import com.jetbrains.rider.model.SnapshotKind
import com.jetbrains.rider.protocol.protocolHost
import com.jetbrains.rider.protocol.components.ShellHost

class StartSamplingAction : AnAction(), DumbAware
{
    override fun actionPerformed(e: AnActionEvent) {
        val project = e.project ?: return
        val protocolHost = project.protocolHost ?: return

        // single() throws unless there is exactly one ShellHost component. A null model skips the
        // block and does nothing.
        protocolHost.components.filterIsInstance<ShellHost>().single().model?.apply {
            val activeSession = profilingSession.value
            if (activeSession != null)
                return@actionPerformed

            profilingSession.value = ProfilingSession(SnapshotKind.Sampling)
        }
    }


    override fun update(e: AnActionEvent) {
        e.presentation.apply {
            text = "Start CPU Sampling"
            // The action starts hidden and disabled, so every early return below leaves it
            // unavailable.
            isVisible = false
            isEnabled = false
        }

        val project = e.project ?: return
        val protocolHost = project.protocolHost ?: return
        val model = protocolHost.components.filterIsInstance<ShellHost>().single().model ?: return

        val activeSession = model.profilingSession.value
        if (activeSession != null)
            return

        e.presentation.apply {
            isVisible = true
            isEnabled = true
        }
    }
}
