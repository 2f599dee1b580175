package com.jetbrains.rider.test

/** How a test opens its solution: backend load timeout, NuGet restore on open, wait for caches after. */
class OpenSolutionParams(
    val backendLoadedTimeoutInSec: Int = 60,
    val restoreNuGetPackages: Boolean = false,
    val waitForCaches: Boolean = false)
