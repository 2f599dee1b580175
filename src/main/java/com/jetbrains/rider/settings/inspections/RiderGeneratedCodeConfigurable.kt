/*
 * Declares the generated-code inspection options page, passing a title and a second identifier to
 * SimpleOptionsPage and naming its help topic.
 */
package com.jetbrains.rider.settings.inspections

import com.jetbrains.rider.settings.simple.SimpleOptionsPage

class RiderGeneratedCodeConfigurable : SimpleOptionsPage("Generated Code", "RiderCodeInspectionGeneratedSettings") {
    /**
     * The help key is a fixed string, so this page always opens the same help topic.
     */
    override fun getHelpTopic(): String = "Settings_Inspection_Settings_Generated_Code"
}
