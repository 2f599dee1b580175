/*
 * JavaScript Tests page; one string serves as both title and id, and it shares the unit-testing
 * help topic.
 */
package com.jetbrains.rider.settings.simple.implementation

import com.jetbrains.rider.settings.simple.SimpleOptionsPage

class RiderJsUnitTestingPage : SimpleOptionsPage("JavaScript Tests", "JavaScript Tests") {
    override fun getHelpTopic(): String {
        return "Settings_Unit_Testing"
    }
}
