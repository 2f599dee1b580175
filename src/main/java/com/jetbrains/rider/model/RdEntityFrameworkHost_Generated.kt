/*
 * Gets the RdEntityFrameworkHost extension of a Solution under the key rdEntityFrameworkHost,
 * building it with the no-argument constructor.
 */
package com.jetbrains.rider.model

val Solution.rdEntityFrameworkHost get() = getOrCreateExtension("rdEntityFrameworkHost", RdEntityFrameworkHost::class.java) {
    @Suppress("DEPRECATION")
    RdEntityFrameworkHost()
}
