/*
 * MSTest page, reusing its title as id and pointing help at the shared unit-testing topic.
 */
package com.jetbrains.rider.settings.simple.implementation

import com.jetbrains.rider.settings.simple.SimpleOptionsPage

class RiderMsTestUnitTestingPage : SimpleOptionsPage("MSTest", "MSTest") {
    override fun getHelpTopic(): String {
        return "Settings_Unit_Testing"
    }
}
