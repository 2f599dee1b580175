package com.jetbrains.rider.run.configurations.controls

import com.jetbrains.rider.util.reactive.Property

/**
 * Environment variables of the process and whether the IDE's own environment is passed on too.
 */
class EnvironmentVariablesEditor(name: String) : ControlBase(name) {
    val envs = Property<Map<String, String>>(emptyMap())
    val isPassParentEnvs = Property(true)
}
