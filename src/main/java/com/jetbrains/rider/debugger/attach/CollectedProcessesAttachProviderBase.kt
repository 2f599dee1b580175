/*
 * Base for attach providers that deal only with CLR processes. The first lookup in an attach
 * dialog fetches the CLR process list from the application component and stores it in the context
 * holder by pid. Later lookups reuse it. Each pid found there goes to the subclass hook. Unknown
 * pids get no debuggers.
 */
package com.jetbrains.rider.debugger.attach

import com.intellij.execution.process.ProcessInfo
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.UserDataHolder
import com.intellij.xdebugger.attach.XLocalAttachDebugger
import com.intellij.xdebugger.attach.XLocalAttachDebuggerProvider
import com.jetbrains.rider.RiderEnvironment
import com.jetbrains.rider.model.RdProcessInfo
import com.jetbrains.rider.util.idea.application

@Suppress("HasPlatformType")
abstract class CollectedProcessesAttachProviderBase : XLocalAttachDebuggerProvider {
    companion object {
        private const val timeout = 10000L
        private val logger: Logger = Logger.getInstance(CollectedProcessesAttachProviderBase::class.java)

        /**
         * Holds the pid-to-process map for one context holder, so the process list is fetched once
         * per holder.
         */
        val clrProcessesKey = Key<Map<Int, RdProcessInfo>>("ClrProcesses")
    }

    private fun fetchClrProcesses(): Array<RdProcessInfo> {
        val componentManager: ComponentManager = application
        // A missing host component throws IllegalStateException instead of returning an empty
        // list.
        val processesHost = componentManager.getComponent(MsClrAttachableProcessesHost::class.java)
            ?: throw IllegalStateException("Component ${MsClrAttachableProcessesHost::class.java} not found in container $componentManager")
        return processesHost.calculateProcesses().toTypedArray()
    }

    override fun getAvailableDebuggers(
        project: Project,
        processInfo: ProcessInfo,
        contextHolder: UserDataHolder,
    ): List<XLocalAttachDebugger> {
        // Processes that RiderEnvironment.isRiderProcess reports are never offered for attaching.
        if (RiderEnvironment.isRiderProcess(processInfo.pid)) return emptyList()

        val processMap = contextHolder.getUserData(clrProcessesKey) ?: run {
            logger.info("Process map is empty, trying to initialize it")
            val processIds = fetchClrProcesses()
            logger.info("Received ${processIds.size} CLR processes")

            // If ids repeat, associateBy keeps the last process with that id.
            processIds.associateBy { it.id }.also {
                contextHolder.putUserData(clrProcessesKey, it)
            }
        }

        // A pid that is not in the CLR map gives an empty list without calling the subclass.
        return processMap[processInfo.pid]?.let {
            getAvailableDebuggers(project, processInfo, it, contextHolder)
        } ?: emptyList()
    }

    /**
     * Called only for processes found in the CLR map. It receives the matching RdProcessInfo with
     * its collected details.
     */
    abstract fun getAvailableDebuggers(
        project: Project, processInfo: ProcessInfo, rdProcessInfo: RdProcessInfo, contextHolder: UserDataHolder,
    ): List<XLocalAttachDebugger>
}
