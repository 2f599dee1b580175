/*
 * Registers the .NET executable run configuration type under the id RunExe and attaches its single
 * factory on construction.
 */
package com.jetbrains.rider.run.configurations.dotNetExe

import com.intellij.execution.configurations.ConfigurationTypeBase
import icons.RiderIcons

class DotNetExeConfigurationType : ConfigurationTypeBase("RunExe",
    ".NET Executable", ".NET executable configuration", RiderIcons.RunConfiguration.DotNetExecutable) {

    val factory = DotNetExeConfigurationFactory(this)

    init {
        addFactory(factory)
    }
}
