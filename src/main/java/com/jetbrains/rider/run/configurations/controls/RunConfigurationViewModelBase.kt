package com.jetbrains.rider.run.configurations.controls

import com.jetbrains.rider.util.reactive.Property

/**
 * The fields of a run configuration form, in display order. A disabled form shows its fields but
 * takes no input, e.g. while the values it needs are still loading.
 */
abstract class RunConfigurationViewModelBase {
    val isEnabled = Property(true)

    abstract fun getControls(): List<ControlBase>

    fun disable() = isEnabled.set(false)
    fun enable() = isEnabled.set(true)
}
