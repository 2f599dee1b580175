package com.jetbrains.rider.run

import com.intellij.execution.configurations.RunProfileState

/**
 * A run or debug state of a .NET program.
 */
interface IDotNetProfileState : RunProfileState
