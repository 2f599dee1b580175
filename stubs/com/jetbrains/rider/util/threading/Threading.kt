// Stand-in for the protocol library's schedulers and spin waits.
package com.jetbrains.rider.util.threading

import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IScheduler
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** Runs every action at once, on the caller's thread. */
object SynchronousScheduler : IScheduler {
    override fun queue(action: () -> Unit) = action()
    override val isActive: Boolean get() = true
    override fun assertThread(debugInfo: Any?) {}
}

/** Runs actions one by one on its own daemon thread until the lifetime ends. */
class SingleThreadScheduler(lifetime: Lifetime, name: String) : IScheduler {
    private val actions = LinkedBlockingQueue<() -> Unit>()
    private val thread = Thread({
        while (!lifetime.isTerminated) {
            val a = actions.poll(100, TimeUnit.MILLISECONDS) ?: continue
            try { a() } catch (e: Throwable) { e.printStackTrace() }
        }
    }, name).apply { isDaemon = true; start() }
    override fun queue(action: () -> Unit) { actions.put(action) }
    override val isActive: Boolean get() = Thread.currentThread() === thread
    override fun flush() {
        if (isActive) { while (true) (actions.poll() ?: return)() }
        val done = java.util.concurrent.CountDownLatch(1)
        queue { done.countDown() }
        done.await()
    }
}

/** Busy wait that yields, then sleeps, as it goes on. */
class SpinWait {
    private var count = 0
    fun spinOnce() {
        count++
        if (count < 10) Thread.onSpinWait() else if (count < 20) Thread.yield() else Thread.sleep(1)
    }
    companion object {
        val spin: SpinWait get() = SpinWait()

        /** Spins until [condition] holds or [timeoutMs] passes; returns whether it held. */
        fun spinUntil(timeoutMs: Long, condition: () -> Boolean): Boolean {
            val end = System.currentTimeMillis() + timeoutMs
            val s = SpinWait()
            while (!condition()) { if (System.currentTimeMillis() > end) return false; s.spinOnce() }
            return true
        }
        fun spinUntil(condition: () -> Boolean) { spinUntil(Long.MAX_VALUE / 2, condition) }
    }
}
