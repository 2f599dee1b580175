/*
 * Keeps the .NET debugger options and the user's source path remappings in one settings object.
 * The debugger settings framework finds it by the id "dotnet". getState hands the whole object
 * over for saving, and loadState copies a loaded object's values into this one. The options page
 * is offered only in the general category.
 */
package com.jetbrains.rider.debugger.settings

import com.intellij.openapi.options.SimpleConfigurable
import com.intellij.util.xmlb.XmlSerializerUtil
import com.intellij.util.xmlb.annotations.Tag
import com.intellij.xdebugger.settings.DebuggerSettingsCategory
import com.intellij.xdebugger.settings.XDebuggerSettings
import com.jetbrains.rider.util.reactive.ViewableMap

/**
 * The .NET debugger's options (its xdebugger.settings extension, with a general page), and the source
 * locations the user remapped: original path prefix to local path prefix. Both are its state, kept
 * across restarts by the debugger settings manager.
 */
class DotNetDebuggerSettings : XDebuggerSettings<DotNetDebuggerSettings>("dotnet") {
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
    /**
     * Stored under the tag "remappedSourceLocations". The key is the original path prefix and the
     * value is the local one.
     */
    @field:Tag("remappedSourceLocations")
    val remappedSourceLocationsMap = ViewableMap<String, String>()
    /**
     * Has no tag of its own, unlike the remappings map.
     */
    val mappedExternalSources = mutableSetOf<String>()

    /**
     * Every category other than GENERAL gets no pages.
     */
    override fun createConfigurables(category: DebuggerSettingsCategory) =
        if (category == DebuggerSettingsCategory.GENERAL)
            /**
             * The page reads this instance through the supplier lambda.
             */
            listOf(SimpleConfigurable.create("debugger.dotnet", ".NET", DotNetDebuggerGeneralConfigurableUi::class.java) { this })
        else emptyList()

    /**
     * Saves by returning this object itself.
     */
    override fun getState() = this

    /**
     * Copies the loaded bean's values into this instance, so references to this instance stay
     * valid.
     */
    override fun loadState(state: DotNetDebuggerSettings) = XmlSerializerUtil.copyBean(state, this)

    /**
     * Gives Java callers the name remappedSourceLocations.
     */
    @JvmName("remappedSourceLocations")
    fun getRemappedSourceLocationsMap() = remappedSourceLocationsMap

    companion object {
        /**
         * Looks the instance up through XDebuggerSettings on every access.
         */
        val instance: DotNetDebuggerSettings get() = XDebuggerSettings.getInstance(DotNetDebuggerSettings::class.java)

        /**
         * Gives Java callers the name instanceOf.
         */
        @JvmName("instanceOf")
        fun getInstance() = instance
    }
}
