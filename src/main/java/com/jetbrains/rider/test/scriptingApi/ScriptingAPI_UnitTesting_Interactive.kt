/*
 * Builds and checks the solution, then starts a solution-wide test run that calls whenDone, only
 * outside unit-test mode and on the dispatch thread.
 */
package com.jetbrains.rider.test.scriptingApi

import com.intellij.openapi.project.Project
import com.jetbrains.rider.util.idea.application

fun runAllUnitTestsInSolution(project: Project, whenDone: () -> Unit) {
    require(!application.isUnitTestMode)
    application.assertIsDispatchThread()

    buildSolutionWithReSharperBuild(project)
    checkThatBuildArtifactsExist(project)
    waitInternal(1000)

    val facade = createUtFacade(project)
    facade.runAllTestsInSolution(10 * 60 * 1000, whenDone)
    facade.logAllElements()
}
