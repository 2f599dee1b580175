/*
 * Gives unit-test project components shared access to the solution's unit test model and its
 * session map.
 */
package com.jetbrains.rider.unitTesting

import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.RdUnitTestSession
import com.jetbrains.rider.model.UnitTestModel
import com.jetbrains.rider.model.unitTestModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.util.idea.LifetimedProjectComponent
import com.jetbrains.rider.util.reactive.IMutableViewableMap

abstract class RiderUnitTestComponentBase(project: Project)
    : LifetimedProjectComponent(project) {

    /**
     * Not cached: each read goes back through myProject.solution, so subclasses get whatever model
     * the solution holds at that moment.
     */
    protected val rdHost: UnitTestModel
        get() = myProject.solution.unitTestModel

    protected val rdSessions: IMutableViewableMap<String, RdUnitTestSession>
        get() = rdHost.sessions
}
