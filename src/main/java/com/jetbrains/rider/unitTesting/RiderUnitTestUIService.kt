/*
 * Project component with one hook that lets subclasses add actions to the top toolbar group; by
 * default it adds nothing.
 */
package com.jetbrains.rider.unitTesting

import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.project.Project

open class RiderUnitTestUIService(project: Project) : RiderUnitTestComponentBase(project) {
    // Override to add actions to the top toolbar
    open fun customizeTopToolBarActionGroup(actionGroup: DefaultActionGroup) {
    }
}
