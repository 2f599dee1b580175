/*
 * Supplies a before-run step, with no settings, that builds the whole solution through the
 * project's BuildHost before a run configuration starts. createTask hands out disabled tasks.
 * canExecuteTask and executeTask both require BuildHost.ready, and executeTask turns the build's
 * asynchronous callback into a blocking boolean result.
 */
package com.jetbrains.rider.build.tasks

import com.intellij.execution.BeforeRunTaskProvider
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.util.Key
import com.intellij.util.concurrency.Semaphore
import com.jetbrains.rider.build.BuildHost
import com.jetbrains.rider.build.BuildParameters
import com.jetbrains.rider.model.BuildResultKind
import com.jetbrains.rider.model.BuildTarget
import com.jetbrains.rider.util.idea.getApplication

import javax.swing.Icon

class BuildSolutionBeforeRunTaskProvider : BeforeRunTaskProvider<BuildSolutionBeforeRunTask>() {
    companion object {
        val providerId: Key<BuildSolutionBeforeRunTask> = Key.create("Build Solution")
    }

    override fun getId(): Key<BuildSolutionBeforeRunTask> = providerId

    override fun getName(): String = "Build Solution"

    override fun getDescription(task: BuildSolutionBeforeRunTask?) = "Build solution"

    override fun isConfigurable() = false

    override fun createTask(runConfiguration: RunConfiguration): BuildSolutionBeforeRunTask? {
        val task = BuildSolutionBeforeRunTask()
        // New tasks start disabled, so the build runs only once the task is enabled.
        task.isEnabled = false
        return task
    }

    override fun getIcon(): Icon? = AllIcons.Actions.Compile

    override fun canExecuteTask(configuration: RunConfiguration, task: BuildSolutionBeforeRunTask): Boolean {
        val project = configuration.project
        val buildHost = project.getComponent(BuildHost::class.java)
                ?: throw IllegalStateException("Component ${BuildHost::class.java} not found in container $project")
        return buildHost.ready.value
    }

    override fun executeTask(context: DataContext, configuration: RunConfiguration, env: ExecutionEnvironment, task: BuildSolutionBeforeRunTask): Boolean {
        val project = configuration.project
        val buildHost = project.getComponent(BuildHost::class.java)
                ?: throw IllegalStateException("Component ${BuildHost::class.java} not found in container $project")
        // Reports failure at once, without waiting, when the host is not ready.
        if (!buildHost.ready.value) return false

        // Blocks until the build callback has reported its result
        val semaphore = Semaphore()
        semaphore.down()
        var result = false
        // The build request is posted to the application's event queue through invokeLater while
        // this thread waits below on the semaphore, which down() has already taken.
        getApplication().invokeLater {
            val sent = buildHost.requestBuild(BuildParameters(BuildTarget(), emptyList()), {
                // Only Successful and HasWarnings let the run go ahead; any other result kind
                // leaves result false.
                result = it == BuildResultKind.Successful || it == BuildResultKind.HasWarnings
                semaphore.up()
            })
            // A request the host didn't take fails the step at once.
            if (!sent) semaphore.up()
        }
        semaphore.waitFor()
        return result
    }
}
