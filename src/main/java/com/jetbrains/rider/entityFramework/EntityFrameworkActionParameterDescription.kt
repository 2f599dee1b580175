/*
 * Describes one action parameter by label, help text, EntityFrameworkParameterType and default
 * value, which falls back to an empty string when not given.
 */
package com.jetbrains.rider.entityFramework

data class EntityFrameworkActionParameterDescription(val name: String,
                                                     val description: String,
                                                     val type: EntityFrameworkParameterType,
                                                     val defaultValue: Any = "")
