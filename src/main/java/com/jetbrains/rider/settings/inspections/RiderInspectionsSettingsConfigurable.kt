/*
 * Declares the general inspection settings page as a SimpleOptionsPage with two identifiers and a
 * fixed help topic.
 */
package com.jetbrains.rider.settings.inspections

import com.jetbrains.rider.settings.simple.SimpleOptionsPage

class RiderInspectionsSettingsConfigurable : SimpleOptionsPage("InspectionSettings", "CodeInspectionSettings") {
    override fun getHelpTopic(): String = "Settings_Inspection_Settings"
}
