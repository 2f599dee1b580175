/*
 * Action that asks the backend to stop a running profiling session. Both methods find the protocol
 * host's single ShellHost and its model, and give up quietly if the project, host or model is
 * missing. The single() call throws if there is not exactly one ShellHost.
 */
package com.jetbrains.rider.diagnostics

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.util.SystemInfo
import com.jetbrains.rider.model.ProfilingSessionStatus
import com.jetbrains.rider.protocol.getProtocolHost
import com.jetbrains.rider.protocol.components.ShellHost
import com.jetbrains.rider.util.reactive.fire

class RiderStopProfilingAction : AnAction(), DumbAware {
    override fun actionPerformed(e: AnActionEvent) {
        val project = e.project ?: return
        val protocolHost = getProtocolHost(project) ?: return

        val host = protocolHost.components.filterIsInstance<ShellHost>().single()
        val model = host.model ?: return

        StartProfilingAction.logger.info("Stopping backend profiling")
        // Nothing is sent when no session exists or the session has no stop signal.
        model.profilingSession.value?.let { session ->
            session.stop?.fire()
        }
    }

    override fun update(e: AnActionEvent) {
        val presentation = e.presentation
        // The action starts hidden and disabled, so every early return below leaves it
        // unavailable. It appears only while the session status is Started.
        presentation.text = "Backend: Stop Profiling"
        presentation.isVisible = false
        presentation.isEnabled = false

        // only offered on Windows
        if (!SystemInfo.isWindows) return

        val project = e.project ?: return
        val protocolHost = getProtocolHost(project) ?: return

        val host = protocolHost.components.filterIsInstance<ShellHost>().single()
        val model = host.model ?: return

        val isProfiling = model.profilingSession.value?.status?.valueOrNull == ProfilingSessionStatus.Started
        presentation.isEnabled = isProfiling
        presentation.isVisible = isProfiling
    }
}
