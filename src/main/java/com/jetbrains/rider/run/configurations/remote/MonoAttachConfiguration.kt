/*
 * Describes a one-off debugger attach to a running process, identified by its ProcessInfo, without
 * a saved configuration. It carries the same address, port and listen flag as
 * DotNetRemoteConfiguration. For the debug executor it builds the same
 * MonoConnectRemoteProfileState, which reads these values through RemoteConfiguration.
 */
package com.jetbrains.rider.run.configurations.remote

import com.intellij.execution.Executor
import com.intellij.execution.configurations.RunProfile
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.executors.DefaultDebugExecutor
import com.intellij.execution.process.ProcessInfo
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.icons.AllIcons
import com.jetbrains.rider.debugger.IDotNetDebuggable
import javax.swing.Icon

class MonoAttachConfiguration(
    override var port: Int,
    override var address: String,
    override var listenPortForConnections: Boolean,
    val processInfo : ProcessInfo
) : RemoteConfiguration, RunProfile, IDotNetDebuggable {
    /**
     * The name joins the pid and the display name, so pid 1234 of "mono" gives "1234:mono".
     */
    override fun getName(): String = "${processInfo.pid}:${processInfo.executableDisplayName}"

    override fun getIcon(): Icon = AllIcons.General.Debug

    override fun getState(executor: Executor, environment: ExecutionEnvironment): RunProfileState? {
        if (executor.id != DefaultDebugExecutor.EXECUTOR_ID) return null

        return MonoConnectRemoteProfileState(this, environment)
    }
}
