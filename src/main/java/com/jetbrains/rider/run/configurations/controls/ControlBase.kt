package com.jetbrains.rider.run.configurations.controls

import com.jetbrains.rider.util.reactive.Property

/**
 * One labelled field of a run configuration form. The view built by ControlViewBuilder follows
 * isVisible and isEnabled.
 */
abstract class ControlBase(val name: String) {
    val isVisible = Property(true)
    val isEnabled = Property(true)
}
