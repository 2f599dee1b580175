package com.jetbrains.rider.run.configurations.exe

import com.intellij.execution.configurations.ConfigurationTypeUtil
import com.intellij.execution.configurations.RunProfile
import com.intellij.execution.configurations.RunnerSettings
import com.intellij.execution.configurations.RuntimeConfigurationError
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.runners.ProgramRunner
import com.intellij.idea.TestApplication
import org.jdom.Element
import org.testng.Assert.*
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.nio.file.Files

class ExeConfigurationTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    private val runner = object : ProgramRunner<RunnerSettings> {
        override fun getRunnerId() = "test"
        override fun canRun(executorId: String, profile: RunProfile) = true
        override fun execute(environment: ExecutionEnvironment, callback: ProgramRunner.Callback?) {}
    }

    @Test
    fun nativeExecutableIsValidatedSavedReadBackAndRunsWithItsOutputInTheConsole() {
        val folder = Files.createTempDirectory("sln").toFile()
        val project = TestApplication.boot(folder.path).project
        val type = ConfigurationTypeUtil.findConfigurationType(ExeConfigurationType::class.java)
        val configuration = type.factory.createTemplateConfiguration(project) as ExeConfiguration
        assertThrows(RuntimeConfigurationError::class.java) { configuration.checkConfiguration() }

        configuration.parameters.exePath = "/bin/echo"
        configuration.parameters.programParameters = "hello from exe"
        configuration.parameters.workingDirectory = folder.path
        val element = Element("configuration")
        configuration.writeExternal(element)
        val read = type.factory.createTemplateConfiguration(project) as ExeConfiguration
        read.readExternal(element)
        read.checkConfiguration()
        assertEquals(read.parameters.exePath, "/bin/echo")
        assertEquals(read.parameters.workingDirectory, folder.path)

        val executor = DefaultRunExecutor.getRunExecutorInstance()
        val result = read.getState(executor, ExecutionEnvironment(read, executor, project, null)).execute(executor, runner)!!
        val console = result.executionConsole as ConsoleViewImpl
        // as the run content does with the console of a result
        console.attachToProcess(result.processHandler)
        result.processHandler.startNotify()
        assertTrue(result.processHandler.waitFor(20_000))
        assertEquals(result.processHandler.exitCode, 0)
        assertTrue(console.text.contains("hello from exe"), console.text)
    }
}
