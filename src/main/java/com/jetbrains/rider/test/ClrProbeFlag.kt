/*
 * Maps each probe option to the command-line argument passed to the probe.
 */
package com.jetbrains.rider.test

enum class ClrProbeFlag(val cmdArg: String) {
    THREAD_DUMP("-thread")
}
