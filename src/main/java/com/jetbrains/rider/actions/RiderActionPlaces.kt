/*
 * Holds string identifiers for action places used by the settings layers dialog and unit test
 * views.
 */
package com.jetbrains.rider.actions

// Holder for special action place identifiers
object RiderActionPlaces {
    val SETTINGS_LAYERS_DIALOG = "RIDER_SETTINGS_LAYERS_DIALOG"
    val UNIT_TESTS_TOOL_WINDOW = "RIDER_UNIT_TESTS"
    val UNIT_TESTS_TOOL_WINDOW_POPUP = "RIDER_UNIT_TESTS_POPUP"
}
