/*
 * Gives each Solution a stackTraceFilterProvider extension, fetched or created by name.
 */
package com.jetbrains.rider.model

val Solution.stackTraceFilterProvider: StackTraceFilterProvider
    get() = getOrCreateExtension("stackTraceFilterProvider", StackTraceFilterProvider::class.java, ::StackTraceFilterProvider)
