/*
 * String constants naming load stages, a smoothness metric and commands for playback scripts. The
 * internal ones are visible only within this module.
 */
package com.jetbrains.rider.test.scriptingApi

val applicationLoadId = "ApplicationLoad"
val backendShellLoadId = "BackendShellLoad"
val backendSolutionContainerId = "SolutionContainer"

val uiSmoothness = "UISmoothness"


val measureSolutionContainerCommand = "measureSolutionContainer"
val openToolWindowCommand = "openToolWindow"
val waitFullStartupCommand = "waitFullStartup"
val runAllTestsCommand = "runAllTests"
val backendCompletionFinishedCommand = "backendCompletionFinished"
val logMarkerCommand="logMarker"
val logSetTraceCategoryCommand="logSetTraceCategory"
val buildAllCommand="buildAll"
val measureAwtCommand = "measureAwt"
val stopMeasureAwtCommand = "stopMeasureAwt"
/**
 * Unlike the other command names, this one begins with two percent signs, each equal to
 * magicPrefix.
 */
internal val openSolutionCommand = "%%solution"
internal val selectSolutionExplorerNodeCommand = "selectSolutionExplorerNode"
internal val setReSharperSettingCommand = "setReSharperSetting"
internal val resetAllReSharperSettingCommand = "resetAllReSharperSetting"
internal val runSilentCodeCleanupAndWaitCommand = "runSilentCodeCleanup"
internal val dumpActiveLookupCommand = "dumpActiveLookup"

val magicPrefix = "%"
