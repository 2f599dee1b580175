/*
 * Measures time against a budget in milliseconds.
 */
package com.jetbrains.rider.util.idea

import com.intellij.openapi.diagnostic.Logger
import java.util.concurrent.TimeoutException

/**
 * The clock starts when the tracker is made; timeoutMs is the budget.
 */
class TimeoutTracker(val timeoutMs: Long) {
    constructor(timeoutMs: Int) : this(timeoutMs.toLong())

    companion object {
        // fromSeconds(5) gives a 5000 ms budget; multiplying by a Long keeps large second counts
        // from overflowing Int.
        fun fromSeconds(seconds: Int) = TimeoutTracker(seconds * 1000L)
        fun fromSeconds(seconds: Long) = TimeoutTracker(seconds * 1000L)
    }

    private val start = System.currentTimeMillis()

    /** Milliseconds since the tracker was made. */
    val delta: Long
        get() = System.currentTimeMillis() - start

    val isExpired: Boolean
        /**
         * Strictly greater, so at exactly timeoutMs it is not yet expired. The JVM name keeps this
         * getter apart from isExpired().
         */
        @JvmName("isExpiredNow") get() = delta > timeoutMs

    fun isExpired(): Boolean = isExpired

    /**
     * For example, 250 ms gives 250_000_000 ns.
     */
    fun toNanos(): Long = timeoutMs * 1_000_000L

    /**
     * The message is built only when the budget is spent.
     */
    fun throwIfExpired(message: () -> String) {
        if (isExpired) throw TimeoutException("${message()} (${timeoutMs} ms)")
    }

    override fun toString() = "$delta of $timeoutMs ms"
}

/**
 * Logs how long named sections and the whole run take.
 */
class TimeLogger(private val logger: Logger = Logger.getInstance(TimeLogger::class.java)) {
    private val start = System.currentTimeMillis()

    fun <T> section(name: String, block: () -> T): T {
        val sectionStart = System.currentTimeMillis()
        try {
            return block()
        } finally {
            // Logged in finally, so a section that throws still reports its time.
            logger.info("$name: ${System.currentTimeMillis() - sectionStart} ms")
        }
    }

    /**
     * Measures from the logger's creation, not from the first section.
     */
    fun complete(message: String): String {
        val report = "$message: ${System.currentTimeMillis() - start} ms in total"
        logger.info(report)
        return report
    }
}
