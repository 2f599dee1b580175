/*
 * Renders each node of a solution analysis tree as an icon followed by text, choosing the look by
 * the node's runtime type. File nodes show their name followed by gray error and warning counts.
 * Error nodes show their message, plus a gray count of framework children when there is more than
 * one. Framework nodes show only the framework name. Any node marked ignored gets the
 * ignore-errors icon in place of its usual one, and a value of any other type renders as a loading
 * placeholder.
 */
package com.jetbrains.rider.solutionAnalysis.ui

import com.intellij.icons.AllIcons
import com.intellij.ui.ColoredTreeCellRenderer
import com.intellij.ui.LayeredIcon
import com.intellij.ui.SimpleTextAttributes
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.icons.ReSharperSolutionAnalysisIcons
import com.jetbrains.rider.icons.toIdeaIcon
import icons.RiderIcons
import javax.swing.JTree

class SWEATreeCellRenderer(val iconHost: IconHost) : ColoredTreeCellRenderer() {

    override fun customizeCellRenderer(tree: JTree, value: Any?, selected: Boolean, expanded: Boolean,
                                       leaf: Boolean, row: Int, hasFocus: Boolean) {
        when (value) {
            is TreeFileModel -> {
                // The ignored flag takes precedence over the file's own icon, and a file with no
                // icon renders without one.
                val icon = if (value.isFileIgnored.value) {
                    ReSharperSolutionAnalysisIcons.ignoreErrors
                } else {
                    value.icon?.toIdeaIcon(iconHost)
                }
                setIcon(icon)
                append(value.fileName)

                val errorCount = value.errorCount
                val warningCount = value.warningCount
                // A zero count is dropped, and the plural suffix is added unless the count is
                // exactly one, so 1 gives "1 error" and 3 gives "3 errors".
                val errors = if (errorCount > 0) "$errorCount error${if (errorCount != 1) "s" else ""}" else null
                val warnings = if (warningCount > 0) "$warningCount warning${if (warningCount != 1) "s" else ""}" else null
                // With both counts present, 2 errors and 1 warning give " • 2 errors, 1 warning".
                val counts = listOfNotNull(errors, warnings).joinToString(", ", " • ")
                append(counts, SimpleTextAttributes.GRAYED_ATTRIBUTES)
            }

            is TreeErrorModel -> {
                icon = when {
                    value.errorModel.ignored -> ReSharperSolutionAnalysisIcons.ignoreErrors
                    value.errorModel.isWarning -> AllIcons.General.Warning
                    else -> AllIcons.General.Error
                }
                // The overlay is layered over whichever base icon was picked, including the ignore
                // icon.
                if (value.errorModel.comesFromRoslyn) {
                    icon = LayeredIcon(icon, RiderIcons.Roslyn.RoslynOverlay)
                }
                append(value.errorModel.text)

                // This counts children under the current visibility setting, so ignored frameworks
                // that are hidden are not included.
                val frameworkCount = value.getCurrentChildren().size
                if (frameworkCount > 1) {
                    append(" • with $frameworkCount framework${if (frameworkCount == 1) "" else "s"}", SimpleTextAttributes.GRAYED_ATTRIBUTES)
                }
            }

            is TreeFrameworkModel -> {
                icon = if (value.error.ignored) ReSharperSolutionAnalysisIcons.ignoreErrors else null
                append(value.framework)
            }

            is String -> append(value)

            else -> append("Loading...")
        }
    }
}
