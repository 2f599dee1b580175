/*
 * Tracks the file system refreshes in progress, so that callers can wait until files written on
 * disk are seen by the IDE.
 */
package com.jetbrains.rider.ideaInterop.vfs

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.VirtualFileManagerListener
import com.jetbrains.rider.util.idea.LifetimedProjectComponent
import java.util.concurrent.atomic.AtomicInteger

class VfsWriteOperationsHost(project: Project) : LifetimedProjectComponent(project) {
    private val runningRefreshes = AtomicInteger()

    init {
        VirtualFileManager.getInstance().addVirtualFileManagerListener(object : VirtualFileManagerListener {
            override fun beforeRefreshStart(asynchronous: Boolean) { runningRefreshes.incrementAndGet() }
            override fun afterRefreshFinish(asynchronous: Boolean) { runningRefreshes.decrementAndGet() }
        }, project)
    }

    /** Blocks until no refresh is running. */
    fun waitRefreshIsFinished() {
        while (runningRefreshes.get() > 0) Thread.sleep(10)
    }
}
