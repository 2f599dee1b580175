package com.jetbrains.rider.run

import com.intellij.execution.Executor
import com.intellij.execution.ProgramRunnerUtil
import com.intellij.execution.RunnerAndConfigurationSettings
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.ui.ConsoleView
import com.intellij.idea.TestApplication
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.impl.ProjectLifecycleListener
import com.jetbrains.rider.RiderEnvironment
import com.jetbrains.rider.model.Solution
import com.jetbrains.rider.model.SolutionModel
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.model.wireSolution
import com.jetbrains.rider.settings.openProjectOn
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterClass
import org.testng.annotations.AfterMethod
import org.testng.annotations.BeforeClass
import java.io.File

/** Opens a project on [wire] whose solution is on it before its components are made; returns the project and the back end's solution. */
fun openSolutionOn(wire: WiredProtocols): Pair<Project, Solution> {
    TestApplication.boot()
    var back: SolutionModel? = null
    val connection = ApplicationManager.getApplication().messageBus.connect()
    connection.subscribe(ProjectLifecycleListener.TOPIC, object : ProjectLifecycleListener {
        override fun beforeProjectLoaded(project: Project) {
            back = wire.wireSolution(project).second
        }
    })
    try {
        return openProjectOn(wire, boot = false) to back!!.solutions[1]!!
    } finally {
        connection.disconnect()
    }
}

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

/** Points the backend command (setting rider.backend.command) at the backend stand-in on this class path. */
fun useBackendStandIn() {
    val java = File(System.getProperty("java.home"), "bin/java").path
    System.setProperty(RiderEnvironment.backendCommandProperty, "$java -cp ${System.getProperty("java.class.path")} backend.BackendKt")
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
