/*
 * Builds a run state from the stored exe parameters, but only for the plain Run executor; any
 * other executor id fails with CantRunException.
 */
package com.jetbrains.rider.run.configurations.exe

import com.intellij.execution.CantRunException
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.runners.ExecutionEnvironment
import com.jetbrains.rider.run.configurations.IExecutorFactory

class ExeExecutorFactory(private val exeParameters: ExeConfigurationParameters) : IExecutorFactory {
  override fun create(executorId: String, environment: ExecutionEnvironment) =
    if (executorId == DefaultRunExecutor.EXECUTOR_ID) ExeRunProfileState(exeParameters, environment)
    else throw CantRunException("Unsupported executor $executorId")
}
