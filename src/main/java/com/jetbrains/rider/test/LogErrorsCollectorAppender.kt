/*
 * log4j appender that turns each event at ERROR level or above into a LogErrorMessageException
 * carrying the message, logger name and throwable. It passes that exception to the test case
 * errors processor, so errors logged during a test are collected for it.
 */
package com.jetbrains.rider.test

import org.apache.log4j.AppenderSkeleton
import org.apache.log4j.Level
import org.apache.log4j.spi.LoggingEvent

class LogErrorsCollectorAppender : AppenderSkeleton() {
    override fun requiresLayout(): Boolean = true

    override fun append(event: LoggingEvent?) {
        event!!
        // Events below ERROR are ignored.
        if (event.level.isGreaterOrEqual(Level.ERROR)) {
            val message =
                "Error message logged from tests: ${event.message}, category ${event.loggerName}"
            val cause =
                LogErrorMessageException(message, event.throwableInformation?.throwable)

            TestCaseRunner.testCaseErrorsProcessor.accumulateThrowable(cause)
        }
    }

    override fun close() {}
}
