package com.jetbrains.rider.run

import com.intellij.execution.BeforeRunTask
import com.intellij.execution.Executor
import com.intellij.execution.ProgramRunnerUtil
import com.intellij.execution.RunManager
import com.intellij.execution.RunnerAndConfigurationSettings
import com.intellij.execution.configurations.ConfigurationTypeUtil
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.ui.ConsoleView
import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.openapi.project.Project
import com.jetbrains.rider.RiderEnvironment
import com.jetbrains.rider.model.Solution
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.protocol.RdDispatcher
import com.jetbrains.rider.run.configurations.exe.ExeConfiguration
import com.jetbrains.rider.run.configurations.exe.ExeConfigurationType
import com.jetbrains.rider.settings.openSolution
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterClass
import org.testng.annotations.AfterMethod
import org.testng.annotations.BeforeClass
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.settings.find
import java.awt.Window
import java.io.File
import javax.swing.JButton
import javax.swing.JOptionPane

/** Runs [settings] with the runner registered for [executor], its console attached before the process starts; returns the console text once the process ended. */
fun runToEnd(project: Project, settings: RunnerAndConfigurationSettings, executor: Executor, runnerClass: Class<*>): String {
    val runner = ProgramRunnerUtil.getRunner(executor.id, settings)!!
    assertTrue(runnerClass.isInstance(runner), "runner $runner")
    var console: ConsoleView? = null
    var handler: ProcessHandler? = null
    runner.execute(ExecutionEnvironment(executor, runner, settings, project)) { descriptor ->
        console = descriptor.executionConsole as ConsoleView
        handler = descriptor.processHandler!!
        console!!.attachToProcess(handler)
    }
    assertTrue(handler!!.waitFor(20_000))
    return (console as com.intellij.execution.impl.ConsoleViewImpl).text
}

/** Waits for the error dialog that tells the user [message] (a run that could not start) and closes it. */
fun closeErrorDialog(message: String) {
    var dialog: Window? = null
    waitFor("the error '$message'") {
        dialog = Window.getWindows().firstOrNull { w -> w.isShowing && find<JOptionPane>(w) { it.message == message } != null }
        dialog != null
    }
    onUiThread { find<JButton>(dialog) { it.text == "OK" }!!.doClick() }
}

/** The command that runs the backend stand-in on this class path. */
fun backendStandInCommand() = "${File(System.getProperty("java.home"), "bin/java").path} -cp ${System.getProperty("java.class.path")} backend.BackendKt"

/** Points the backend command (setting rider.backend.command) at the backend stand-in on this class path. */
fun useBackendStandIn() {
    System.setProperty(RiderEnvironment.backendCommandProperty, backendStandInCommand())
}

/** A test class whose application starts its warm protocol (and what binds to it): the backend command points at the backend stand-in. */
abstract class WarmProtocolTest {
    @BeforeClass
    fun pointTheBackendCommandAtTheStandIn() = useBackendStandIn()

    @AfterClass
    fun clearTheBackendCommand() {
        System.clearProperty(RiderEnvironment.backendCommandProperty)
    }

    @AfterMethod
    fun tearDown() = TestApplication.dispose()
}

/** Boots the host and runs [test] with (wire, project, the back end's solution) on a solution opened on a wire whose front end runs on the program's scheduler. */
fun <T> onDispatchedSolution(test: (WiredProtocols, Project, Solution) -> T): T {
    TestApplication.boot()
    return WiredProtocols { RdDispatcher(it) }.use { wire -> wire.openSolution(boot = false).let { (project, back) -> test(wire, project, back) } }
}

/** Starts a run of `touch [marker]` whose before-run task is [task] (switched on). */
fun startTouchAfter(project: Project, marker: File, task: BeforeRunTask<*>) {
    val type = ConfigurationTypeUtil.findConfigurationType(ExeConfigurationType::class.java)
    val settings = RunManager.getInstance(project).createConfiguration("Touch", type.factory)
    (settings.configuration as ExeConfiguration).parameters.apply {
        exePath = "/usr/bin/touch"
        programParameters = marker.path
        workingDirectory = marker.parent
    }
    settings.configuration.beforeRunTasks = listOf(task.also { it.isEnabled = true })
    onUiThread { ProgramRunnerUtil.executeConfiguration(project, settings, DefaultRunExecutor.getRunExecutorInstance()) }
}
