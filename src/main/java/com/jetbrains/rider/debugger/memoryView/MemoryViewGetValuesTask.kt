/*
 * Shows a background progress indicator while a memory snapshot is fetched. The task does no
 * fetching. It waits on the shared Property until the caller sets it to true when the fetch result
 * arrives.
 */
package com.jetbrains.rider.debugger.memoryView

import com.intellij.openapi.progress.PerformInBackgroundOption
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.xdebugger.XDebugSession
import com.jetbrains.rider.util.idea.syncWaitUntil
import com.jetbrains.rider.util.reactive.Property

class MemoryViewGetValuesTask(session: XDebugSession, private val property: Property<Boolean>)
    : Task.Backgroundable(session.project, "Getting memory snapshot...", false, PerformInBackgroundOption.ALWAYS_BACKGROUND) {

    companion object {
        /**
         * Passed to syncWaitUntil as the limit, so the indicator can end even if the property
         * never becomes true.
         */
        private const val defaultTimeoutForMemoryViewFetch: Long = 15000L
    }

    override fun run(indicator: ProgressIndicator) {
        syncWaitUntil(property,
                true,
                defaultTimeoutForMemoryViewFetch)
    }
}
