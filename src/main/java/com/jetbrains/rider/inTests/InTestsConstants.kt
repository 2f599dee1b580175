/*
 * Holds the logger name used for test-framework messages.
 */
package com.jetbrains.rider.inTests

@Suppress("HardCodedStringLiteral")
class InTestsConstants {
    companion object {
        val frameworkLoggerName = "com.jetbrains.rider.test.framework"
    }
}
