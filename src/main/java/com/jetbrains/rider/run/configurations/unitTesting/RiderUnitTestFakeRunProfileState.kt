package com.jetbrains.rider.run.configurations.unitTesting

import com.intellij.execution.ExecutionResult
import com.intellij.execution.Executor
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.runners.ProgramRunner
import com.intellij.openapi.project.Project
import com.jetbrains.rider.unitTesting.RiderUnitTestSession

/** Running a "Unit Tests" configuration asks the backend to run its session; results show in the session's tab. */
class RiderUnitTestFakeRunProfileState(private val project: Project, private val session: RiderUnitTestSession, private val environment: ExecutionEnvironment) : RunProfileState {
    override fun execute(executor: Executor?, runner: ProgramRunner<*>?): ExecutionResult? {
        session.run()
        return null
    }
}
