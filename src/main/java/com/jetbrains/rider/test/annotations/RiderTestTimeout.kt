package com.jetbrains.rider.test.annotations

import java.util.concurrent.TimeUnit

/** The time a test method may run before the runner reports a critical failure. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class RiderTestTimeout(val timeout: Long, val unit: TimeUnit = TimeUnit.MINUTES)
