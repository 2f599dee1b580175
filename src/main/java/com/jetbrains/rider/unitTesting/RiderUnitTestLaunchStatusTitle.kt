package com.jetbrains.rider.unitTesting

import com.jetbrains.rider.model.RdUnitTestLaunchStatus

/** The names of the stages a session's launch status has set, e.g. "building, running". */
fun RdUnitTestLaunchStatus.toTitle(): String = listOf(
    "pending" to pending, "building" to building, "built" to built, "build failed" to buildFailed,
    "build succeeded" to buildSucceeded, "exploring" to exploring, "starting" to starting, "running" to running,
    "stopping" to stopping, "aborting" to aborting, "completed" to completed, "aborted" to aborted
).filter { it.second }.joinToString(", ") { it.first }
