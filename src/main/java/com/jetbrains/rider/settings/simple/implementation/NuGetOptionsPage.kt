/*
 * NuGet settings page whose getHelpTopic sends the dialog's help action to a fixed topic id.
 */
package com.jetbrains.rider.settings.simple.implementation

import com.jetbrains.rider.settings.simple.SimpleOptionsPage

class NuGetOptionsPage : SimpleOptionsPage("NuGet", "RiderNuGetOptionsPage") {
    override fun getHelpTopic(): String {
        return "Settings_NuGet"
    }
}
