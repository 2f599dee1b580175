/*
 * Waiting without blocking the UI: on the dispatch thread, pending UI events (and with them the
 * protocol messages the dispatcher hands to that thread) are dispatched while a condition is polled;
 * on any other thread the wait just sleeps between polls.
 */
package com.jetbrains.rider.util.idea

import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.ISource
import java.awt.ActiveEvent
import java.awt.Component
import java.awt.EventQueue
import java.awt.MenuComponent
import java.awt.Toolkit
import java.util.concurrent.TimeoutException

private const val defaultPumpTimeoutMs = 60_000L

/**
 * Dispatches the UI events queued right now; sleeps briefly when there are none or when called off
 * the dispatch thread.
 */
fun pumpEventsOnce() {
    if (!EventQueue.isDispatchThread()) {
        Thread.sleep(5)
        return
    }
    val queue = Toolkit.getDefaultToolkit().systemEventQueue
    if (queue.peekEvent() == null) {
        Thread.sleep(1)
        return
    }
    // Bounded, so a handler that keeps posting events cannot hold the caller forever.
    var budget = 1000
    while (budget-- > 0 && queue.peekEvent() != null) {
        val event = queue.nextEvent
        val source = event.source
        when {
            event is ActiveEvent -> event.dispatch()
            source is Component -> source.dispatchEvent(event)
            source is MenuComponent -> source.dispatchEvent(event)
        }
    }
}

/**
 * Pumps until [condition] holds (true) or [timeout] ms pass (false). Without a condition it pumps
 * for the whole timeout.
 */
fun pumpMessages(timeout: Long = defaultPumpTimeoutMs, condition: () -> Boolean = { false }): Boolean {
    val deadline = System.currentTimeMillis() + timeout
    while (true) {
        if (condition()) return true
        if (System.currentTimeMillis() >= deadline) return false
        pumpEventsOnce()
    }
}

/**
 * Pumps until [condition] holds or [lifetime] ends; on timeout throws with [message] when one is
 * given, else returns false.
 */
fun waitAndPump(lifetime: Lifetime, condition: () -> Boolean, timeoutMs: Long, message: (() -> String)? = null): Boolean {
    val done = pumpMessages(timeoutMs) { lifetime.isTerminated || condition() }
    if (!done && message != null) throw TimeoutException(message())
    return done && !lifetime.isTerminated
}

fun Lifetime.waitAndPump(condition: () -> Boolean, timeoutMs: Long): Boolean = waitAndPump(this, condition, timeoutMs)

/**
 * Pumps until the source reports [value]; false (or an exception with [throwOnTimeout]) after
 * [timeoutMs].
 */
fun <T> ISource<T>.syncWaitUntil(value: T, timeoutMs: Long, throwOnTimeout: Boolean = true, pollMs: Long = 0): Boolean {
    var reached = false
    val definition = Lifetime.create(Lifetime.Eternal)
    try {
        advise(definition.lifetime) { if (it == value) reached = true }
        val ok = pumpMessages(timeoutMs) {
            if (pollMs > 0 && !reached) Thread.sleep(pollMs)
            reached
        }
        if (!ok && throwOnTimeout) throw TimeoutException("Value $value was not reached in $timeoutMs ms")
        return ok
    } finally {
        definition.terminate()
    }
}

fun <T> syncWaitUntil(source: ISource<T>, value: T, timeoutMs: Long): Boolean = source.syncWaitUntil(value, timeoutMs)

/**
 * Pumps until the source reports any value after this call (a value replayed while subscribing does
 * not count).
 */
fun <T> ISource<T>.syncWaitUntilChanged(timeoutMs: Long, throwOnTimeout: Boolean = true): Boolean {
    var subscribing = true
    var changed = false
    val definition = Lifetime.create(Lifetime.Eternal)
    try {
        advise(definition.lifetime) { if (!subscribing) changed = true }
        subscribing = false
        val ok = pumpMessages(timeoutMs) { changed }
        if (!ok && throwOnTimeout) throw TimeoutException("No change in $timeoutMs ms")
        return ok
    } finally {
        definition.terminate()
    }
}

/**
 * An event one thread waits for and another sets; the waiter runs a check between short waits, which
 * may throw to interrupt the wait.
 */
class SyncEventWithInterrupt {
    private val lock = Object()
    @Volatile private var isSet = false

    fun set() {
        synchronized(lock) {
            isSet = true
            lock.notifyAll()
        }
    }

    fun waitFor(lifetime: Lifetime, checkInterrupt: () -> Unit = {}): Boolean {
        while (!isSet && !lifetime.isTerminated) {
            checkInterrupt()
            synchronized(lock) { if (!isSet) lock.wait(10) }
        }
        return isSet
    }
}
