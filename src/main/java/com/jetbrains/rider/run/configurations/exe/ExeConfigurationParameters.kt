/*
 * Holds the settings of an exe run configuration as mutable fields. validate checks that the
 * settings point to real filesystem entries. readExternal and writeExternal map the fields to
 * named JDOM fields, with booleans stored as "1" or "0".
 */
package com.jetbrains.rider.run.configurations.exe

import com.intellij.execution.configuration.EnvironmentVariablesComponent
import com.intellij.execution.configurations.RuntimeConfigurationError
import com.intellij.openapi.util.JDOMExternalizerUtil
import org.jdom.Element
import java.io.File

open class ExeConfigurationParameters(var exePath: String,
                                      var programParameters: String,
                                      var workingDirectory: String,
                                      var envs: Map<String, String>,
                                      var isPassParentEnvs: Boolean,
                                      var useExternalConsole: Boolean) {
    companion object {
        private const val EXE_PATH = "EXE_PATH"
        private const val PROGRAM_PARAMETERS = "PROGRAM_PARAMETERS"
        private const val WORKING_DIRECTORY = "WORKING_DIRECTORY"
        private const val USE_EXTERNAL_CONSOLE = "USE_EXTERNAL_CONSOLE"
        private const val PASS_PARENT_ENVS = "PASS_PARENT_ENVS"
    }

    /**
     * Stops at the first failure. The exe path is checked before the working directory. A path
     * that exists but is a folder also fails the exe check.
     */
    open fun validate() {
        val exeFile = File(exePath)
        val workingDirectoryFile = File(workingDirectory)
        if (!exeFile.exists() || !exeFile.isFile) {
            throw RuntimeConfigurationError("Invalid exe path: $exePath")
        }
        if (!workingDirectoryFile.exists() || !workingDirectoryFile.isDirectory) {
            throw RuntimeConfigurationError("Invalid working directory: $workingDirectory")
        }
    }

    open fun readExternal(element: Element) {
        // A missing field becomes an empty string rather than null.
        exePath = JDOMExternalizerUtil.readField(element, EXE_PATH) ?: ""
        programParameters = JDOMExternalizerUtil.readField(element, PROGRAM_PARAMETERS) ?: ""
        workingDirectory = JDOMExternalizerUtil.readField(element, WORKING_DIRECTORY) ?: ""
        // A missing field reads as null, which is not "0". So parent environment passing defaults
        // to true, and only a stored "0" turns it off.
        isPassParentEnvs = JDOMExternalizerUtil.readField(element, PASS_PARENT_ENVS) != "0"
        // Fills the map object that envs already refers to, instead of assigning a new one.
        EnvironmentVariablesComponent.readExternal(element, envs)
        // A missing field reads as null, which is not "1". So the external console defaults to
        // off.
        useExternalConsole = JDOMExternalizerUtil.readField(element, USE_EXTERNAL_CONSOLE) == "1"
    }

    open fun writeExternal(element: Element) {
        JDOMExternalizerUtil.writeField(element, EXE_PATH, exePath)
        JDOMExternalizerUtil.writeField(element, PROGRAM_PARAMETERS, programParameters)
        JDOMExternalizerUtil.writeField(element, WORKING_DIRECTORY, workingDirectory)
        JDOMExternalizerUtil.writeField(element, PASS_PARENT_ENVS, if (isPassParentEnvs) "1" else "0")
        EnvironmentVariablesComponent.writeExternal(element, envs)
        JDOMExternalizerUtil.writeField(element, USE_EXTERNAL_CONSOLE, if (useExternalConsole) "1" else "0")
    }
}
