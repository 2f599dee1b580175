/*
 * Toolset versions a test may request; DEFAULT carries the same version string as TOOLSET_15.
 */
package com.jetbrains.rider.test.enums

enum class ToolsetVersion(val value: String) {
    TOOLSET_12("12.0"),
    TOOLSET_14("14.0"),
    TOOLSET_15("15.0"),
    TOOLSET_15_CORE("15.0-SDK"),
    DEFAULT(TOOLSET_15.value);
}
