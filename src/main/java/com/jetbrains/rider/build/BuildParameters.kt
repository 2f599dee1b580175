package com.jetbrains.rider.build

import com.jetbrains.rider.model.BuildArgs
import com.jetbrains.rider.model.BuildTargetBase

/** What to build: the operation, the project files (none means the whole solution), and diagnostics mode. */
data class BuildParameters(val operation: BuildTargetBase, val selectedProjects: List<String>, val diagnosticsMode: Boolean = false) {
    fun toArgs(): BuildArgs = BuildArgs(operation, selectedProjects, diagnosticsMode)
}
