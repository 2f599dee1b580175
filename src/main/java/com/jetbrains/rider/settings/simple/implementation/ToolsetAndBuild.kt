/*
 * Toolset and Build settings page, registered under a solution-builder id and pointing help at its
 * own topic.
 */
package com.jetbrains.rider.settings.simple.implementation

import com.jetbrains.rider.settings.simple.SimpleOptionsPage

class ToolsetAndBuild : SimpleOptionsPage("Toolset and Build", "SolutionBuilderGeneralOptionsPage") {
    override fun getHelpTopic(): String {
        return "Settings_Toolset_and_Build"
    }
}
