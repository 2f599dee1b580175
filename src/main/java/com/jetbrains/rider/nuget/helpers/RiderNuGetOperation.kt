/*
 * Classifies a package version change as install, upgrade, downgrade or remove, and renders that
 * operation as text or as an icon button. resolve compares the old and new version strings,
 * parsing both with Version when both are present, and returns the matching operation or null.
 * Each operation holds a description template with package and project placeholders, which
 * getHtmlDescription fills in at display time.
 */
package com.jetbrains.rider.nuget.helpers

import com.intellij.util.ui.JBInsets
import com.intellij.util.ui.JBUI
import java.awt.Dimension
import javax.swing.Icon
import javax.swing.JButton

class RiderNuGetOperation(
        val title: String,
        private val description: String,
        val icon: Icon,
        val isApply: Boolean) {

    companion object {
        private val packagePlaceholder = "(package)"
        private val projectPlaceholder = "(project)"
        /**
         * Companion properties initialize in declaration order, so both placeholders must be
         * declared above this line, or the template would read them before they are set.
         */
        private val removeDescription: String = "Remove <b>${getPackagePlaceholder()}</b> from <b>${getProjectPlaceholder()}</b>"

        private fun getPackagePlaceholder(): String {
            return packagePlaceholder
        }

        private fun getProjectPlaceholder(): String {
            return projectPlaceholder
        }

        private fun getRemoveDescription():String {
            return removeDescription
        }

        private fun buildInstallDescription(newVersion: String):String {
            return "Install <b>${getPackagePlaceholder()}</b> <b>${newVersion}</b> in <b>${getProjectPlaceholder()}</b>"
        }

        private fun buildUpgradeDescription(newVersion: String):String {
            return "Upgrade <b>${getPackagePlaceholder()}</b> to <b>$newVersion</b> in <b>${getProjectPlaceholder()}</b>"
        }

        private fun buildDowngradeDescription(newVersion: String):String {
            return "Downgrade <b>${getPackagePlaceholder()}</b> to <b>$newVersion</b> in <b>${getProjectPlaceholder()}</b>"
        }

        /**
         * One shared instance is returned for every removal, while the other operations are built
         * per call because their description contains the new version.
         */
        val Remove = RiderNuGetOperation("Remove", getRemoveDescription(), RiderNuGetIcons.remove, false)

        /**
         * Blank strings mean absent: both blank gives null, a blank old gives Install and a blank
         * new gives Remove. Otherwise a lower old version gives Upgrade, a higher one Downgrade
         * and equal versions null. For example, "1.2.0" to "1.10.0" compares minor 2 with 10,
         * returns -8 and yields Upgrade.
         */
        fun resolve(oldVersion: String, newVersion: String): RiderNuGetOperation? {
            return when {
                oldVersion.isBlank() && newVersion.isBlank() -> null
                oldVersion.isBlank() -> {
                    RiderNuGetOperation("Install", buildInstallDescription(newVersion), RiderNuGetIcons.install, true)
                }
                newVersion.isBlank() -> {
                    Remove
                }
                else -> {
                    val oldVersionParsed = Version.parse(oldVersion)
                    val newVersionParsed = Version.parse(newVersion)
                    when (oldVersionParsed.compareTo(newVersionParsed)) {
                        in Int.MIN_VALUE .. -1 -> RiderNuGetOperation("Upgrade", buildUpgradeDescription(newVersion), RiderNuGetIcons.upgrade, true)
                        in 1..Int.MAX_VALUE -> RiderNuGetOperation("Downgrade", buildDowngradeDescription(newVersion), RiderNuGetIcons.downgrade, true)
                        else -> null
                    }
                }
            }
        }
    }

    class Version(
        val major: Int,
        val minor: Int,
        val build: Int,
        val revision: Int,
        val label: String
    ) : Comparable<Version> {
        /**
         * Numeric parts decide first, in order. On a tie an unlabeled version ranks above a
         * labeled one, so "2.0.0" is greater than "2.0.0-beta", and two labels compare as plain
         * strings.
         */
        override fun compareTo(other: Version): Int {
            return when {
                major != other.major -> major - other.major
                minor != other.minor -> minor - other.minor
                build != other.build -> build - other.build
                revision != other.revision -> revision - other.revision
                label == "" && other.label != "" -> 1
                label != "" && other.label == "" -> -1
                    else -> label.compareTo(other.label)
            }
        }

        companion object {
            fun parse(s: String): Version {
                if (s.toLowerCase() == "not installed")
                    return Version(0, 0, 0, 0, "")

                var preprocessedString = s
                var label = ""
                // Only the first hyphen splits, so "1.2.3-rc-1" gives the label "rc-1" and the
                // numbers "1.2.3".
                if (preprocessedString.contains('-')) {
                    val delimiter = preprocessedString.indexOf('-')
                    label = preprocessedString.substring(delimiter + 1)
                    preprocessedString = s.substring(0, delimiter)
                }

                val ints = preprocessedString.split('.')
                // Missing parts default to 0 and an empty number string gives major 0, while a
                // non-numeric part makes toInt throw NumberFormatException.
                val major = if (ints.isNotEmpty() && !ints[0].isBlank()) ints[0].toInt() else 0
                val minor = if (ints.size > 1) ints[1].toInt() else 0
                val build = if (ints.size > 2) ints[2].toInt() else 0
                val revision = if (ints.size > 3) ints[3].toInt() else 0
                return Version(major, minor, build, revision, label)
            }
        }
    }

    fun getHtmlDescription(packageTitle: String, projectTitle: String) : String =
            "<html>$description</html>"
                .replace(getPackagePlaceholder(), packageTitle)
                .replace(getProjectPlaceholder(), projectTitle)

    /**
     * Strips only the html and b tags this class adds, then trims the result.
     */
    fun getPlainTextDescription(packageTitle: String, projectTitle: String) : String =
            getHtmlDescription(packageTitle, projectTitle)
                .replace("<html>", "")
                .replace("</html>", "")
                .replace("<b>", "")
                .replace("</b>", "")
                .trim()

    fun toButton(packageTitle: String, projectTitle: String, buttonSize : Int = 32, action: (RiderNuGetOperation) -> Unit): JButton {
        // Minimum, maximum and preferred sizes all get this scaled square, so layouts cannot
        // stretch or shrink the button.
        val sz = Dimension(JBUI.scale(buttonSize), JBUI.scale(buttonSize))

        val button = JButton(icon)
        button.minimumSize = sz
        button.maximumSize = sz
        button.preferredSize = sz
        button.border = JBUI.Borders.empty(0)
        button.margin = JBInsets(0, 0, 0, 0)
        button.toolTipText = getHtmlDescription(packageTitle, projectTitle)
        // A click hands this operation back to the caller's callback.
        button.addActionListener { action(this@RiderNuGetOperation) }
        return button
    }
}
