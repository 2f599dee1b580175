package com.jetbrains.rider.run.configurations.unitTesting

import com.intellij.execution.ExecutionResult
import com.intellij.execution.Executor
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.runners.ProgramRunner
import com.intellij.openapi.project.Project
import com.jetbrains.rider.unitTesting.RiderUnitTestSession

/**
 * Debugging a "Unit Tests" configuration asks the backend to debug its session; the backend then
 * starts a debugger session of its own, which runs through the backend configuration.
 */
class RiderUnitTestFakeDebugProfileState(private val project: Project, private val session: RiderUnitTestSession) : RunProfileState {
    override fun execute(executor: Executor?, runner: ProgramRunner<*>?): ExecutionResult? {
        session.debug()
        return null
    }
}
