/*
 * Drains the dispatcher in tests by queueing a marker task, then flushing the IDE event queue
 * until that task has run.
 */
package com.jetbrains.rider.test

import com.intellij.ide.IdeEventQueue
import com.jetbrains.rider.protocol.RdDispatcher
import java.util.concurrent.atomic.AtomicBoolean

@JvmName("flushSchedulerInTestOf") fun flushSchedulerInTest(dispatcher: RdDispatcher) = dispatcher.flushSchedulerInTest()

fun RdDispatcher.flushSchedulerInTest() {
    assertThread()

    val isFinished = AtomicBoolean(false)
    queue {
        isFinished.set(true)
    }

    while (!isFinished.get()) {
        IdeEventQueue.getInstance().flushQueue()
        Thread.yield()
    }
}
