/*
 * Extends the generic executable view model with a flag editor for choosing the Mono runtime,
 * passing all other editors to the base class. getControls returns the editors in a fixed order,
 * with the Mono flag placed between the environment variables editor and the external console
 * flag. reset pushes stored settings into each editor's observable value, which is how a saved
 * configuration is loaded into the form.
 */
package com.jetbrains.rider.run.configurations.dotNetExe

import com.intellij.openapi.util.SystemInfo
import com.jetbrains.rider.run.configurations.controls.ControlBase
import com.jetbrains.rider.run.configurations.controls.EnvironmentVariablesEditor
import com.jetbrains.rider.run.configurations.controls.FlagEditor
import com.jetbrains.rider.run.configurations.controls.PathSelector
import com.jetbrains.rider.run.configurations.controls.ProgramParametersEditor
import com.jetbrains.rider.run.configurations.exe.ExeConfigurationViewModel
import com.jetbrains.rider.util.lifetime.Lifetime

/**
 * The constructor takes trackExePathInWorkingDirectoryIfItPossible before useExternalConsoleEditor
 * but passes them to the base in the opposite order, so callers must follow this class's parameter
 * order.
 */
open class DotNetExeConfigurationViewModel(
    lifetime: Lifetime,
    exePathSelector: PathSelector,
    programParametersEditor: ProgramParametersEditor,
    workingDirectorySelector: PathSelector,
    environmentVariablesEditor: EnvironmentVariablesEditor,
    val useMonoRuntimeEditor: FlagEditor,
    trackExePathInWorkingDirectoryIfItPossible: Boolean,
    useExternalConsoleEditor: FlagEditor)
    : ExeConfigurationViewModel(
    lifetime,
    exePathSelector,
    programParametersEditor,
    workingDirectorySelector,
    environmentVariablesEditor,
    useExternalConsoleEditor,
    trackExePathInWorkingDirectoryIfItPossible) {

    init {
        // The Mono flag is visible only on Windows; on other systems it stays hidden, but reset
        // still sets its selected value.
        useMonoRuntimeEditor.isVisible.value = SystemInfo.isWindows
    }

    override fun getControls(): List<ControlBase> = listOf(exePathSelector,
        programParametersEditor,
        workingDirectorySelector,
        environmentVariablesEditor,
        useMonoRuntimeEditor,
        useExternalConsoleEditor)

    /**
     * Every editor value is overwritten, so all seven arguments must be supplied even when only
     * one setting changed.
     */
    fun reset(exePath: String,
              programParameters: String,
              workingDirectory: String,
              envs: Map<String, String>,
              isPassParentEnvs: Boolean,
              useMonoRuntime: Boolean,
              useExternalConsole: Boolean) {
        exePathSelector.path.value = exePath
        programParametersEditor.parametersString.value = programParameters
        workingDirectorySelector.path.value = workingDirectory
        environmentVariablesEditor.envs.value = envs
        environmentVariablesEditor.isPassParentEnvs.value = isPassParentEnvs
        useMonoRuntimeEditor.isSelected.value = useMonoRuntime
        useExternalConsoleEditor.isSelected.value = useExternalConsole
    }
}
