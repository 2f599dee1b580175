package com.jetbrains.rider.ui

import com.intellij.openapi.project.Project
import com.intellij.util.ui.update.MergingUpdateQueue
import com.intellij.util.ui.update.Update

/**
 * Runs an action on the Swing thread once per burst of incoming events: every fireIncoming within
 * delayMs of the previous one is merged into one run. It stops with the project.
 */
class RiderGroupingEvent(private val name: String, project: Project, delayMs: Int = 300, private val action: () -> Unit) {
    private val queue = MergingUpdateQueue(name, delayMs, true, MergingUpdateQueue.ANY_COMPONENT, project)

    fun fireIncoming() {
        queue.queue(object : Update(name) {
            override fun run() = action()
        })
    }

    /** Runs a pending action now. */
    fun flush() = queue.flush()
}
