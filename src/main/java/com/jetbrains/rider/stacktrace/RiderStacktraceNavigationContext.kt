/*
 * Holds a text with its delta, compared by value as a data class.
 */
package com.jetbrains.rider.stacktrace

data class RiderStacktraceNavigationContext(
    val text: String,
    val delta: Int)
