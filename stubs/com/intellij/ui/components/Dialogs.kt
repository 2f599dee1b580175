// Stand-in for the host platform's Kotlin dialog builder.
package com.intellij.ui.components

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import javax.swing.JComponent

fun dialog(title: String, panel: JComponent, focusedComponent: JComponent? = null, project: Project? = null): DialogWrapper =
    object : DialogWrapper(project, true) {
        init {
            init()
            setTitle(title)
        }
        override fun createCenterPanel() = panel
        override fun getPreferredFocusedComponent() = focusedComponent ?: panel
    }
