package com.jetbrains.rider.debugger.attach

import com.intellij.execution.ExecutionException
import com.intellij.execution.RunnerRegistry
import com.intellij.execution.configurations.RunProfile
import com.intellij.execution.executors.DefaultDebugExecutor
import com.intellij.execution.process.ProcessInfo
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.project.Project
import com.intellij.xdebugger.attach.XLocalAttachDebugger
import com.jetbrains.rider.run.configurations.remote.MonoAttachConfiguration
import com.jetbrains.rider.run.msNet.MsNetAttachRunProfile

/** Starts a debug session of an attach profile with the runner that takes it. */
internal fun startAttachSession(project: Project, profile: RunProfile) {
    val executor = DefaultDebugExecutor.getDebugExecutorInstance()
    val runner = RunnerRegistry.getInstance().getRunner(executor.id, profile)
        ?: throw ExecutionException("No debugger can attach to ${profile.name}")
    runner.execute(ExecutionEnvironment(profile, executor, project, null), null)
}

/** Attaches to a Mono process through the debugger agent port it was started with. */
class MonoLocalAttachDebugger(private val address: String, private val port: Int) : XLocalAttachDebugger {
    override fun getDebuggerDisplayName() = "Mono debugger ($address:$port)"

    override fun attachDebugSession(project: Project, processInfo: ProcessInfo) =
        startAttachSession(project, MonoAttachConfiguration(port, address, false, processInfo))
}

/** Attaches to a .NET Framework process. */
class MsNetLocalAttachDebugger : XLocalAttachDebugger {
    override fun getDebuggerDisplayName() = ".NET debugger"

    override fun attachDebugSession(project: Project, processInfo: ProcessInfo) =
        startAttachSession(project, MsNetAttachRunProfile(processInfo))
}
