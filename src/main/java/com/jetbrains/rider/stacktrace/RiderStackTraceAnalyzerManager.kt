/*
 * Project component for stack trace support: when the on-the-fly flag is set it listens for
 * application activation to inspect the clipboard, it opens consoles when the backend asks, and it
 * creates the exception filter for consoles.
 */
package com.jetbrains.rider.stacktrace

import com.intellij.execution.filters.ConsoleFilterProvider
import com.intellij.execution.filters.Filter
import com.intellij.openapi.application.ApplicationActivationListener
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.unscramble.AnalyzeStacktraceUtil
import com.intellij.util.messages.MessageBusConnection
import com.jetbrains.rider.daemon.HighlighterRegistrationHost
import com.jetbrains.rider.internal.flags.RiderInternalFlag
import com.jetbrains.rider.internal.flags.RiderInternalFlags
import com.jetbrains.rider.model.stackTraceFilterProvider
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.util.idea.LifetimedProjectComponent

class RiderStackTraceAnalyzerManager(project: Project, private val highlighterRegistrationHost: HighlighterRegistrationHost, riderInternalFlags: RiderInternalFlags): LifetimedProjectComponent(project), ConsoleFilterProvider {
    companion object {
        private val key = "analyze.exceptions.on.the.fly"
        private val description = "Determine if exceptions should be analyzed from clipboard. (Project reopen required)"

        val flag = RiderInternalFlag(key, true, description, false, RiderInternalFlag.FlagType.Boolean)
    }

    /**
     * Read only during init, so changing the flag takes effect only after the project is reopened,
     * as its description says.
     */
    private val analyzeOnFly = riderInternalFlags.register(flag)

    private val stackTraceFilterProvider = project.solution.stackTraceFilterProvider
    private val connection: MessageBusConnection

    init{
        val application = ApplicationManager.getApplication()
        connection = application.messageBus.connect()

        if (analyzeOnFly.getValue()) {
            val lifetime = componentLifetime
            // Subscribing only while the lifetime is alive ties the listener to the component, and
            // the added callback disconnects it when the lifetime ends.
            if (!lifetime.isTerminated) {
                connection.subscribe(ApplicationActivationListener.TOPIC, RiderStacktraceClipboardListener())
                lifetime.add { connection.disconnect() }
            } else {
                connection.disconnect()
            }
        } else {
            connection.disconnect()
        }

        // Each showConsole event from the backend opens a new stack trace console with its title
        // and content until the component lifetime ends.
        stackTraceFilterProvider.showConsole.advise(componentLifetime) {
            AnalyzeStacktraceUtil.addConsole(project,null, it.title, it.content)
        }
    }

    override fun getDefaultFilters(project: Project): Array<Filter> {
        // A new filter is built per call, all sharing the same backend provider and highlighter
        // host.
        return arrayOf<Filter>(RiderHeavyExceptionFilter(project, highlighterRegistrationHost, stackTraceFilterProvider))
    }
}
