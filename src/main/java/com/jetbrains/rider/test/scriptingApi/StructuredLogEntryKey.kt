package com.jetbrains.rider.test.scriptingApi

/**
 * Identifies a structured log entry.
 * @param category The category the entry will have.
 * @param key The key that the entry value points to.
 * @param requiredMarker The marker content qualifying the entry, if any.
 */
data class StructuredLogEntryKey(
    val category: String,
    val key: String,
    val requiredMarker: String? = null
)
