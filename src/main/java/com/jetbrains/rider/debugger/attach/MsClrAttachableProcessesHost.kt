package com.jetbrains.rider.debugger.attach

import com.jetbrains.rider.model.MsClrProcessEnumeratorModel
import com.jetbrains.rider.model.RdProcessInfo
import com.jetbrains.rider.protocol.warmProtocol
import com.jetbrains.rider.util.idea.LifetimedApplicationComponent
import com.jetbrains.rider.util.idea.application

/** Lists this machine's processes that run the .NET Framework runtime, as the backend's process enumerator reports them. */
class MsClrAttachableProcessesHost : LifetimedApplicationComponent() {
    private val model by lazy { MsClrProcessEnumeratorModel.create(componentLifetime, application.warmProtocol) }

    fun calculateProcesses(): List<RdProcessInfo> = model.calculateProcesses.sync(true).processes
}
