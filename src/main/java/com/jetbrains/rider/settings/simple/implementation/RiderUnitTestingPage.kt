/*
 * Unit Testing settings page; getHelpTopic returns the same topic id as the runner-specific test
 * pages.
 */
package com.jetbrains.rider.settings.simple.implementation

import com.jetbrains.rider.settings.simple.SimpleOptionsPage

class RiderUnitTestingPage : SimpleOptionsPage("Unit Testing", "UnitTesting") {
    override fun getHelpTopic(): String {
        return "Settings_Unit_Testing"
    }
}
