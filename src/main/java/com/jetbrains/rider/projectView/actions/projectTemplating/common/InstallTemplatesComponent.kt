/*
 * Runs `dotnet new --install` on the entered package or folder on a pooled thread and shows the
 * merged output and error text in a read-only area. The Install button stays disabled from the
 * start of a run until its result is shown, so this panel never starts two runs at once. The exit
 * code then sets the shared validation property: 0 clears it, and any other code sets the
 * generator's disable-expand tag.
 */
package com.jetbrains.rider.projectView.actions.projectTemplating.common

import com.jetbrains.rider.projectView.actions.projectTemplating.RiderProjectTemplateGenerator
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.reactive.IProperty
import java.awt.BorderLayout
import javax.swing.JButton
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JTextArea
import javax.swing.JTextField

/**
 * Installs more project templates with `dotnet new --install <package or folder>` and shows the
 * tool's output; once an install succeeds the dialog may be reloaded ([validationError] cleared).
 */
class InstallTemplatesComponent(private val validationError: IProperty<String?>) {
    private val source = JTextField()
    private val output = JTextArea(10, 60).apply { isEditable = false }
    private val install = JButton("Install")

    val view = JPanel(BorderLayout()).apply {
        add(JPanel(BorderLayout()).apply {
            add(JLabel("Template package or folder: "), BorderLayout.WEST)
            add(source, BorderLayout.CENTER)
            add(install, BorderLayout.EAST)
        }, BorderLayout.NORTH)
        add(JScrollPane(output), BorderLayout.CENTER)
    }

    init {
        // The text is trimmed, so input made only of spaces reaches run as empty and is ignored.
        install.addActionListener { run(source.text.trim()) }
    }

    private fun run(what: String) {
        if (what.isEmpty()) return
        install.isEnabled = false
        output.text = ""
        application.executeOnPooledThread {
            // If the process fails to start or its output can't be read, the result becomes exit
            // code -1 with the exception's message as text, so the UI step below still runs and
            // re-enables the button.
            val (code, text) = try {
                val process = ProcessBuilder("dotnet", "new", "--install", what).redirectErrorStream(true).start()
                // All output is read before waitFor, so the merged stream is drained while the
                // process runs and the exit code is taken only after it ends.
                val text = process.inputStream.bufferedReader().readText()
                process.waitFor() to text
            } catch (e: Exception) {
                -1 to (e.message ?: e.toString())
            }
            // The output area, the button and the property are updated on the event thread, not on
            // the pooled thread.
            application.invokeLater {
                output.text = text
                install.isEnabled = true
                validationError.set(if (code == 0) null else RiderProjectTemplateGenerator.disableExpandTag)
            }
        }
    }
}
