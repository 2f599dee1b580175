/*
 * Solution analysis icons, each loaded once, when the object is first used.
 */
package com.jetbrains.rider.icons

import com.intellij.openapi.util.IconLoader
import javax.swing.Icon

object ReSharperSolutionAnalysisIcons {
    @JvmStatic
    val IgnoreErrors: Icon = IconLoader.getIcon("/resharper/SolutionAnalysis/IgnoreErrors.png")

    /**
     * A second name for IgnoreErrors. Its getter is renamed to ignoreErrorsIcon because otherwise
     * it would clash on the JVM with IgnoreErrors' own getIgnoreErrors getter.
     */
    @get:JvmName("ignoreErrorsIcon") val ignoreErrors: Icon get() = IgnoreErrors

    @JvmStatic
    val ReanalyzeAllFiles: Icon = IconLoader.getIcon("/resharper/SolutionAnalysis/ReanalyzeAllFiles.png")

    @JvmStatic
    val ReanalyzeFilesWithErrors: Icon = IconLoader.getIcon("/resharper/SolutionAnalysis/ReanalyzeFilesWithErrors.png")

    @JvmStatic
    val SolutionAnalysisWarning: Icon = IconLoader.getIcon("/resharper/SolutionAnalysis/SolutionAnalysisWarning.png")
}
