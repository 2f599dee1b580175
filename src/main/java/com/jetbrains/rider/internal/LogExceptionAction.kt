/*
 * Internal action that asks the backend to log an exception by starting the logException call on
 * the shell host's protocol model.
 */
package com.jetbrains.rider.internal

import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.rider.internal.dump.DumpAction
import com.jetbrains.rider.protocol.components.ShellHost
import com.jetbrains.rider.protocol.getProtocolHost
import com.jetbrains.rider.util.idea.getProject

class LogExceptionAction : DumpAction("Log Exception on Backend") {
    override fun actionPerformed(e: AnActionEvent?) {
        val project = e?.dataContext?.getProject()
            ?: return

        // single() throws unless exactly one ShellHost component is registered.
        val protocolComponent = getProtocolHost(project).components.filterIsInstance<ShellHost>().single()
        protocolComponent.model.logException.start(Unit)
    }
}
