package com.jetbrains.rider.projectView

import com.intellij.openapi.project.Project
import com.jetbrains.rider.util.idea.application

/**
 * Coalesces work that follows project model changes: each updater runs its action once on the event
 * thread for any number of requests made before it runs. Ready when no update is pending.
 */
class ProjectModelViewTransactions(private val project: Project) {
    private val pending = LinkedHashSet<String>()

    inner class RequestUpdater(private val name: String, private val action: () -> Unit) {
        fun requestUpdate() {
            synchronized(pending) { if (!pending.add(name)) return }
            application.invokeLater {
                synchronized(pending) { pending.remove(name) }
                if (!project.isDisposed) action()
            }
        }
    }

    fun createRequestUpdater(name: String, action: () -> Unit): RequestUpdater = RequestUpdater(name, action)

    fun isReady(): Boolean = synchronized(pending) { pending.isEmpty() }

    fun dump(): String = synchronized(pending) { "pending updates: ${pending.joinToString()}" }
}
