package com.jetbrains.rider.run

import com.intellij.execution.configurations.RunProfile

/**
 * A run profile whose states start or attach to a .NET program.
 */
interface IDotNetRunProfile : RunProfile
