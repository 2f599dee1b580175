/*
 * Attaches the debugger to a process that is already running, identified by the pid in the
 * ProcessInfo that the run profile supplies. createModelStartInfo tells the debugger worker which
 * pid to attach to. createWorkerRunCmd picks which worker build to launch. The command line
 * depends on an asynchronous query to the helper host, so callers get a Promise instead of a
 * finished command.
 */
package com.jetbrains.rider.run.msNet

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.ProcessInfo
import com.intellij.execution.runners.ExecutionEnvironment
import com.jetbrains.rider.debugger.DebuggerHelperHost
import com.jetbrains.rider.debugger.DebuggerWorkerPlatform
import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.RdTaskResult
import com.jetbrains.rider.model.debuggerWorker.DebuggerStartInfoBase
import com.jetbrains.rider.model.debuggerWorker.DotNetClrAttachStartInfo
import com.jetbrains.rider.run.AttachDebugProfileStateBase
import com.jetbrains.rider.run.DebugProfileStateBase
import com.jetbrains.rider.run.IDotNetDebugProfileState
import com.jetbrains.rider.util.lifetime.Lifetime
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise

class MsNetAttachProfileState(val processInfo: ProcessInfo, environment: ExecutionEnvironment) : AttachDebugProfileStateBase(environment) {

    override fun checkBeforeExecution() {
    }
    /**
     * The pid comes from the same ProcessInfo that the bitness query uses, so the attach target
     * and the worker platform always refer to the same process.
     */
    override fun createModelStartInfo(): DebuggerStartInfoBase = DotNetClrAttachStartInfo(processInfo.pid, createSessionPropertiesModel(), false)
    override val consoleKind = IDotNetDebugProfileState.ConsoleKind.AttachedProcess
    override val attached = true

    override fun createWorkerRunCmd(lifetime: Lifetime, helper: DebuggerHelperHost, port: Int): Promise<GeneralCommandLine> {
        // This promise is completed from the advise callback below, which stays subscribed only
        // for the given lifetime; a Fault reply rejects it with the helper's error.
        val promise = AsyncPromise<GeneralCommandLine>()
        // Pick the worker platform matching the bitness of the target process
        helper.model.isProcess64Bit.start(processInfo.pid).result.advise(lifetime) {
            if (it is RdTaskResult.Success) {
                // The helper's boolean chooses the worker build: true (a 64-bit target) gives an
                // X64 worker command on the given port, and false gives X86.
                promise.setResult(DebugProfileStateBase.createWorkerCmdFor(port, if (it.value) DebuggerWorkerPlatform.X64 else DebuggerWorkerPlatform.X86))
            }
            else if (it is RdTaskResult.Fault) {
                promise.setError(it.error)
            }
        }
        return promise
    }
}
