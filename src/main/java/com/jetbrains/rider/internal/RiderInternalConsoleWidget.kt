/*
 * Internal console widget that collects log lines in a shared buffer and prints them to an IDE
 * console in batches. log appends under a lock and fires a flush event, and flushLogBuffer prints
 * and empties the buffer under the same lock, so no line is printed twice or dropped mid-append.
 * The console is disposed when the widget's lifetime ends.
 */
package com.jetbrains.rider.internal

import com.intellij.execution.filters.TextConsoleBuilderFactory
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.execution.ui.ConsoleViewContentType
import com.intellij.openapi.project.Project
import com.jetbrains.rider.ui.RiderGroupingEvent
import com.jetbrains.rider.util.lifetime.Lifetime
import java.awt.BorderLayout
import java.text.SimpleDateFormat
import java.util.Date
import javax.swing.JPanel

abstract class RiderInternalConsoleWidget(lifetime: Lifetime, val project : Project) : RiderInternalWidget(lifetime) {

    val logBuffer = StringBuffer()
    val logBufferLock = Object()
    /**
     * Its handler prints and clears everything buffered so far, so one flush can carry many lines.
     */
    val logFlushEvent = RiderGroupingEvent("logFlushEvent", project) { flushLogBuffer() }

    private val console = TextConsoleBuilderFactory.getInstance().createBuilder(project).console as ConsoleViewImpl
    private val timeFormatter = SimpleDateFormat("HH:mm:ss.SSS")

    fun logWithTime(line: String) {
        log(line, timestamp = true)
    }

    fun log(line: String, timestamp: Boolean = false) {
        synchronized(logBufferLock) {
            // Formatting inside the lock also serializes use of the shared SimpleDateFormat; a
            // stamped line reads like "14:03:07.042: started".
            val timeStr = timeFormatter.format(Date())
            if (timestamp) logBuffer.append("$timeStr: $line\n")
            else logBuffer.append("$line\n")
            logFlushEvent.fireIncoming()
        }
    }

    private fun flushLogBuffer() = synchronized(logBufferLock) {
        // Once the lifetime has ended the console is disposed, so the buffer is left unprinted.
        if (!lifetime.isTerminated) {
            console.print(logBuffer.toString(), ConsoleViewContentType.NORMAL_OUTPUT)
            logBuffer.setLength(0)
        }
    }

    protected fun clear() {
        console.clear()
    }

    override fun build(): JPanel {
        val panel = JPanel(BorderLayout())
        panel.add(console.component, BorderLayout.CENTER)
        console.editor.settings.isCaretRowShown = true
        return panel
    }

    /**
     * Drops the first two of the console's own actions and puts the rest on the toolbar.
     */
    override fun toolbarActions() = console.createConsoleActions().drop(2)

    init {
        lifetime.add { console.dispose() }
    }
}
