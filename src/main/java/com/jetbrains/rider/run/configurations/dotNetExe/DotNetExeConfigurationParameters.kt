package com.jetbrains.rider.run.configurations.dotNetExe

import com.intellij.execution.configurations.RuntimeConfigurationError
import com.intellij.openapi.util.JDOMExternalizerUtil
import com.intellij.util.execution.ParametersListUtil
import com.jetbrains.rider.run.configurations.exe.ExeConfigurationParameters
import com.jetbrains.rider.runtime.DotNetExecutable
import com.jetbrains.rider.runtime.RiderDotNetActiveRuntimeHost
import org.jdom.Element

open class DotNetExeConfigurationParameters(exePath: String,
                                            programParameters: String,
                                            workingDirectory: String,
                                            envs: Map<String, String>,
                                            isPassParentEnvs: Boolean,
                                            useExternalConsole: Boolean,
                                            var useMonoRuntime: Boolean,
                                            private var executeAsIs: Boolean,
                                            private val assemblyToDebug: String?,
                                            private val runtimeArguments: String?)
        : ExeConfigurationParameters(exePath, programParameters, workingDirectory, envs, isPassParentEnvs, useExternalConsole) {
    open fun toDotNetExecutable() = DotNetExecutable(exePath,
            workingDirectory,
            ParametersListUtil.parse(programParameters),
            useMonoRuntime,
            useExternalConsole,
            envs,
            isPassParentEnvs,
            {},
            assemblyToDebug,
            runtimeArguments,
            executeAsIs)

    open fun validate(riderDotNetActiveRuntimeHost: RiderDotNetActiveRuntimeHost) {
        super.validate()

        // This check comes after base validation, so base errors are reported first.
        if (useMonoRuntime && riderDotNetActiveRuntimeHost.monoRuntime == null) {
            throw RuntimeConfigurationError("Mono runtime not found. Please setup mono path in settings (File | Settings | Build, Execution, Deployment | Toolset and Build)")
        }
    }

    override fun readExternal(element: Element) {
        super.readExternal(element)

        // Only the exact value "1" turns Mono on, so a missing field reads as off.
        useMonoRuntime = JDOMExternalizerUtil.readField(element, USE_MONO) == "1"
    }

    override fun writeExternal(element: Element) {
        super.writeExternal(element)

        JDOMExternalizerUtil.writeField(element, USE_MONO, if (useMonoRuntime) "1" else "0")
    }

    companion object {
        private const val USE_MONO = "USE_MONO"
    }
}
