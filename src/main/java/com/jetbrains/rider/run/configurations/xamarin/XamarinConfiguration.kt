package com.jetbrains.rider.run.configurations.xamarin

import com.intellij.execution.configurations.RunConfiguration

/**
 * A run configuration of a Xamarin application project.
 */
interface XamarinConfiguration : RunConfiguration {
    val xamarinParameters: XamarinConfigurationParameters
}
