package com.jetbrains.rider.runtime

import com.intellij.execution.configurations.GeneralCommandLine

/**
 * The kind of a .NET runtime; each runtime class is made with one of the objects below.
 */
abstract class DotNetRuntimeType(val name: String) {
    override fun toString() = name
}

/**
 * Lets a runtime rewrite the command line so the program runs on it; returns the same command line.
 */
fun GeneralCommandLine.apply(runtime: DotNetRuntime): GeneralCommandLine {
    runtime.patchRunCommandLine(this)
    return this
}
