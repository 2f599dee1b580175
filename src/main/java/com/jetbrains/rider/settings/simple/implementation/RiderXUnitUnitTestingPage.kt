/*
 * xUnit.net settings page with id xUnit, sharing the unit-testing help topic with the other
 * runners.
 */
package com.jetbrains.rider.settings.simple.implementation

import com.jetbrains.rider.settings.simple.SimpleOptionsPage

class RiderXUnitUnitTestingPage : SimpleOptionsPage("xUnit.net", "xUnit") {
    override fun getHelpTopic(): String {
        return "Settings_Unit_Testing"
    }
}
