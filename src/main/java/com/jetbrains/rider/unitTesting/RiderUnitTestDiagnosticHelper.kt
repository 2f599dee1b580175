package com.jetbrains.rider.unitTesting

import com.intellij.openapi.project.Project
import com.jetbrains.rider.util.idea.application
import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JLabel

/** Puts a warning strip on top of a test tree panel, shown while the backend's unit test model is not ready. */
class RiderUnitTestDiagnosticHelper(project: Project) : RiderUnitTestComponentBase(project) {
    fun addWarnPanel(host: JComponent) {
        val warning = JLabel("Unit testing is not ready yet").apply { isVisible = true }
        host.add(warning, BorderLayout.NORTH)
        rdHost.isReady.advise(componentLifetime) { ready -> application.invokeLater { warning.isVisible = !ready } }
    }
}
