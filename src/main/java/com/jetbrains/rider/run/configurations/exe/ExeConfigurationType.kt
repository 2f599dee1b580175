/*
 * Registers the "RunNativeExe" configuration type. Its single factory is created in init, added to
 * the base type and exposed through factory.
 */
package com.jetbrains.rider.run.configurations.exe

import com.intellij.execution.configurations.ConfigurationTypeBase
import icons.RiderIcons

class ExeConfigurationType : ConfigurationTypeBase("RunNativeExe", "Native Executable", "Native executable configuration", RiderIcons.RunConfiguration.NativeExecutable) {
    val factory: ExeConfigurationFactory

    init {
        factory = ExeConfigurationFactory(this)
        addFactory(factory)
    }
}
