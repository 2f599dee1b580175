/*
 * Contract for configuration types that can build a default run configuration from the runnable
 * projects. It returns null when none applies, and a priority ranks the type against others.
 */
package com.jetbrains.rider.run.configurations

import com.intellij.execution.RunManager
import com.intellij.execution.RunnerAndConfigurationSettings
import com.jetbrains.rider.model.RunnableProject

interface IRunConfigurationWithDefault{
    enum class Priority { Top, Normal }

    fun getPriority() : Priority

    fun tryCreateDefault(projects: List<RunnableProject>, runManager: RunManager) : RunnerAndConfigurationSettings?
}
