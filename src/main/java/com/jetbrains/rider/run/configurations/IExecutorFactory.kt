package com.jetbrains.rider.run.configurations

import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.runners.ExecutionEnvironment

/**
 * Makes the run profile state of a configuration for one executor (Run, Debug, ...).
 */
interface IExecutorFactory {
    fun create(executorId: String, environment: ExecutionEnvironment): RunProfileState
}
