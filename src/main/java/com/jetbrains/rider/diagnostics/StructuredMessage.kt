/*
 * Holds one parsed log event, with eventTime in milliseconds adjusted across midnight.
 */
package com.jetbrains.rider.diagnostics

data class StructuredMessage(val eventTime: Int, val category: String, val type: String, val key: String, val message: String, val extraLines: List<String>)
