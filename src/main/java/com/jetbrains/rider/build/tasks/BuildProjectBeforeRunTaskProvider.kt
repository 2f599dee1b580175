/*
 * The providerId key ties BuildProjectBeforeRunTask instances to this provider. Both
 * canExecuteTask and executeTask check whether the BuildHost is ready. executeTask blocks the
 * thread that calls it on a semaphore while the build request goes out on the UI thread through
 * invokeLater. The request's callback, or a refused request, releases the semaphore, so the method
 * relies on being called off the UI thread.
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
import com.jetbrains.rider.run.configurations.project.DotNetProjectConfiguration
import com.jetbrains.rider.util.idea.getApplication
import javax.swing.Icon

/**
 * Before-run step that builds the run configuration's project (the whole solution for a
 * configuration that names no project file) through the BuildHost, and lets the run go ahead only
 * when the build succeeds. Configuration factories switch it on for their configurations.
 */
class BuildProjectBeforeRunTaskProvider : BeforeRunTaskProvider<BuildProjectBeforeRunTask>() {
    companion object {
        val providerId: Key<BuildProjectBeforeRunTask> = Key.create("Build Project")
    }

    override fun getId(): Key<BuildProjectBeforeRunTask> = providerId
    override fun getName(): String = "Build Project"
    override fun getDescription(task: BuildProjectBeforeRunTask?) = "Build project"
    override fun isConfigurable() = false
    override fun getIcon(): Icon? = AllIcons.Actions.Compile

    /**
     * New tasks start disabled and are switched on by a configuration factory.
     */
    override fun createTask(runConfiguration: RunConfiguration): BuildProjectBeforeRunTask? =
        BuildProjectBeforeRunTask().also { it.isEnabled = false }

    override fun canExecuteTask(configuration: RunConfiguration, task: BuildProjectBeforeRunTask): Boolean =
        buildHostOf(configuration).ready.value

    override fun executeTask(context: DataContext, configuration: RunConfiguration, env: ExecutionEnvironment, task: BuildProjectBeforeRunTask): Boolean {
        val buildHost = buildHostOf(configuration)
        if (!buildHost.ready.value) return false
        // A configuration of another kind, or one with an empty project path, gives an empty list,
        // which means the whole solution is built.
        val projects = listOfNotNull((configuration as? DotNetProjectConfiguration)?.parameters?.projectFilePath?.takeIf { it.isNotEmpty() })
        val semaphore = Semaphore()
        // The permit is taken before the request is scheduled, so waitFor blocks until the
        // callback or the refusal branch calls up.
        semaphore.down()
        var result = false
        getApplication().invokeLater {
            // requestBuild runs on the UI thread and refuses when the host isn't ready or an
            // earlier request is still waiting.
            val sent = buildHost.requestBuild(BuildParameters(BuildTarget(), projects)) {
                // Both Successful and HasWarnings let the run go ahead; any other result kind
                // stops it.
                result = it == BuildResultKind.Successful || it == BuildResultKind.HasWarnings
                semaphore.up()
            }
            // A refused request releases the waiting thread with result still false, so the run
            // does not start.
            if (!sent) semaphore.up()
        }
        semaphore.waitFor()
        // The result is read only after waitFor, so the value written on the UI thread is ordered
        // by the semaphore.
        return result
    }

    /**
     * Throws IllegalStateException when the project has no BuildHost component.
     */
    private fun buildHostOf(configuration: RunConfiguration): BuildHost = configuration.project.getComponent(BuildHost::class.java)
        ?: throw IllegalStateException("Component ${BuildHost::class.java} not found in container ${configuration.project}")
}
