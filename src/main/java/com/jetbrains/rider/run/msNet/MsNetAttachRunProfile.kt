/*
 * Wraps one selected process as a .NET run profile that can be debugged, and builds a fresh
 * MsNetAttachProfileState from it each time a state is requested.
 */
package com.jetbrains.rider.run.msNet

import com.intellij.execution.Executor
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.process.ProcessInfo
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.icons.AllIcons
import com.jetbrains.rider.debugger.IDotNetDebuggable
import com.jetbrains.rider.run.IDotNetRunProfile
import javax.swing.Icon

class MsNetAttachRunProfile(private val processInfo: ProcessInfo) : IDotNetRunProfile, IDotNetDebuggable {

    override fun getState(executor: Executor, environment: ExecutionEnvironment): RunProfileState = MsNetAttachProfileState(processInfo, environment)

    /**
     * The name is the pid and the display name joined by a colon, for example pid 1234 and
     * "app.exe" give "1234:app.exe".
     */
    override fun getName(): String = processInfo.pid.toString() + ":" + processInfo.executableDisplayName
    override fun getIcon(): Icon = AllIcons.General.Debug
}
