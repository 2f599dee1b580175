/*
 * Holds one boolean option, shown as a check box bound to isSelected.
 */
package com.jetbrains.rider.run.configurations.controls

import com.jetbrains.rider.util.reactive.Property

/**
 * A check box.
 */
class FlagEditor(name: String) : ControlBase(name) {
    val isSelected = Property(false)
}
