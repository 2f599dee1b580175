/*
 * Collects throwables in a thread-safe list and later rethrows them together. Warnings and errors
 * passed to this processor are only forwarded to the log4j logger and are never collected. Callers
 * add failures with accumulateThrowable and then call throwIfNotEmpty, which throws a single
 * throwable as it is, or several wrapped in a CompoundThrowable.
 */
package com.jetbrains.rider.test

import com.intellij.openapi.diagnostic.DefaultLogger
import com.intellij.testFramework.LoggedErrorProcessor
import com.jetbrains.rider.util.CompoundThrowable
import org.apache.log4j.Logger
import java.util.concurrent.CopyOnWriteArrayList

class RiderLoggedErrorProcessor: LoggedErrorProcessor() {
    private val exceptions = CopyOnWriteArrayList<Throwable>()
    private val maxExceptions = 5

    override fun processWarn(message: String?, t: Throwable?, logger: Logger) {
        logger.warn(message, t)
    }

    override fun processError(message: String?, t: Throwable?, details: Array<out String>?, logger: Logger) {
        logger.error(message + DefaultLogger.attachmentsToString(t), t)
    }

    fun throwIfNotEmpty() {
        if (exceptions.isEmpty())
            return

        try {
            when {
                exceptions.size == 1 -> throw exceptions.first()
                // With more than five, only the first five are kept and a marker Throwable is
                // appended, so seven failures become a CompoundThrowable of six.
                exceptions.size > maxExceptions -> ArrayList(exceptions.take(maxExceptions) + Throwable("Too many exceptions, showing only first $maxExceptions"))
                else -> ArrayList(exceptions)
            }.let {
                throw CompoundThrowable(it)
            }
        } finally {
            // Clearing in finally means the next check starts empty, even though this method
            // always ends by throwing.
            exceptions.clear()
        }
    }

    fun hasExceptions() = exceptions.isNotEmpty()

    /**
     * Exposes the live list itself, so it reflects later additions and the clear done by
     * throwIfNotEmpty.
     */
    val accumulatedExceptions: List<Throwable> = exceptions

    fun accumulateThrowable(t: Throwable) {
        exceptions.add(t)
    }
}
