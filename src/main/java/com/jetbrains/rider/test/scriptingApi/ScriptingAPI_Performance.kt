/*
 * Timing helpers for tests. Each measure overload runs a block and logs its wall-clock duration in
 * milliseconds. One overload checks that duration against a limit, and the other returns it.
 * measureWithRPA only logs a formatted result line.
 */
package com.jetbrains.rider.test.scriptingApi

import com.jetbrains.rider.test.framework.frameworkLogger

/**
 * Checks that action's duration less or equal specified timeout.
 */
fun measure(timeout: Int, block: () -> Unit) {
    val start = System.currentTimeMillis()
    frameworkLogger.info("----------Start measuring----------")
    block()
    frameworkLogger.info("----------Finish measuring----------")
    val duration = System.currentTimeMillis() - start
    frameworkLogger.info("Duration is $duration ms. Expected is $timeout ms")
    // require throws IllegalArgumentException when the duration exceeds the timeout; a duration
    // exactly equal to it passes.
    require(timeout >= duration) { "Benchmark failed. Actual result ($duration ms) > expected ($timeout ms)" }
}

fun measureWithRPA(testName: String, category: String, key: String, marker: String?, result: Int) {
    // Example: with marker null this logs "[RPA] T|C|K : 5ms", and with marker "m" it logs "[RPA]
    // T|C|K|m : 5ms".
    frameworkLogger.info("[RPA] $testName|$category|$key${marker?.let { "|$it" } ?: ""} : ${result}ms")
}

fun measure(benchmarkId: String? = null, block: () -> Unit): Long {
    val start = System.currentTimeMillis()
    frameworkLogger.info("----------Start measuring----------")
    block()
    frameworkLogger.info("----------Finish measuring----------")
    val duration = System.currentTimeMillis() - start
    frameworkLogger.info("Duration is $duration ms.")
    println("Duration is $duration ms.")
    return duration
}

/**
 * Run garbage collector 6 times.
 */
fun gc() {
    System.gc()
    System.gc()
    System.gc()

    System.gc()
    System.gc()
    System.gc()
}
