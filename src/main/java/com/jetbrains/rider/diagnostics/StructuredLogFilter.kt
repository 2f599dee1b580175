/*
 * Log4j filter that passes on only String messages ending with the fixed marker suffix and denies
 * every other event.
 */
package com.jetbrains.rider.diagnostics

import org.apache.log4j.spi.Filter
import org.apache.log4j.spi.LoggingEvent

class StructuredLogFilter : Filter() {
    override fun decide(event: LoggingEvent): Int =
        if (event.message is String && (event.message as String).endsWith("\u200b\u200c\u200b")) {
            Filter.NEUTRAL
        } else {
            Filter.DENY
        }
}
