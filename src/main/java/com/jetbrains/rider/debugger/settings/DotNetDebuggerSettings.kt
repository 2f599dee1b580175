package com.jetbrains.rider.debugger.settings

import com.intellij.openapi.components.ServiceManager
import com.jetbrains.rider.util.reactive.ViewableMap

/**
 * The .NET debugger's options (an application service), and the source locations the user remapped:
 * original path prefix to local path prefix.
 */
class DotNetDebuggerSettings {
    var allowImplicitTargetInvoke = true
    var evaluationTimeoutMs = 3000
    var breakOnUserUnhandledExceptions = true
    var disableJitOptimizationOnModuleLoad = true
    var askForMissingSourceFileLocation = true
    var enableExternalSourceDebug = true
    var showFullyQualifiedTypeNames = false
    var objectsFlattenHierarchy = false
    var enableBreakpointSuggestionOnHover = true
    var needNotifyWhenStoppedInExternalCode = true
    val remappedSourceLocationsMap = ViewableMap<String, String>()
    val mappedExternalSources = mutableSetOf<String>()

    @JvmName("remappedSourceLocations")
    fun getRemappedSourceLocationsMap() = remappedSourceLocationsMap

    companion object {
        val instance: DotNetDebuggerSettings get() = ServiceManager.getService(DotNetDebuggerSettings::class.java)

        @JvmName("instanceOf")
        fun getInstance() = instance
    }
}
