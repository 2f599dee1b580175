package com.jetbrains.rider.projectView.actions.projectTemplating.backend

import javax.swing.JComponent

/** One parameter control of a backend template: its component and its value as text. */
abstract class ReSharperProjectTemplateParameter(val component: JComponent) {
    abstract var value: String

    /** The error to show for the current value; null when it is fine. */
    open fun validate(): String? = null
}
