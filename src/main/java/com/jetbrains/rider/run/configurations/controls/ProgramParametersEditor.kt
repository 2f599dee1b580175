package com.jetbrains.rider.run.configurations.controls

import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.Property

/**
 * The program's arguments as one string; defaultValue holds the arguments the project suggests.
 */
class ProgramParametersEditor(name: String, val lifetime: Lifetime) : ControlBase(name) {
    val parametersString = Property("")
    val defaultValue = Property("")
}
