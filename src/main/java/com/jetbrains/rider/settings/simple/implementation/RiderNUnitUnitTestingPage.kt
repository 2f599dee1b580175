/*
 * NUnit settings page with its own id string, sharing the unit-testing help topic with its sibling
 * pages.
 */
package com.jetbrains.rider.settings.simple.implementation

import com.jetbrains.rider.settings.simple.SimpleOptionsPage

class RiderNUnitUnitTestingPage : SimpleOptionsPage("NUnit", "nUnit") {
    override fun getHelpTopic(): String {
        return "Settings_Unit_Testing"
    }
}
