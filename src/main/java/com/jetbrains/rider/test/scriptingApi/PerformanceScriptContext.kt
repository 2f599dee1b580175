/*
 * Bundles the state a performance script is built with: the script text, the collected benchmark
 * keys and the test.
 */
package com.jetbrains.rider.test.scriptingApi

import com.jetbrains.rider.test.BaseTestWithMacros

/**
 * solutionFileName is a var that starts as null, so it can be set after construction.
 */
data class PerformanceScriptContext(val scriptBuilder: StringBuilder,
                                    val benchmarks: MutableList<StructuredLogEntryKey>,
                                    val baseTestWithMacros: BaseTestWithMacros,
                                    var solutionFileName: String? = null)
