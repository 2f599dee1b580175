// Stand-in for the protocol library's synchronization event.
package com.jetbrains.rider.util.concurrent

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** A one-shot event that threads wait for. */
class SyncEvent {
    private val latch = CountDownLatch(1)
    val isSet: Boolean get() = latch.count == 0L
    fun set() = latch.countDown()
    fun wait(timeoutMs: Long): Boolean = latch.await(timeoutMs, TimeUnit.MILLISECONDS)
    @JvmName("waitEvent") fun wait() = latch.await()
}
